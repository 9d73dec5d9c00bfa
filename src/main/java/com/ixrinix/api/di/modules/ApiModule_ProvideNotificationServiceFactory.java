/*
 * Lets Dagger obtain a NotificationService: each get pulls a ServiceGenerator from its provider
 * and passes it to the module's provideNotificationService.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.NotificationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideNotificationServiceFactory
    implements Factory<NotificationService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideNotificationServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public NotificationService get() {
    return module.provideNotificationService(serviceGeneratorProvider.get());
  }

  /**
   * Same wiring as the constructor, typed as Factory; a null argument is stored as it is and only
   * fails, with NullPointerException, when get dereferences it.
   */
  public static Factory<NotificationService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideNotificationServiceFactory(
        module, serviceGeneratorProvider);
  }
}
