/*
 * Keeps private type and id fields, with no accessors or explicit constructor.
 */
package com.ixrinix.api.model.user;

/**
 * A user resource. Only its identity is kept: it is what a creation names as its creator.
 */
public class User {
  private String type;
  private String id;
}
