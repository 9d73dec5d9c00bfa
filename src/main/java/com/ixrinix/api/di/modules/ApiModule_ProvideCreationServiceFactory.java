/*
 * Supplies CreationService on request by taking the ServiceGenerator from its provider and handing
 * it to the module's method. It caches nothing, so each get calls that method afresh.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.CreationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideCreationServiceFactory implements Factory<CreationService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideCreationServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public CreationService get() {
    // The generator is fetched at get time rather than stored, so it is resolved only when a
    // service is needed.
    return module.provideCreationService(serviceGeneratorProvider.get());
  }

  /**
   * The same as the constructor, but returns the Factory interface type.
   */
  public static Factory<CreationService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideCreationServiceFactory(
        module, serviceGeneratorProvider);
  }
}
