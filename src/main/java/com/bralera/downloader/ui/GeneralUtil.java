/*
 * Copies one file to another in 8 KB chunks, overwriting any existing destination, and closes both
 * streams even when a read or write throws.
 */
package com.bralera.downloader.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralUtil {

    /**
     * Copies source to dest, replacing it, and creates dest's folder when it is missing.
     */
    public static void copyFile(File source, File dest) throws IOException {
        // dest must have a parent path; a failed mkdirs is not checked and shows up as the
        // FileOutputStream throwing.
        dest.getParentFile().mkdirs();
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
