package com.calvotix.ting.android.host.download.util;

import android.os.StatFs;

import com.calvotix.ting.android.host.download.bean.MultiTaskInfo;
import com.calvotix.ting.android.host.download.bean.SingleTaskInfo;
import com.calvotix.ting.android.host.download.bean.TaskInfo;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import org.apache.http.conn.ConnectTimeoutException;

public class TaskUtil {

	/**
	 * ConnectException is a subclass of SocketException, so it must be tested first or -404 could
	 * never be returned. Anything unmatched falls back to -3.
	 */
	public static int getErrorCode(Exception e) {
		int errorCode;
		if (e instanceof SocketTimeoutException) { // CONNECT_TIMEOUT or DATA_TIMEOUT
			errorCode = -403;
		} else if (e instanceof ConnectTimeoutException) // connect timeout
		{
			errorCode = -402;
		} else if (e instanceof ConnectException) { // conn fail
			errorCode = -404;
		} else if (e instanceof UnknownHostException) { // DNS parser exception
			errorCode = -407;
		} else if (e instanceof UnknownServiceException) { // unknown service
			errorCode = -406;
		} else if (e instanceof SocketException) { // socket异常
			errorCode = -12;
		} else {
			errorCode = -3;
		}
		return errorCode;
	}

	public static void clearTaskAllFile(TaskInfo taskInfo, boolean needDeleteFile) {
		if (needDeleteFile) {
			// Each task keeps a data file "<name>.md" and a config file "<name>.md.cfg" in its
			// directory. Nothing is deleted unless needDeleteFile is true.
			File tempFile = new File(taskInfo.getDirPath(), taskInfo.getFileName() + ".md");
			if (tempFile.exists()) {
				tempFile.delete();
			}

			File configFile = new File(taskInfo.getDirPath(), taskInfo.getFileName() + ".md.cfg");
			if (configFile.exists()) {
				configFile.delete();
			}
		}
	}

