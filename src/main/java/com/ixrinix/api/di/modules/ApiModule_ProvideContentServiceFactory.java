/*
 * Supplies ContentService by fetching the ServiceGenerator from its provider and passing it to the
 * module's method. No service is kept here, so every get runs that method anew.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.ContentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideContentServiceFactory implements Factory<ContentService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideContentServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public ContentService get() {
    // The provider is asked on each call, so the generator is resolved lazily, when a service is
    // first asked for.
    return module.provideContentService(serviceGeneratorProvider.get());
  }

  /**
   * A static shortcut to the constructor, typed as the Factory interface.
   */
  public static Factory<ContentService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideContentServiceFactory(
        module, serviceGeneratorProvider);
  }
}
