/*
 * The constructor has the shared component inject the service and mapper, so build can only run
 * after injection, and each build wraps them in a new AbilityRepositoryImpl.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.service.AbilityService;
import com.fasterxml.jackson.databind.ObjectMapper;

public class AbilityRepositoryBuilder {
  AbilityService abilityService;
  ObjectMapper objectMapper;

  public AbilityRepositoryBuilder() {
    IxrinixApi.getComponent().inject(this);
  }

  public AbilityRepository build() {
    return new AbilityRepositoryImpl(objectMapper, abilityService);
  }
}
