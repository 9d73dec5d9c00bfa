/*
 * Provides a static check that throws IllegalArgumentException when the object type or the
 * operation is null; nothing else about either is checked.
 */
package com.ixrinix.api;

import com.ixrinix.api.model.ObjectType;
import com.ixrinix.api.model.Operation;

/**
 * Refuses an ability look-up that lacks its object type or its operation.
 */
public final class AbilityOperationVerifier {

  /**
   * Static only; there are no instances.
   */
  private AbilityOperationVerifier() {
  }

  public static void verify(ObjectType objectType, Operation operation) {
    if (objectType == null || operation == null) {
      throw new IllegalArgumentException("An ability needs an object type and an operation");
    }
  }
}
