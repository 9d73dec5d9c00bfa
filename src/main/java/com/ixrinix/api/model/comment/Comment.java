/*
 * No fields or methods are declared here; the type is empty.
 */
package com.ixrinix.api.model.comment;

public class Comment {
}
