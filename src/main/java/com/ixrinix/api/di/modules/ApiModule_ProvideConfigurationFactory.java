/*
 * Hands out the configuration the module was made with; get needs no other input and returns the
 * same object each time.
 */
package com.ixrinix.api.di.modules;

import com.ixrinix.api.Configuration;

import dagger.internal.Factory;

public final class ApiModule_ProvideConfigurationFactory implements Factory<Configuration> {
  private final ApiModule module;

  public ApiModule_ProvideConfigurationFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Configuration get() {
    return module.provideConfiguration();
  }

  /**
   * Builds the factory over the given module; typed as Factory.
   */
  public static Factory<Configuration> create(ApiModule module) {
    return new ApiModule_ProvideConfigurationFactory(module);
  }
}
