/*
 * Holds a UserService and an ObjectMapper, injected by the IxrinixApi component as soon as the
 * constructor runs.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.UserService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class UserFollowingRepositoryBuilder {
  UserService userService;
  ObjectMapper objectMapper;

  public UserFollowingRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
