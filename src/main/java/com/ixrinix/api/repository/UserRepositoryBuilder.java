/*
 * Pairs a caller's UserAccessToken with the injected UserService and ObjectMapper, and builds a
 * UserRepository that sends that token on its requests.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.model.auth.UserAccessToken;
import com.ixrinix.api.service.UserService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class UserRepositoryBuilder {
  UserService userService;
  ObjectMapper objectMapper;
  private final UserAccessToken userAccessToken;

  public UserRepositoryBuilder(UserAccessToken userAccessToken) {
    this.userAccessToken = userAccessToken;
    IxrinixApi.getComponent().inject(this);
  }

  /**
   * Each call makes a new repository that shares the same token and injected objects.
   */
  public UserRepository build() {
    return new UserRepositoryImpl(userAccessToken, userService, objectMapper);
  }
}
