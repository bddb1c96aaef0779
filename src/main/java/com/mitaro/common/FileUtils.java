/*
 * File helpers that create a fresh empty file together with its parent directories, delete a file
 * or a directory tree, copy one stream into another, and delete a path if it exists. Failures are
 * logged or printed rather than thrown. Stream copying is the exception: it passes IOException on
 * to the caller.
 */
package com.mitaro.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The path string passed in must not denote a directory. If the intermediate parent directories of the given path do not exist, this method will create
     * those missing intermediate parent directories accordingly. An existing file is deleted and created again.
     * <p>
     *
     * @param path
     *            - The path to create a File object
     * @return A File object or null if unable to determine or create one
     */
    public static File createFile(String path) {
        File file = null;

        // A trailing slash marks a directory, so no file is created and null is returned.
        if (path.endsWith("/")) {// is a folder!!!
            Logger.logInfo("FileHelper", "Error: " + path + " is a directory!!!");
        } else {
            Logger.logInfo("FileHelper", "FILE: " + path);
            File newFile = new File(path);
            try {
                if (!newFile.exists()) {// file doesn't exist
                    // For "/sdcard/x/y.zip" the last slash is at index 9, so "/sdcard/x/" is
                    // created. A path with no slash, or with only a leading slash, creates no
                    // parents.
                    int index = path.lastIndexOf("/");
                    if (index > 0) {
                        String parentPath = path.substring(0, index + 1);
                        File parentFile = new File(parentPath);
                        parentFile.mkdirs();
                    }
                } else {// file exists, delete it first
                    // If the existing entry cannot be deleted, such as a non-empty directory, null
                    // is returned without trying to create the file.
                    if (!newFile.delete()) {
                        return file;
                    }
                }
                // createNewFile returns false if something appeared at the path in the meantime,
                // and the result then stays null.
                if (newFile.createNewFile()) {
                    file = newFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * This method deletes a file or a folder recursively. By recursively, we
     * mean that if a conducted node is a folder, then we should propagate the
     * path and delete it along with the sub nodes and then the node as a whole.
     *
     * @param fileOrDirectory The object extracted from filesystem
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Children are deleted first so a directory is empty by the time its own delete runs. If
        // listFiles returns null on an I/O error, only this node's delete is tried. Delete
        // failures are ignored.
        if(fileOrDirectory.isDirectory()) {
            File[] allFiles = fileOrDirectory.listFiles();
            if (allFiles != null && allFiles.length > 0) {
                for (int i = 0; i < allFiles.length; i++)
                    deleteRecursively(allFiles[i]);
            }
        }

        fileOrDirectory.delete();
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        final int BUFFER_SIZE = 4096;
        byte[] buffer = new byte[BUFFER_SIZE];

        int readlen;
        // Copies until end of stream in chunks of at most 4096 bytes. Neither stream is flushed or
        // closed here.
        while ((readlen = input.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, readlen);
        }
    }

    public static void deleteFile(final String localPath) {
        File file = new File(localPath);
        if(file.exists())
            FileUtils.deleteRecursively(file);
    }
}
