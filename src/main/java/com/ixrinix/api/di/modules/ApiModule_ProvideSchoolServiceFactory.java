/*
 * Produces SchoolService for Dagger by asking the stored provider for a ServiceGenerator and
 * handing it to the module's provideSchoolService.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.SchoolService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideSchoolServiceFactory implements Factory<SchoolService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideSchoolServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public SchoolService get() {
    // Every get repeats the provider lookup and the module call, so this factory itself keeps no
    // service instance between calls.
    return module.provideSchoolService(serviceGeneratorProvider.get());
  }

  public static Factory<SchoolService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideSchoolServiceFactory(
        module, serviceGeneratorProvider);
  }
}
