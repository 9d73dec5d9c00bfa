/*
 * Dagger factory for ServiceGenerator: it holds the module plus providers for Configuration and
 * ObjectMapper, and each get combines one of each through provideServiceGenerator.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.Configuration;
import com.ixrinix.api.ServiceGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideServiceGeneratorFactory implements Factory<ServiceGenerator> {
  private final ApiModule module;
  private final Provider<Configuration> configurationProvider;
  private final Provider<ObjectMapper> objectMapperProvider;

  public ApiModule_ProvideServiceGeneratorFactory(ApiModule module,
      Provider<Configuration> configurationProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public ServiceGenerator get() {
    // Java evaluates arguments left to right, so the Configuration provider is read before the
    // ObjectMapper one; both are read again on every call, with nothing cached here.
    return module.provideServiceGenerator(
        configurationProvider.get(), objectMapperProvider.get());
  }

  public static Factory<ServiceGenerator> create(ApiModule module,
      Provider<Configuration> configurationProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new ApiModule_ProvideServiceGeneratorFactory(
        module, configurationProvider, objectMapperProvider);
  }
}
