/*
 * An empty type: instances hold no data and offer no behaviour.
 */
package com.ixrinix.api.model.content;

public class Content {
}
