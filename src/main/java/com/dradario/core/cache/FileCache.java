/*
 * Stores each url's download in one folder under a name derived from the url alone, so the same
 * url always finds the same file. put streams into a part file beside the final one and renames it
 * into place only after the whole stream is copied. getFile counts only a finished regular file.
 */
package com.dradario.core.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A disk cache in one folder, made when the first file is put; each url's file is named after a
 * hash of the url.
 */
public final class FileCache implements DiskCache {
    private final File folder;

    public FileCache(String cachePath) {
        this.folder = new File(cachePath);
    }

    @Override
    public File getFile(String url) {
        File file = fileFor(url);
        return file.isFile() ? file : null;
    }

    /**
     * The stream is written to a part file first, so a broken download leaves no file for the url.
     */
    @Override
    public File put(String url, InputStream in) throws IOException {
        File file = fileFor(url);
        File part = new File(folder, file.getName() + ".part");
        // An existing folder skips mkdirs; a folder that cannot be made stops the put before any
        // byte is read.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // renameTo reports failure by returning false, not by throwing, so the failure is turned
        // into an IOException here after the part file is removed.
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("Cannot store " + file);
        }
        return file;
    }

    private File fileFor(String url) {
        // nameUUIDFromBytes gives a type 3 UUID from the MD5 of the UTF-8 bytes: a 36-character
        // name, equal for equal urls.
        return new File(folder, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
