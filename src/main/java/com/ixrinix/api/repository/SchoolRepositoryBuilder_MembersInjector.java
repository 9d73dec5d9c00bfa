/*
 * Supplies a SchoolRepositoryBuilder with its SchoolService and Jackson ObjectMapper by copying
 * values from two javax.inject providers into the builder's fields. The static create method is
 * equivalent to the constructor. injectMembers sets both fields, and the two static inject methods
 * let a caller set one field from a provider of its choice.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.SchoolService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchoolRepositoryBuilder_MembersInjector
    implements MembersInjector<SchoolRepositoryBuilder> {
  private final Provider<SchoolService> serviceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public SchoolRepositoryBuilder_MembersInjector(
      Provider<SchoolService> serviceProvider, Provider<ObjectMapper> objectMapperProvider) {
    // These asserts only check anything when the JVM runs with assertions enabled (-ea).
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<SchoolRepositoryBuilder> create(
      Provider<SchoolService> serviceProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new SchoolRepositoryBuilder_MembersInjector(serviceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(SchoolRepositoryBuilder instance) {
    // A null target throws here, so neither provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  public static void injectService(
      SchoolRepositoryBuilder instance, Provider<SchoolService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectObjectMapper(
      SchoolRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
