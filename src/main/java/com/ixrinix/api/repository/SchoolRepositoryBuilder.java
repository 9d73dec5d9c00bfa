/*
 * Holds a SchoolService and an ObjectMapper; constructing the object is what triggers their
 * injection through IxrinixApi.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.SchoolService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class SchoolRepositoryBuilder {
  SchoolService service;
  ObjectMapper objectMapper;

  public SchoolRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }
}
