/*
 * Declares an empty type with only the implicit default constructor.
 */
package com.ixrinix.api.model.activity;

public class Activity {
}
