package com.calvotix.ting.android.host.download.engine;

import java.io.IOException;
import java.io.InputStream;

public class CoreSteamWriter {
    /**
     * The size of the buffer used to fetch data from the input stream.
     * This is also the read chunk length when reading data from the input stream.
     */
    public static final int BUFFER_SIZE = 32 * 1024;

    /**
     * Reads 32 KiB chunks until end of stream or cancel. The buffer is reused, so the callback
     * must consume the bytes before returning; transferredLength is a cumulative int.
     */
    public void transmit(InputStream inputStream, ITransmitCallback callback, ITransmitControl control) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int transferredLength = 0;
        while (!control.cancel()) {
            int readLength = -1;
            try {
                readLength = inputStream.read(buffer);
            } catch (IOException e) {
                // A read error after cancel is treated as the stop itself and ends quietly, with
                // no final callback.
                if (!control.cancel()) {
                    throw e;
                } else {
                    return;
                }
            }
            if (readLength == -1) {
                // End of stream is signalled once with readLength 0 and the final total.
                callback.progress(buffer, transferredLength, 0);
                break;
            }
            transferredLength += readLength;
            callback.progress(buffer, transferredLength, readLength);
        }
    }


    public interface ITransmitCallback {
        void progress(byte[] buffer, int transferredLength, int readLength);
    }

    public interface ITransmitControl {
        boolean cancel();
    }


}
