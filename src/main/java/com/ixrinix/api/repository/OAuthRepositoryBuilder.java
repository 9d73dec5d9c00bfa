/*
 * Collects the three objects an OAuthRepository needs and assembles a new one from them on each
 * build call.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.Configuration;
import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.OAuthService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class OAuthRepositoryBuilder {
  OAuthService oAuthService;
  Configuration configuration;
  ObjectMapper objectMapper;

  public OAuthRepositoryBuilder() {
    // build() passes on whatever this call put into the three fields, so they must be set here.
    IxrinixApi.getComponent().inject(this);
  }

  public OAuthRepository build() {
    return new OAuthRepositoryImpl(oAuthService, configuration, objectMapper);
  }
}
