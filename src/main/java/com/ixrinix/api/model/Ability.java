/*
 * An empty type with no state or behaviour of its own.
 */
package com.ixrinix.api.model;

public class Ability {
}
