/*
 * Members injector that equips NotificationRepositoryBuilder: its two providers supply the
 * NotificationService and ObjectMapper, and injectMembers assigns them directly, which works
 * because builder and injector share a package.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.NotificationService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationRepositoryBuilder_MembersInjector
    implements MembersInjector<NotificationRepositoryBuilder> {
  private final Provider<NotificationService> serviceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public NotificationRepositoryBuilder_MembersInjector(
      Provider<NotificationService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.serviceProvider = serviceProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<NotificationRepositoryBuilder> create(
      Provider<NotificationService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new NotificationRepositoryBuilder_MembersInjector(serviceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(NotificationRepositoryBuilder instance) {
    // Fails fast with NullPointerException on a null builder, so no provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // service is set before objectMapper; a provider that throws stops assignment there, leaving
    // any later field as it was.
    instance.service = serviceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }
}
