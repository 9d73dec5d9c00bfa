/*
 * Models a creation as a resource with type, id, attributes and relationships; the nested Builder
 * fills a single instance that build then returns.
 */
package com.ixrinix.api.model.creation;

import com.ixrinix.api.model.user.User;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A creation resource: its title and reflection text, and the users who made it.
 */
public class Creation {
  private String type = "creations";
  private String id;
  private Attributes attributes = new Attributes();
  private Map<String, Object> relationships;

  public String getId() {
    return id;
  }

  @Override
  public String toString() {
    return "Creation{id=" + id + ", name=" + attributes.name + "}";
  }

  static class Attributes {
    private String name;
    private String reflectionText;
  }

  public static class Builder {
    private final Creation creation = new Creation();

    public Builder(String title, List<User> creators) {
      creation.attributes.name = title;
      // Nests the creator list as creators mapped to a map of data to the list, e.g. two users
      // give {creators={data=[u1, u2]}}; both singleton maps are immutable.
      creation.relationships =
          Collections.singletonMap("creators", Collections.singletonMap("data", creators));
    }

    public Builder setReflectionText(String reflectionText) {
      creation.attributes.reflectionText = reflectionText;
      return this;
    }

    /**
     * Returns the same object on every call, so calling setReflectionText afterwards alters a
     * creation already built.
     */
    public Creation build() {
      return creation;
    }
  }
}
