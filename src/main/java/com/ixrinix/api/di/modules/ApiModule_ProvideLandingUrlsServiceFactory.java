/*
 * Supplies LandingUrlsService to Dagger by delegating to ApiModule.provideLandingUrlsService with
 * a ServiceGenerator pulled from the stored provider.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.LandingUrlsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideLandingUrlsServiceFactory
    implements Factory<LandingUrlsService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  /**
   * The constructor only stores its inputs, and the provider is first read when get runs, so it
   * need not yet be able to supply a generator at construction time.
   */
  public ApiModule_ProvideLandingUrlsServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public LandingUrlsService get() {
    return module.provideLandingUrlsService(serviceGeneratorProvider.get());
  }

  public static Factory<LandingUrlsService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideLandingUrlsServiceFactory(
        module, serviceGeneratorProvider);
  }
}
