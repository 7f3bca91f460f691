/*
 * File helpers for the hybrid layer: recursive copy and delete, whole-file reads, and free or
 * total space queries for internal and external storage. copyFiles walks a tree and calls copy for
 * each file, while deleteFile clears a tree bottom-up. The read helpers hand the stream to
 * StreamUtils and close it themselves. Every space query multiplies a StatFs block count by the
 * block size.
 */
package com.ximalaya.ting.android.host.hybrid.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.component.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	/**
	 * Copies a file or a whole directory tree to dst and returns false if any nested copy reports
	 * false; an IOException is rethrown. A null argument or a missing src throws
	 * IllegalArgumentException.
	 */
	public static boolean copyFiles(File src, File dst) throws IOException {
		if (src == null || dst == null || !src.exists())
			throw new IllegalArgumentException();
		
		boolean isDir = false;
		boolean copyState = true;
		try {
		    if (src.isDirectory()) {
		    	// A plain file sitting where the target directory should go is removed first.
		    	if (dst.exists() && !dst.isDirectory()) {
		    		FileUtils.deleteFile(dst);
		    	}
		    	if (!dst.exists()) {
		    		dst.mkdirs();
		    	} else {
		    		// isDir is true only when dst was already a directory, so the cleanup in
		    		// finally never deletes a directory that existed before this call.
		    		isDir = true;
		    	}
		    	
		    	for (File file : src.listFiles()) {
					File subDst = new File(dst, file.getName());
					copyState = FileUtils.copyFiles(file, subDst);
					
					// Stops at the first failed child; files already copied stay in place.
					if (!copyState)
						break;
				}
		    } else {
		    	// Any old target is cleared and its parent directories are created, so the write
		    	// lands in a fresh file.
		    	FileUtils.deleteFile(dst);
		    	
		    	dst.getParentFile().mkdirs();
		    	dst.createNewFile();
		    	copyState = FileUtils.copy(src, dst);
		    }
		    
		    return copyState;
		} catch (IOException e) {
			copyState = false;
			throw e;
		} finally {
			// On failure, a target created by this call is deleted, such as a half-written file or
			// a new directory.
			if (!isDir && !copyState && dst.exists()) 
	    		FileUtils.deleteFile(dst);
		}
	}
	
	/**
	 * Copies one regular file by reading it into a single buffer and writing that buffer out. If
	 * either argument is a directory, it throws IllegalArgumentException.
	 */
	public static boolean copy(File src, File dst) throws IOException {
		if (src == null || dst == null || src.isDirectory() || dst.isDirectory())
			throw new IllegalArgumentException();
		
		DataInputStream in = null;
		DataOutputStream out = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(src)));
			byte[] buf = new byte[in.available()];
			in.read(buf);
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dst)));
			out.write(buf);
			out.flush();
			return true;
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
	}
	
	/**
	 * Writes the whole stream to dst through an in-memory byte array, replacing any existing file.
	 * Unlike the File overload, it reports any failure as false rather than throwing. It also
	 * closes the given stream through the wrapping reader.
	 */
	public static boolean copy(InputStream is, File dst) throws IOException {
		if (is == null || dst == null || dst.isDirectory())
			throw new IllegalArgumentException();
		
		DataInputStream in = null;
		DataOutputStream out = null;
		try {
			if (dst.exists()) 
				dst.delete();
			
			in = new DataInputStream(new BufferedInputStream(is));
			byte[] buf = StreamUtils.copyStreamToByteArray(in);
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dst)));
			out.write(buf);
			out.flush();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
	}
	
	/**
	 * Deletes a file or directory tree depth-first, because a directory can only be removed once
	 * it is empty; null or a missing file is ignored.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) 
			return;
		
		if (file.isFile()) {
			file.delete();
			return;
		}
		
		String[] subpaths = file.list();
		if (subpaths == null || subpaths.length == 0) {
			file.delete();
			return;
		}
		
		// listFiles can return null on an I/O error, in which case only the directory itself is
		// tried.
		File[] files = file.listFiles();
		if (files == null) {
			file.delete();
			return;
		}
		
		for (int index = 0; index < files.length; index++) {
			FileUtils.deleteFile(files[index]);
			// Each child is deleted again after the recursive call; for a child that is already
			// gone this does nothing.
			files[index].delete(); 
		}
		
		if (file.exists()) 
			file.delete();
	}
	
	/**
	 * Returns the whole file as bytes, or null for a missing file, a directory or a read error.
	 */
	public static byte[] readAsBytes(File file) {
		if (file == null || !file.exists() || file.isDirectory()) 
			return null;
		
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return StreamUtils.copyStreamToByteArray(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtils.closeQuietly(is);
		}
	}
	
	/**
	 * Same contract as readAsBytes, but StreamUtils decodes the content to text.
	 */
	public static String readAsString(File file) {
		if (file == null || !file.exists() || file.isDirectory()) 
			return null;
		
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return StreamUtils.copyStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtils.closeQuietly(is);
		}
	}
	
	
	public static boolean externalMemoryAvailable() {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
    }
	
	/**
	 * Free bytes on the data partition are available blocks times block size; for example, 1000
	 * blocks of 4096 bytes give 4,096,000.
	 */
	public static long getAvailableInternalMemorySize() {
		File file = Environment.getDataDirectory();
		StatFs stat = new StatFs(file.getPath());
		long block = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * block;
	}
	
	public static long getTotalInternalMemorySize() {
		File file = Environment.getDataDirectory();
		StatFs stat = new StatFs(file.getPath());
		long block = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * block;
	}

	/**
	 * Returns 0 when shared storage is not mounted, so 0 can mean either no space or no storage.
	 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File file = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(file.getPath());
			long block = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * block;
		} else {
			return 0;
		}
	}
	
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File file = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(file.getPath());
			long block = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * block;
		} else {
			return 0;
		}
	}

	/**
	 * 判断文件是否存在
	 * @param fileName 文件名路径
	 * @return true : 存在 ，false : 不存在
     */
	public static boolean fileIsExist(String fileName) {
		// isFile already implies existence, so directories and missing paths both return false.
		if(TextUtils.isEmpty(fileName)) {
			return false;
		}

		File file = new File(fileName);
		if(file.isFile() && file.exists()) {
			return true;
		}
		return false;
	}

}
