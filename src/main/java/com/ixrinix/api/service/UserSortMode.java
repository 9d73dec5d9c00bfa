/*
 * A class with no fields or methods, so no instance holds any state.
 */
package com.ixrinix.api.service;

public class UserSortMode {
}
