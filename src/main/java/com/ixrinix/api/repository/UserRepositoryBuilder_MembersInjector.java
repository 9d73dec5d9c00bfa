/*
 * Assigns the userService and objectMapper fields of a UserRepositoryBuilder from two providers
 * kept in final fields set at construction. injectMembers fills both fields after rejecting a null
 * builder. The static injectUserService and injectObjectMapper each set one field from whichever
 * provider is passed in, not from the stored ones.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.UserService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserRepositoryBuilder_MembersInjector implements MembersInjector<UserRepositoryBuilder> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public UserRepositoryBuilder_MembersInjector(Provider<UserService> userServiceProvider, Provider<ObjectMapper> objectMapperProvider) {  
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<UserRepositoryBuilder> create(Provider<UserService> userServiceProvider, Provider<ObjectMapper> objectMapperProvider) {  
    return new UserRepositoryBuilder_MembersInjector(userServiceProvider, objectMapperProvider);
  }

  @Override
  public final void injectMembers(UserRepositoryBuilder instance) {  
    // The explicit check gives an error message that names the cause, instead of failing at the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  /**
   * There is no null check here; with a null instance, get() is still called before the assignment
   * throws NullPointerException.
   */
  public static void injectUserService(UserRepositoryBuilder instance, Provider<UserService> userServiceProvider) {  
    instance.userService = userServiceProvider.get();
  }

  public static void injectObjectMapper(UserRepositoryBuilder instance, Provider<ObjectMapper> objectMapperProvider) {  
    instance.objectMapper = objectMapperProvider.get();
  }
}
