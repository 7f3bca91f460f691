/*
 * Static helpers for the IM connection. They record a failing host in BadIpHandler, split a
 * received frame into message name and content, and read one length-prefixed frame from a stream.
 */
package com.ximalaya.ting.android.im.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.im.core.model.ByteDataMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 有关IM的Utils
 */
public class ImUtils {
    public static void addBadIp(final String ip) {
    	if(!TextUtils.isEmpty(ip)){
    		// Stores the current time, so the host stays filtered for RETRY_INTERVAL after its
    		// latest failure; a repeat call restarts that wait.
    		BadIpHandler.getInstance().badIpMap.put(ip, System.currentTimeMillis());
    	}
    }
    
    public static ByteDataMessage parseInComeByteData(byte[] in) {
		if (in == null || in.length < 12) {
			throw new IllegalArgumentException("Incoming data too short");
		}
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		for (int i = 0; i < 4; i++) {
			byteBuffer.put(in[i + 4]); // msgNameLen offset
		}
		int msgNameLen = ByteBuffer.wrap(byteBuffer.array()).getInt();
		if (msgNameLen < 0 || msgNameLen > in.length - 12) {
			throw new IllegalArgumentException("Invalid message name length: " + msgNameLen);
		}

		ByteBuffer byteNameBuffer = ByteBuffer.allocate(msgNameLen);

		for (int i = 0; i < msgNameLen; i++) {
			byteNameBuffer.put(in[i + 8]);
		}
		// trim strips the name's trailing zero char, along with any other leading or trailing
		// chars at or below space.
		String messageName = new String(byteNameBuffer.array()).trim();
		// Same layout as EncodedMessageInfo: the content runs from offset 8 + msgNameLen and the
		// final 4 bytes are left out.
		int contentLength = in.length - 4 - 4 - 4 - msgNameLen;
		ByteBuffer byteContentBuffer = ByteBuffer.allocate(contentLength);
		for (int i = 0; i < contentLength; i++) {
			byteContentBuffer.put(in[i + 8 + msgNameLen]);
		}
		byte[] content = byteContentBuffer.array();

		ByteDataMessage byteDataMessage = new ByteDataMessage(messageName,
				content);
		return byteDataMessage;
	}
    
	/**
	 * read the response.
	 */
	public static byte[] readResponse2(DataInputStream dis) throws IOException {
		// Get the header to see when we will be done.
		int client_data_len = 0;
		// Zero-length headers are skipped until a positive length arrives; a negative length ends
		// the read with an IOException.
		while (client_data_len == 0) {
			// a length of 0 is skipped
			client_data_len = dis.readInt();
			if (client_data_len < 0) {
				Log.d("readResponse2", "Read length is -1, end of stream");
				throw new IOException();
			}
		}
		// Frames above 0x500000 bytes are refused before any buffer is allocated.
		if (client_data_len > 0x500000) {
			throw new IOException();
		}
		// The first 4 bytes stay zero in place of the length prefix, so the payload starts at
		// offset 4, matching the offsets parseInComeByteData reads from; readFully throws if the
		// stream ends early.
		byte[] full_response_bytes = new byte[client_data_len + 4];
		dis.readFully(full_response_bytes, 4, client_data_len);
		return full_response_bytes;
	}
}