	/**
	 * Errors are only logged, so callers cannot tell whether the write succeeded.
	 */
	public static void writeConfigInfo(File configFile, Object object) {
		// 写入配置文件
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(configFile));
			oos.writeObject(object);
		} catch(Exception e) {
			Logger.e("Multi", e.toString());
		} finally {
			if (oos != null) {
				try {
					oos.flush();
					oos.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null if the file is missing or unreadable, or holds another type (the cast error is
	 * caught too).
	 */
	public static MultiTaskInfo readMultiConfigInfo(File configFile) {
		MultiTaskInfo multiTaskInfo = null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(configFile);
			ois = new ObjectInputStream(fis);
			multiTaskInfo = (MultiTaskInfo) ois.readObject();
		} catch(Exception e) {
			Logger.e("Multi", e.toString());
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		return multiTaskInfo;
	}
	
	/**
	 * Returns null on any read or cast failure, like readMultiConfigInfo.
	 */
	public static SingleTaskInfo readSingleConfigInfo(File configFile) {
		SingleTaskInfo singleTaskInfo = null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(configFile);
			ois = new ObjectInputStream(fis);
			singleTaskInfo = (SingleTaskInfo) ois.readObject();
		} catch(Exception e) {
			Logger.e("Multi", e.toString());
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		return singleTaskInfo;
	}
	
	/**
	 * 创建文件、同时根据父目录是否创建
	 */
	public  static boolean createFile(File file) {
		// Returns false if the parent directories cannot be made or the file already exists, since
		// createNewFile() gives false then.
		File parentFile = file.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			if (parentFile.mkdirs()) {
				try {
					return file.createNewFile();
				} catch(IOException e) {
					e.printStackTrace();
					return false;
				}
			} else {
				return false;
			}
		} else {
			try {
				return file.createNewFile();
			} catch(IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	
	/**判断下载的文件是否存在*/
	public static boolean exist(File file) {
		return file != null && file.exists();
	}
	
	
	/**
	 * 创建一个长度为size的文件
	 * @param file
	 * @param size
	 * @throws IOException
	 */
	public static void createEmptyFile(File file, long size) throws IOException {
		RandomAccessFile rf = null;
		try {
			// The result is ignored, so an existing file is reused and truncated or extended to
			// size.
			file.createNewFile();
			rf = new RandomAccessFile(file, "rw");
			rf.setLength(size);
		} finally {
			if (rf != null) {
				rf.close();
			}
		}
	}
	
	/**获取sd卡剩余可用空间*/
	public static long getAvailableSpace(String path) {
		StatFs statFs = new StatFs(path);
		long blocksize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		// Both factors are long, so the product does not overflow int. Example: 4096-byte blocks ×
		// 1000 = 4,096,000 bytes.
		return availableBlocks * blocksize;
	}
	
	public static boolean copyFile(File srcFile, File dstFile) {
		boolean copied = true;
		try {
			InputStream sourceFile = new FileInputStream(srcFile);
			try {
				copied = TaskUtil.copyToFile(sourceFile, dstFile);
			} finally {
				sourceFile.close();
			}
		} catch(IOException e) {
			copied = false;
		}
		return copied;
	}
	
	/**
	 * The stream is not closed here; the caller owns it, as copyFile shows.
	 */
	public static boolean copyToFile(InputStream inputStream, File destFile) {
		try {
			if (destFile.exists()) {
				destFile.delete();
			}
			OutputStream outputStream = new FileOutputStream(destFile);
			try {
				byte[] buffer = new byte[4096];
				int bytesRead;
				while((bytesRead = inputStream.read(buffer)) >= 0) {
					outputStream.write(buffer, 0, bytesRead);
				}
			} finally {
				outputStream.close();
			}
		} catch(IOException e) {
			return false;
		}
		return true;
	}
	
	public static boolean move(File src,File dst) {
		// The source is deleted only after a full copy. The result of delete() does not change the
		// return value.
		if (copyFile(src, dst)) {
			src.delete();
			return true;
		}
		return false;
	}
	
	/**
	 * 删除目录
	 */
	public static boolean deleteDirectory(String dir){
		try {
			if (!dir.endsWith(File.separator)) {
				dir = dir + File.separator;
			}
			
			File dirFile = new File(dir);
			//如果dir对应的文件不存在，或者不是一个目录，则退出
			if (!dirFile.exists() || !dirFile.isDirectory()) {
				return false;
			}
			
			boolean flag = true;
			
			//删除文件夹中的所有文件包括子目录
			File[] files = dirFile.listFiles();
			if (files != null) {
				// Stops at the first entry that cannot be removed, and the directory itself is
				// then kept.
				for (File innerFile : files) {
					if (innerFile.isFile()) {
						flag = deleteFile(innerFile.getAbsolutePath());
						if (!flag) break;
					} else {
						flag = deleteDirectory(innerFile.getAbsolutePath());
						if (!flag) break;
					}
				}
			}
			
			if (!flag) return false;
			
			//删除当前目录
			if (dirFile.delete()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	/**删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 文件存在时返回true,否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
		// Returns true once a regular file is found, whatever delete() reports.
		if (file.isFile() && file.exists()) {
			file.delete();
			return true;
		}
		return false;
    }
    
    /**
     * 判断文件大小是否超出可用空间
     * @param available
     * @param reserveSize 必留空间
     * @param fileSize
     * @return 超出时返回true
     */
	public static boolean checkAvailableSpace(long available, long reserveSize, long fileSize) {
		// Example: with 100 MB available and 20 MB reserved, the limit is 80 + 50 = 130 MB, so a
		// 140 MB file gives true. With 40 MB available and 10 MB reserved, the limit is 30 × 2 =
		// 60 MB.
		long canUseSize = available - reserveSize;
		
		// 52428800 = 50MB
		if (available > 52428800L) {
			return fileSize > canUseSize + 52428800L;
		} else {
			return fileSize > canUseSize * 2;
		}
	}
}
