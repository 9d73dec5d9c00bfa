/*
 * Dagger factory that turns the module's provideOAuthService into a Factory, feeding it the
 * ServiceGenerator its provider yields.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.OAuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideOAuthServiceFactory implements Factory<OAuthService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideOAuthServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public OAuthService get() {
    // The generator is fetched before the module method runs, and both are called afresh on every
    // get, since no result is kept.
    return module.provideOAuthService(serviceGeneratorProvider.get());
  }

  public static Factory<OAuthService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideOAuthServiceFactory(
        module, serviceGeneratorProvider);
  }
}
