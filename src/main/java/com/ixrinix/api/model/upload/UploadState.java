/*
 * An empty type that holds no upload data in fields of its own.
 */
package com.ixrinix.api.model.upload;

public class UploadState {
}
