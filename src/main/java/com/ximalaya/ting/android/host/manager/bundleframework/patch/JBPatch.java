/*
 * Rebuilds a new file from an old file and a jbdiff patch entirely in memory. The old file and the
 * patch are read into byte arrays, the header is validated, and the three gzipped blocks are
 * streamed while control triples drive the rebuild. For each triple, the add bytes from the diff
 * block are summed bytewise with old bytes, the copy bytes come straight from the extra block, and
 * then the old position moves by seek. The new file is written only after the whole buffer is
 * built, so a corrupt patch throws before newFile is opened.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.patch;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Applies a binary patch in the jbdiff format (the gzip variant of bsdiff): header "jbdiff40",
 * the lengths of the control and diff blocks and of the new file, then the gzipped control,
 * diff and extra blocks. The control block is a list of (add length, copy length, seek) triples.
 */
public class JBPatch {

    private static final String MAGIC = "jbdiff40";

    private JBPatch() {
    }

    public static void bspatch(File oldFile, File newFile, File patchFile) throws IOException {
        InputStream in = new FileInputStream(oldFile);
        try {
            bspatch(in, oldFile.length(), newFile, patchFile);
        } finally {
            in.close();
        }
    }

    public static void bspatch(InputStream oldStream, long oldSize, File newFile, File patchFile) throws IOException {
        // readAll closes the stream it reads, so the caller's oldStream is already closed when
        // this returns.
        byte[] oldBuf = readAll(oldStream, oldSize);
        byte[] patch = readAll(new FileInputStream(patchFile), patchFile.length());
        if (patch.length < 32 || !MAGIC.equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new IOException("not a jbdiff patch: " + patchFile);
        }
        DataInputStream header = new DataInputStream(new java.io.ByteArrayInputStream(patch, 8, 24));
        long ctrlLen = header.readLong();
        long diffLen = header.readLong();
        long newSize = header.readLong();
        // The 32-byte header (8 magic bytes plus three big-endian longs) must leave room for the
        // control and diff blocks, which keeps the int casts below within the array; the extra
        // block is whatever follows them.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length || newSize > Integer.MAX_VALUE) {
            throw new IOException("corrupt patch header: " + patchFile);
        }
        DataInputStream ctrl = new DataInputStream(new GZIPInputStream(
                new java.io.ByteArrayInputStream(patch, 32, (int) ctrlLen)));
        InputStream diff = new GZIPInputStream(new java.io.ByteArrayInputStream(patch, (int) (32 + ctrlLen), (int) diffLen));
        int extraOffset = (int) (32 + ctrlLen + diffLen);
        InputStream extra = new GZIPInputStream(new java.io.ByteArrayInputStream(patch, extraOffset, patch.length - extraOffset));

        byte[] newBuf = new byte[(int) newSize];
        int oldPos = 0;
        int newPos = 0;
        try {
            while (newPos < newSize) {
                int add = ctrl.readInt();
                int copy = ctrl.readInt();
                int seek = ctrl.readInt();
                // Worked example with newSize 10 and one triple (6, 4, 0): six diff bytes fill
                // newBuf[0..5] and have old bytes 0..5 added, both positions become 6, four extra
                // bytes fill newBuf[6..9], newPos reaches 10 and the loop ends.
                if (add < 0 || copy < 0 || newPos + add > newSize) {
                    throw new IOException("corrupt patch control");
                }
                readFully(diff, newBuf, newPos, add);
                for (int i = 0; i < add; i++) {
                    // Old positions outside the old file, including negative ones after a backward
                    // seek, contribute nothing, as if the old byte were zero; byte addition wraps
                    // modulo 256.
                    if (oldPos + i >= 0 && oldPos + i < oldBuf.length) {
                        newBuf[newPos + i] += oldBuf[oldPos + i];
                    }
                }
                newPos += add;
                oldPos += add;
                if (newPos + copy > newSize) {
                    throw new IOException("corrupt patch control");
                }
                readFully(extra, newBuf, newPos, copy);
                newPos += copy;
                oldPos += seek;
            }
        } finally {
            ctrl.close();
            diff.close();
            extra.close();
        }
        OutputStream out = new FileOutputStream(newFile);
        try {
            out.write(newBuf);
        } finally {
            out.close();
        }
    }

    private static void readFully(InputStream in, byte[] buf, int offset, int length) throws IOException {
        int done = 0;
        while (done < length) {
            // GZIPInputStream may return fewer bytes than asked for, so reads repeat until length
            // bytes have arrived.
            int read = in.read(buf, offset + done, length - done);
            if (read < 0) {
                throw new IOException("patch ended early");
            }
            done += read;
        }
    }

    private static byte[] readAll(InputStream in, long sizeHint) throws IOException {
        try {
            // The size hint only sets the initial capacity; the result holds whatever the stream
            // actually yields.
            ByteArrayOutputStream out = new ByteArrayOutputStream(sizeHint > 0 && sizeHint < Integer.MAX_VALUE ? (int) sizeHint : 8192);
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
