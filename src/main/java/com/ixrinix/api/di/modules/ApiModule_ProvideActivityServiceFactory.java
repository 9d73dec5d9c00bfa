/*
 * Supplies ActivityService on request by taking the ServiceGenerator from its provider and handing
 * it to the module's method. No instance is kept here, so each get calls that method once more.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.ActivityService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideActivityServiceFactory implements Factory<ActivityService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideActivityServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public ActivityService get() {
    // The provider is asked at every get, so the generator is resolved only when a service is
    // actually requested.
    return module.provideActivityService(serviceGeneratorProvider.get());
  }

  /**
   * The same as calling the constructor, but typed as the Factory interface.
   */
  public static Factory<ActivityService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideActivityServiceFactory(
        module, serviceGeneratorProvider);
  }
}
