package com.dradario.app.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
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
                out.putNextEntry(new ZipEntry(entryNames[i]));
                try (InputStream in = new FileInputStream(srcPaths[i])) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
