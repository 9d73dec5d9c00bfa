/*
 * Helpers for arrays returned by File.listFiles: one collects the names of folders, and the other
 * deletes every entry not named in a keep list, emptying folders before it deletes them.
 */
package com.dradario.app.util;

import com.badlogic.gdx.utils.Array;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The names of the folders among files; none when files is null (a folder that is not there).
     */
    public static Array<String> listDirectoryNames(File[] files) {
        Array<String> names = new Array<>();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    /**
     * Deletes each of files, folders with all they hold, whose name is not in keepNames.
     */
    public static void deleteExcept(File[] files, Array<String> keepNames) {
        if (files != null) {
            for (File file : files) {
                // With identity set to false, contains compares names with equals.
                if (!keepNames.contains(file.getName(), false)) {
                    delete(file);
                }
            }
        }
    }

    private static void delete(File file) {
        // Children are deleted before their folder, because File.delete fails on a folder that
        // still holds files. listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
