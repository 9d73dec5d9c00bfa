/*
 * Declares no members, so every instance is stateless and interchangeable.
 */
package com.ixrinix.api.model.creation;

public class ToybooDetails {
}
