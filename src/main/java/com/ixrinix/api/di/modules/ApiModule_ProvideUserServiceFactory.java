/*
 * Dagger factory for UserService, built by ApiModule.provideUserService from the ServiceGenerator
 * that the stored provider supplies on each get.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideUserServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public UserService get() {
    // No instance is kept between calls; repeated gets return whatever the provider and the module
    // produce each time.
    return module.provideUserService(serviceGeneratorProvider.get());
  }

  public static Factory<UserService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideUserServiceFactory(
        module, serviceGeneratorProvider);
  }
}
