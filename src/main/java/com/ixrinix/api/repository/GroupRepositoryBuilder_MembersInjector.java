/*
 * Dagger members injector for GroupRepositoryBuilder, holding providers for its GroupService and
 * ObjectMapper and assigning their results straight into the builder's same-package fields.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.GroupService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupRepositoryBuilder_MembersInjector
    implements MembersInjector<GroupRepositoryBuilder> {
  private final Provider<GroupService> serviceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public GroupRepositoryBuilder_MembersInjector(
      Provider<GroupService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.serviceProvider = serviceProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<GroupRepositoryBuilder> create(
      Provider<GroupService> serviceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new GroupRepositoryBuilder_MembersInjector(serviceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(GroupRepositoryBuilder instance) {
    // A null builder throws NullPointerException with a fixed message and leaves every provider
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers run in this order on every injectMembers, and this class keeps none of the values
    // it hands out.
    instance.service = serviceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }
}
