/*
 * Supplies CustomStyleService on request by fetching the ServiceGenerator from its provider and
 * passing it to the module's method. Nothing is kept between calls, so every get runs that method
 * again.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.CustomStyleService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideCustomStyleServiceFactory
    implements Factory<CustomStyleService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideCustomStyleServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public CustomStyleService get() {
    // Asking the provider here, rather than in the constructor, defers resolving the generator
    // until a service is requested.
    return module.provideCustomStyleService(serviceGeneratorProvider.get());
  }

  /**
   * A static shortcut to the constructor, typed as the Factory interface.
   */
  public static Factory<CustomStyleService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideCustomStyleServiceFactory(
        module, serviceGeneratorProvider);
  }
}
