/*
 * An empty type with no state, accessors or behaviour of its own.
 */
package com.ixrinix.api.model.user;

public class MultipleCreators {
}
