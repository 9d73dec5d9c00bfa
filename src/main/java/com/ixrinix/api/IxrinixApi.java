/*
 * A process-wide holder of one component, guarded by the class lock so initialize, reset and
 * getComponent never interleave.
 */
package com.ixrinix.api;

import com.ixrinix.api.di.components.ApiComponent;
import com.ixrinix.api.di.components.DaggerApiComponent;
import com.ixrinix.api.di.modules.ApiModule;

/**
 * Holds the component that the repository builders inject themselves from. It is built once, by
 * the first initialize after a reset; later calls keep it.
 */
public final class IxrinixApi {
  private static ApiComponent component;

  private IxrinixApi() {
  }

  public static synchronized void initialize(Configuration configuration) {
    // A different configuration is ignored until reset; getComponent returns null before the first
    // initialize.
    if (component == null) {
      component = DaggerApiComponent.builder().apiModule(new ApiModule(configuration)).build();
    }
  }

  public static synchronized void reset() {
    component = null;
  }

  public static synchronized ApiComponent getComponent() {
    return component;
  }
}
