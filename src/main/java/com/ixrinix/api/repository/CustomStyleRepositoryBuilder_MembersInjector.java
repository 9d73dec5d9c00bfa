/*
 * Dagger members injector for CustomStyleRepositoryBuilder: it keeps one provider per injectable
 * field, and injectMembers copies a value from each into the builder. Direct field writes work
 * because the builder's fields are package-private and this class shares its package.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.CustomStyleService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomStyleRepositoryBuilder_MembersInjector
    implements MembersInjector<CustomStyleRepositoryBuilder> {
  private final Provider<CustomStyleService> serviceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public CustomStyleRepositoryBuilder_MembersInjector(
      Provider<CustomStyleService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.serviceProvider = serviceProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<CustomStyleRepositoryBuilder> create(
      Provider<CustomStyleService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new CustomStyleRepositoryBuilder_MembersInjector(serviceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(CustomStyleRepositoryBuilder instance) {
    // A null target fails with NullPointerException before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are read on every injection, service first; nothing is cached here.
    instance.service = serviceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }
}
