/*
 * Supplies AbilityService on request by fetching the ServiceGenerator from its provider and
 * passing it to the module's method. It keeps nothing between calls, so every get runs that method
 * again.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.AbilityService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideAbilityServiceFactory implements Factory<AbilityService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideAbilityServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public AbilityService get() {
    // The generator is fetched at get time, not at construction, so it is resolved only when a
    // service is needed.
    return module.provideAbilityService(serviceGeneratorProvider.get());
  }

  /**
   * A static shortcut to the constructor, typed as the Factory interface.
   */
  public static Factory<AbilityService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideAbilityServiceFactory(
        module, serviceGeneratorProvider);
  }
}
