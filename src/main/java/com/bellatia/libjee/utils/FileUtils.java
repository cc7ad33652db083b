/*
 * Static helpers over java.io for file names, existence checks, deletion, copying a stream into a
 * file, and reading a whole file as text. Most report failure through their return value (null,
 * false or -1) and print the stack trace. readFileText instead wraps an IOException in a
 * RuntimeException.
 */
package com.bellatia.libjee.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class FileUtils {
    public static String getFileName(String path) {
        // Keeps only the last path segment, so "/a/b/c.txt" gives "c.txt". Null or empty input
        // gives null.
        return path != null && path.length() != 0 ? (new File(path)).getName() : null;
    }

    /**
     * Returns the bytes copied, or -1 when an argument is null or the file cannot be opened.
     * inputStream is not closed here. If copyStream hits an error partway, the partial count is
     * returned rather than -1.
     */
    public static long copyToFile(InputStream inputStream, String path) {
        long copied = -1L;
        FileOutputStream outputStream;
        if (inputStream != null && path != null) {
            try {
                outputStream = new FileOutputStream(path);
                copied = copyStream(inputStream, outputStream);
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return copied;
    }

    private static long copyStream(InputStream from, OutputStream to) {
        long copied = -1L;
        if (from != null) {
            copied = 0L;
            try {
                byte[] buffer = new byte[4096];

                int read;
                while ((read = from.read(buffer)) > 0) {
                    to.write(buffer, 0, read);
                    // Adds the count actually read, so the total is exact even when a read fills
                    // less than the 4096-byte buffer.
                    copied += (long) read;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return copied;
    }

    public static boolean deleteFile(String path) {
        boolean ret = false;
        // isFile excludes directories, so a directory path returns false and nothing is deleted.
        if (path != null && isFile(path)) {
            ret = new File(path).delete();
        }

        return ret;
    }

    public static boolean isFile(String path) {
        return path == null ? false : (new File(path)).isFile();
    }

    public static String readFileText(String path) {
        // Stays null when path is null or not a regular file. An empty file yields "".
        String text = null;
        if (isFile(path)) {
            BufferedReader reader = null;

            try {
                File file = new File(path);
                // Read in chunks until end of file, decoding with the
                // platform default charset.
                StringBuilder builder = new StringBuilder();
                char[] chars = new char[4096];
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                int count;
                while ((count = reader.read(chars)) != -1) {
                    builder.append(chars, 0, count);
                }
                text = builder.toString();
            } catch (IOException e) {
                throw new RuntimeException("IO problem in toString", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                        ;
                    }
                }

            }
        }

        return text;
    }
}
