/*
 * getData returns the payload as stored; toString embeds the payload's own toString text.
 */
package com.ixrinix.api.model;

/**
 * A JSON:API document: the resource, or list of resources, under "data".
 */
public class IxrinixResponse<T> {
  private T data;

  public T getData() {
    return data;
  }

  @Override
  public String toString() {
    return "IxrinixResponse{data=" + data + "}";
  }
}
