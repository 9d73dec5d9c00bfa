/*
 * Wraps one operation name, set once in the constructor and read through the getter.
 */
package com.ixrinix.api.model;

public class Operation {
  private final String operationName;

  public Operation(String operationName) {
    this.operationName = operationName;
  }

  public String getOperationName() {
    return operationName;
  }
}
