/*
 * Supplies GalleryService by fetching the ServiceGenerator from its provider and passing it to the
 * module's method. No instance is held, so each get calls that method once more.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.GalleryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideGalleryServiceFactory implements Factory<GalleryService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideGalleryServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public GalleryService get() {
    // The generator is resolved at get time, so nothing is built until a service is actually
    // needed.
    return module.provideGalleryService(serviceGeneratorProvider.get());
  }

  /**
   * Builds the factory; equal to the constructor but typed as Factory.
   */
  public static Factory<GalleryService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideGalleryServiceFactory(
        module, serviceGeneratorProvider);
  }
}
