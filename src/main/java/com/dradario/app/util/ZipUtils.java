/*
 * Writes and reads zip archives with java.util.zip and copies data through an 8 KB buffer. zip
 * packs files under chosen entry names, and unzip writes an archive's entries under a folder.
 */
package com.dradario.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Writes a zip at zipPath holding each file of srcPaths under the entry name of the same index.
     */
    public static void zip(String[] srcPaths, String[] entryNames, String zipPath)
            throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (int i = 0; i < srcPaths.length; i++) {
                // entryNames must be at least as long as srcPaths; the same index pairs a source
                // file with its name in the archive.
                out.putNextEntry(new ZipEntry(entryNames[i]));
                try (InputStream in = new FileInputStream(srcPaths[i])) {
                    // Copies until read returns -1 at the end of the file.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Writes each entry of the zip at zipPath under destDir, making the folders that its names hold.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // getNextEntry moves the stream to the start of each entry's data, so the inner read
            // loop sees only that entry.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here for entries whose folders have no directory entry
                // of their own.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
