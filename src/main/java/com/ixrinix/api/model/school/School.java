/*
 * Declares an empty type; it has no fields and no methods.
 */
package com.ixrinix.api.model.school;

public class School {
}
