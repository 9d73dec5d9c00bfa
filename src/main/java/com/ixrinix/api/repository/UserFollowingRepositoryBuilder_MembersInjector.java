/*
 * Injects a UserFollowingRepositoryBuilder's userService and objectMapper fields from two
 * providers stored when the injector is built. Each call to injectMembers, or to the matching
 * static method, asks the provider for a value again through get(). Whether the builder receives a
 * shared or a fresh object therefore depends on how that provider is bound.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.UserService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFollowingRepositoryBuilder_MembersInjector
    implements MembersInjector<UserFollowingRepositoryBuilder> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public UserFollowingRepositoryBuilder_MembersInjector(
      Provider<UserService> userServiceProvider, Provider<ObjectMapper> objectMapperProvider) {
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<UserFollowingRepositoryBuilder> create(
      Provider<UserService> userServiceProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new UserFollowingRepositoryBuilder_MembersInjector(
      userServiceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(final UserFollowingRepositoryBuilder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in this order, so a failure from userServiceProvider leaves objectMapper
    // as it was.
    instance.userService = userServiceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  public static void injectUserService(
      UserFollowingRepositoryBuilder instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  /**
   * Sets only objectMapper; userService keeps whatever value it already held.
   */
  public static void injectObjectMapper(
      UserFollowingRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
