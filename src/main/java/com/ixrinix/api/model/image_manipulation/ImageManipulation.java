/*
 * An empty class with no fields, accessors or methods of its own.
 */
package com.ixrinix.api.model.image_manipulation;

public class ImageManipulation {
}
