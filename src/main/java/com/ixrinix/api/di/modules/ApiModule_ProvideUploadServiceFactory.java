/*
 * Lets Dagger obtain an UploadService: get fetches a ServiceGenerator from its provider and
 * returns the module's provideUploadService result for it.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.UploadService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideUploadServiceFactory implements Factory<UploadService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  /**
   * The provider is only stored here and first used in get, so construction never triggers
   * building a generator.
   */
  public ApiModule_ProvideUploadServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public UploadService get() {
    return module.provideUploadService(serviceGeneratorProvider.get());
  }

  public static Factory<UploadService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideUploadServiceFactory(
        module, serviceGeneratorProvider);
  }
}
