/*
 * Its constructor has the IxrinixApi component inject LandingUrlsService and ObjectMapper into
 * these package-private fields.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.LandingUrlsService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class LandingUrlsRepositoryBuilder {
  LandingUrlsService service;
  ObjectMapper objectMapper;

  public LandingUrlsRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
