/*
 * Dagger factory for ReportService that delegates to ApiModule.provideReportService, passing the
 * ServiceGenerator its provider returns.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.service.ReportService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideReportServiceFactory implements Factory<ReportService> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  /**
   * Only stores references; a null module or provider is accepted here and surfaces as
   * NullPointerException on the first get.
   */
  public ApiModule_ProvideReportServiceFactory(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public ReportService get() {
    return module.provideReportService(serviceGeneratorProvider.get());
  }

  /**
   * Simply calls the constructor and returns the result typed as Factory.
   */
  public static Factory<ReportService> create(
      ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideReportServiceFactory(
        module, serviceGeneratorProvider);
  }
}
