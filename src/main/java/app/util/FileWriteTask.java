/*
 * Writes a byte array to a file as a Runnable, replacing any earlier file and creating the parent
 * directory one level deep. Failures are logged under the IoUtils tag and swallowed, and the
 * stream is closed in the finally block.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;

public final class FileWriteTask implements Runnable {
    public final File file;
    public final byte[] data;

    public FileWriteTask(File file, byte[] bytes) {
        this.file = file;
        this.data = bytes;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            // 获取父目录
            final File p = file.getParentFile();
            p.mkdir();
            // 创建文件
            file.createNewFile();
            fos = new FileOutputStream(file, false);
            fos.write(data);
        } catch (Exception e) {
            Logger2.logError(IoUtils.TAG, e.getMessage());
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }
}
