/*
 * Supplies CommentService on request by fetching the ServiceGenerator from its provider and
 * passing it to the module's method. It holds no service itself, so every get calls that method
 * again.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.CommentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideCommentServiceFactory implements Factory<CommentService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideCommentServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public CommentService get() {
    // The generator comes from the provider at get time, so nothing is resolved before a service
    // is first needed.
    return module.provideCommentService(serviceGeneratorProvider.get());
  }

  /**
   * Builds the factory; equal to calling the constructor but typed as Factory.
   */
  public static Factory<CommentService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideCommentServiceFactory(
        module, serviceGeneratorProvider);
  }
}
