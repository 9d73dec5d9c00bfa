/*
 * Constructing it injects GroupService and ObjectMapper into fields left package-private for the
 * same-package members injector.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.GroupService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GroupRepositoryBuilder {
  GroupService service;
  ObjectMapper objectMapper;

  public GroupRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
