/*
 * Dagger factory for GroupService: get takes a ServiceGenerator from its provider and hands it to
 * the module's provideGroupService, returning whatever that method builds.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.GroupService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideGroupServiceFactory implements Factory<GroupService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideGroupServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public GroupService get() {
    // Nothing is cached here: each get asks the provider and the module again, so any sharing of
    // one service comes from them.
    return module.provideGroupService(serviceGeneratorProvider.get());
  }

  public static Factory<GroupService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideGroupServiceFactory(
        module, serviceGeneratorProvider);
  }
}
