/*
 * Construction hands this builder to the component for injection; its package-private fields let
 * the same-package members injector assign them directly.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.CustomStyleService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CustomStyleRepositoryBuilder {
  CustomStyleService service;
  ObjectMapper objectMapper;

  public CustomStyleRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
