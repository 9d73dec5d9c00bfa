package com.dradario.core.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files kept on disk under the address they were fetched from.
 */
public interface DiskCache {
    /**
     * The file kept for the url, or null when none is.
     */
    File getFile(String url);

    /**
     * Keeps what the stream holds as the file for the url, and returns that file.
     */
    File put(String url, InputStream in) throws IOException;
}
