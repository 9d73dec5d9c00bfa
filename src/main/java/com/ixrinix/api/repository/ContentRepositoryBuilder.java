/*
 * Constructing it triggers injection of the ContentService and ObjectMapper fields through the
 * IxrinixApi component.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.ContentService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ContentRepositoryBuilder {
  ContentService contentService;
  ObjectMapper objectMapper;

  public ContentRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
