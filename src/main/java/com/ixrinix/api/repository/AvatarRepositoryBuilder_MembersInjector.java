/*
 * Dagger members injector for AvatarRepositoryBuilder, whose fields are userService and
 * objectMapper. Avatar work therefore goes through UserService. injectMembers sets both fields
 * from the stored providers, and the static methods each set one field from a provider the caller
 * passes in.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.UserService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvatarRepositoryBuilder_MembersInjector
    implements MembersInjector<AvatarRepositoryBuilder> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public AvatarRepositoryBuilder_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // These checks are skipped unless assertions are enabled, in which case a null provider is
    // stored and the failure appears later at get.
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<AvatarRepositoryBuilder> create(
      Provider<UserService> userServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new AvatarRepositoryBuilder_MembersInjector(userServiceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(AvatarRepositoryBuilder instance) {
    // A null builder is refused with a NullPointerException before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both values are fetched anew on every injection, so sharing between builders follows the
    // providers' scope.
    instance.userService = userServiceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  /**
   * Sets only userService, with no null guard, so a null instance fails at the assignment.
   */
  public static void injectUserService(
      AvatarRepositoryBuilder instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectObjectMapper(
      AvatarRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
