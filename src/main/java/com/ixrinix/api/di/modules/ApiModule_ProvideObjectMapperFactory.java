/*
 * Exposes the module's provideObjectMapper as a Dagger Factory; it needs no other inputs, and
 * every get calls the module again without keeping the result.
 */
package com.ixrinix.api.di.modules;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

public final class ApiModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final ApiModule module;

  public ApiModule_ProvideObjectMapperFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return module.provideObjectMapper();
  }

  public static Factory<ObjectMapper> create(ApiModule module) {
    return new ApiModule_ProvideObjectMapperFactory(module);
  }
}
