/*
 * Supplies BubbleService by fetching the ServiceGenerator from its provider and passing it to the
 * module's method. Nothing is cached here, so each get returns whatever that method makes on that
 * call.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.BubbleService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideBubbleServiceFactory implements Factory<BubbleService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideBubbleServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public BubbleService get() {
    // Fetching the generator at get time defers resolving it until a service is wanted.
    return module.provideBubbleService(serviceGeneratorProvider.get());
  }

  /**
   * A static shortcut to the constructor, typed as the Factory interface.
   */
  public static Factory<BubbleService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideBubbleServiceFactory(
        module, serviceGeneratorProvider);
  }
}
