/*
 * Each constant carries the media type string that getMimeType returns for it.
 */
package com.ixrinix.api;

/**
 * The kinds of file a creation is uploaded as, with the media type each is sent under.
 */
public enum ContentType {
  ZIP("application/zip"),
  PNG("image/png");

  private final String mimeType;

  ContentType(String mimeType) {
    this.mimeType = mimeType;
  }

  public String getMimeType() {
    return mimeType;
  }
}
