/*
 * Holds one type name, fixed by the constructor and never changed.
 */
package com.ixrinix.api.model;

public class ObjectType {
  private final String typeName;

  public ObjectType(String typeName) {
    this.typeName = typeName;
  }

  public String getTypeName() {
    return typeName;
  }
}
