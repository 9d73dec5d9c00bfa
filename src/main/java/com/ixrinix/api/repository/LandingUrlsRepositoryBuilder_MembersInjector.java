/*
 * Injects a LandingUrlsRepositoryBuilder by pulling a LandingUrlsService and an ObjectMapper from
 * stored providers and writing them into its package-private fields; create simply wraps the
 * constructor.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.LandingUrlsService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandingUrlsRepositoryBuilder_MembersInjector
    implements MembersInjector<LandingUrlsRepositoryBuilder> {
  private final Provider<LandingUrlsService> serviceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public LandingUrlsRepositoryBuilder_MembersInjector(
      Provider<LandingUrlsService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.serviceProvider = serviceProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<LandingUrlsRepositoryBuilder> create(
      Provider<LandingUrlsService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new LandingUrlsRepositoryBuilder_MembersInjector(serviceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(LandingUrlsRepositoryBuilder instance) {
    // Null targets are refused with NullPointerException before any field or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection reads both providers again, so two builders share a service only if the
    // provider itself returns a shared one.
    instance.service = serviceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }
}
