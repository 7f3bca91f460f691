/*
 * Buffers PCM bytes from a writer to a reader in one fixed array, all under the mLock monitor.
 * Unread bytes sit in [mOffset, mLength): write appends at mLength, and read takes from mOffset
 * without ever blocking. A writer that is short of room first compacts the unread bytes to the
 * front, and waits only when nothing has been read yet. release stops both sides until init clears
 * the flag again.
 */
package com.ximalaya.ting.android.host.data.model.live.music;

import android.util.Log;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

public class PcmDataPool {

  private static final int DEFAULT_SIZE = 24576;

  private byte[] mDataBytes;
  private int mSize;
  private int mOffset;
  private int mLength;
  public final String TAG = "PcmDataPool";

  /**
   * Empty array used only as the wait/notify monitor.
   */
  private final Object mLock = new byte[0];
  private boolean mIsRelease = false;

  public PcmDataPool() {
    mDataBytes = new byte[DEFAULT_SIZE];
    mSize = DEFAULT_SIZE;
  }

  public PcmDataPool(int size) {
    mDataBytes = new byte[size];
    mSize = size;
  }

  public void init(){
      synchronized (mLock) {
          mLength = 0;
          mOffset = 0;
          mIsRelease = false;
      }
  }

  // Moves the unread bytes to the start of the buffer
  private void alignData() {
    // Example: mOffset 8000 and mLength 20000 move 12000 bytes to index 0, leaving mLength 12000.
    System.arraycopy(mDataBytes, mOffset, mDataBytes, 0, mLength - mOffset);
    mLength -= mOffset;
    mOffset = 0;
  }

  public void write(byte[] buffer, int start, int end) {
      if (mIsRelease) {
          log("write failed! input [offset: " + start + ", length: " + end + "]\n" +
                  " current[  mSize: " + mSize + ", mLength: " + mLength + "]", true);
          return;
      }
      synchronized (mLock) {
          int needWriteSize = end - start;
          // After one compaction mOffset is 0, so a writer that is still short of room waits for
          // read or release to notify.
          while (needWriteSize > mSize - mLength && !mIsRelease) {
              if(mOffset != 0){
                  alignData();
              } else {
                  try {
                      mLock.wait();
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                      // Restores the interrupt flag and drops this chunk.
                      Thread.currentThread().interrupt();
                      return;
                  }
              }
          }

          System.arraycopy(buffer, start, mDataBytes, mLength, needWriteSize);
          mLength += needWriteSize;
            mLock.notifyAll();
      }
  }

  public byte[] read(int readSize) {
      if (mIsRelease) return null;
      synchronized (mLock) {
          byte[] bytes = new byte[readSize];
          // Short read: with 400 unread bytes and readSize 1024, this returns 400 data bytes
          // followed by 624 zeros and empties the pool.
          if (readSize > mLength - mOffset){
            Logger.i(TAG, "read, PcmDataPool mLength = " + mLength + " mOffset = " + mOffset + ", mLength - mOffset = " + (mLength - mOffset) + " <= " + readSize);
            System.arraycopy(mDataBytes, mOffset, bytes, 0, mLength - mOffset);
            int paddingSize = readSize  - (mLength - mOffset);
            for (int i = 0; i < paddingSize; i++) {
              bytes[mLength - mOffset + i] = 0;
            }
            mOffset = mLength;
          }
          else{
            Logger.i(TAG, "read, PcmDataPool mLength = " + mLength + " mOffset = " + mOffset + ", mLength - mOffset = " + (mLength - mOffset) + " >= " + readSize);
            System.arraycopy(mDataBytes, mOffset, bytes, 0, readSize);
            mOffset += readSize;
          }
          mLock.notifyAll();
          // Resetting both indices lets the next write start at index 0 without compacting.
          if (mOffset == mLength){
            mOffset = mLength = 0;
          }
          return bytes;
      }
  }

  public int length() {
    synchronized (mLock) {
      return mLength - mOffset;
    }
  }

    /**
     * Prints only in debug builds; report also sends msg through XDCSCollectUtil.
     */
    private void log(String msg, boolean report){
        if (ConstantsOpenSdk.isDebug) {
            Log.i(TAG, msg);
        }

        if (report){
            XDCSCollectUtil.statErrorToXDCS(TAG, msg);
        }
    }

    public void release(){
        synchronized (mLock) {
            mOffset = 0;
            mLength = 0;
            // Makes write and read return early and lets a waiting writer leave its loop.
            mIsRelease = true;
            mLock.notify();
        }
    }
}
