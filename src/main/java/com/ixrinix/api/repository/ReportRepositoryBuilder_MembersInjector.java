/*
 * Dagger MembersInjector for ReportRepositoryBuilder that assigns its service and mapper fields
 * from two providers held for the injector's lifetime. injectMembers sets both fields, service
 * first, while the static methods set a single field on an instance the caller supplies.
 */
package com.ixrinix.api.repository;

import com.ixrinix.api.service.ReportService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportRepositoryBuilder_MembersInjector implements MembersInjector<ReportRepositoryBuilder> {
  private final Provider<ReportService> serviceProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public ReportRepositoryBuilder_MembersInjector(Provider<ReportService> serviceProvider, Provider<ObjectMapper> mapperProvider) {  
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  public static MembersInjector<ReportRepositoryBuilder> create(Provider<ReportService> serviceProvider, Provider<ObjectMapper> mapperProvider) {  
    return new ReportRepositoryBuilder_MembersInjector(serviceProvider, mapperProvider);
  }

  @Override
  public final void injectMembers(ReportRepositoryBuilder instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If serviceProvider.get() throws, the exception propagates and mapper is left unassigned.
    instance.service = serviceProvider.get();
    instance.mapper = mapperProvider.get();
  }

  /**
   * Unlike injectMembers, there is no explicit null check, so a null instance fails with a
   * NullPointerException only after serviceProvider.get() has already run.
   */
  public static void injectService(ReportRepositoryBuilder instance, Provider<ReportService> serviceProvider) {  
    instance.service = serviceProvider.get();
  }

  public static void injectMapper(ReportRepositoryBuilder instance, Provider<ObjectMapper> mapperProvider) {  
    instance.mapper = mapperProvider.get();
  }
}
