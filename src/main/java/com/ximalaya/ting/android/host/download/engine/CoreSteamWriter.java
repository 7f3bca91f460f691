/*
 * Copies an InputStream in 32 KB reads, passing each chunk to a callback and checking a cancel
 * control before every read.
 */
package com.ximalaya.ting.android.host.download.engine;

import java.io.IOException;
import java.io.InputStream;

public class CoreSteamWriter {
    public static final int BUFFER_SIZE = 32 * 1024;


    public void transmit(InputStream is, ITransmitCallback transmitCallback,ITransmitControl transmitControl) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        int haveReadSize = 0;
        while (true) {
            // Cancel is polled before each read, so it takes effect once the current read returns,
            // and no final callback is made.
            if(transmitControl.cancel()){
                break;
            }
            int currentSize;
            try {
                currentSize = is.read(buf);
            }catch (IOException e){
                // A read failure after a cancel is treated as the cancel itself and returns
                // quietly; otherwise the exception propagates.
                if(transmitControl.cancel()){
                    return;
                }else{
                    throw e;
                }
            }

            if (currentSize == -1) {
                // At end of stream, the callback gets one last call with a chunk length of 0 and
                // the total read. A cancel makes no such call.
                transmitCallback.progress(buf, haveReadSize, 0);
                break;
            } else {
                haveReadSize += currentSize;
                // The buffer is reused, so the callback must consume or copy the chunk before
                // returning. For example, reads of 32768 and then 1000 bytes give progress(32768,
                // 32768) and then progress(33768, 1000).
                transmitCallback.progress(buf, haveReadSize, currentSize);
            }
        }
    }

    public interface ITransmitCallback{
        void progress(byte[] buffer, int haveReadSize, int currentReadSize);
    }

    public interface ITransmitControl{
        boolean cancel();
    }
}
