/*
 * Writes a zip archive of a file or folder tree by walking it recursively. toZip opens one
 * ZipOutputStream, and compress adds one entry per file, either under path-prefixed names or
 * flattened to bare names. Flattened names that collide get a numbered suffix. The archive being
 * written is skipped, so it never includes itself.
 */
package com.ximalaya.ting.android.xmutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/** Packs a folder into a zip file. */
public class ZipUtil {

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Zips everything under srcDir into zipPath (the zip itself is skipped when it lies inside srcDir).
     *
     * @param keepDirStructure true keeps the sub-folders, false puts every file at the top of the zip
     */
    public static void toZip(String srcDir, String zipPath, boolean keepDirStructure) throws IOException {
        File source = new File(srcDir);
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // Each file is compared with the canonical form of the zip path, so a relative or
            // linked path to the archive still matches.
            compress(source, zipFile.getCanonicalFile(), zos, source.getName(), keepDirStructure);
        }
    }

    private static void compress(File source, File zipFile, ZipOutputStream zos, String name,
                                 boolean keepDirStructure) throws IOException {
        if (source.isFile()) {
            if (source.getCanonicalFile().equals(zipFile)) {
                return;
            }
            String entryName = name;
            for (int i = 1; ; i++) {
                try {
                    zos.putNextEntry(new ZipEntry(entryName));
                    break;
                } catch (ZipException e) {
                    if (keepDirStructure) {
                        throw e;
                    }
                    // ZipOutputStream rejects a duplicate entry name, so when flattening the loop
                    // retries with a counter before the extension: a.log becomes a(1).log, then
                    // a(2).log.
                    int dot = name.lastIndexOf('.');
                    entryName = dot > 0 ? name.substring(0, dot) + "(" + i + ")" + name.substring(dot)
                            : name + "(" + i + ")";
                }
            }
            byte[] buf = new byte[BUFFER_SIZE];
            try (InputStream in = new FileInputStream(source)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
            }
            zos.closeEntry();
            return;
        }
        File[] children = source.listFiles();
        // An empty or unlistable folder still gets an entry ending in / when the structure is
        // kept; flattened zips drop it.
        if (children == null || children.length == 0) {
            if (keepDirStructure) {
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
            }
            return;
        }
        // With the structure kept, names grow from the source folder's own name, so srcDir /x/logs
        // gives entries like logs/sub/a.log.
        for (File child : children) {
            compress(child, zipFile, zos, keepDirStructure ? name + "/" + child.getName() : child.getName(),
                    keepDirStructure);
        }
    }
}
