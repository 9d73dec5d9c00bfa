/*
 * Supplies PartnerApplicationService to Dagger: get draws a ServiceGenerator from the provider and
 * returns what the module's providePartnerApplicationService builds with it.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.PartnerApplicationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvidePartnerApplicationServiceFactory
    implements Factory<PartnerApplicationService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvidePartnerApplicationServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public PartnerApplicationService get() {
    // Each call repeats both steps without caching, so whether callers share one service depends
    // on how the provider and the module are scoped.
    return module.providePartnerApplicationService(serviceGeneratorProvider.get());
  }

  public static Factory<PartnerApplicationService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvidePartnerApplicationServiceFactory(
        module, serviceGeneratorProvider);
  }
}
