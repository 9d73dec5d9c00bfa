/*
 * On construction, the component returned by IxrinixApi.getComponent injects this builder's
 * CommentService and ObjectMapper fields.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.CommentService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CommentRepositoryBuilder {
  CommentService commentService;
  ObjectMapper objectMapper;

  public CommentRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
