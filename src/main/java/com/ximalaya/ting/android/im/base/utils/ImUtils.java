/*
 * Frames IM socket messages: encodeProtobufData packs a Wire protobuf message with its type name
 * and an Adler-32 checksum, parseInComeByteData splits a received frame into type name and
 * payload, and readResponse2 reads one length-prefixed frame from a stream. addBadIp stamps a
 * server address with the current time in BadIpHandler's map.
 */
package com.ximalaya.ting.android.im.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.base.model.struct.JavaStruct;
import com.ximalaya.ting.android.im.base.model.struct.StructException;
import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.NetworkFlowManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.Adler32;

public class ImUtils{

    public static byte[] encodeProtobufData(Message data) throws IOException {
        byte[] payload = null;
        String messageTypeName = data.getClass().getPackage().getName() + "." + data.getClass().getSimpleName();
        byte[] dataBytes = data.encode();

        try {
            EncodedMessageInfo messageInfo = new EncodedMessageInfo(messageTypeName, dataBytes);
            // The checksum covers a separate packed struct of the same name and bytes, and it must
            // be set on messageInfo before messageInfo itself is packed.
            CalChecksumInfo checksumInfo = new CalChecksumInfo(messageTypeName, dataBytes);
            byte[] checksumForByte = JavaStruct.pack(checksumInfo);

            Adler32 crc = new Adler32();
            crc.update(checksumForByte);
            long checksum = crc.getValue();
            // An Adler-32 value fits in 32 bits, so four big-endian bytes hold all of it, e.g.
            // 0x01020304 becomes {1, 2, 3, 4}.
            byte[] checksumByte = new byte[4];
            checksumByte[0] = (byte) ((checksum >> 24) & 0xFF);
            checksumByte[1] = (byte) ((checksum >> 16) & 0xFF);
            checksumByte[2] = (byte) ((checksum >> 8) & 0xFF);
            checksumByte[3] = (byte) ((checksum >> 0) & 0xFF);

            messageInfo.checksum = checksumByte;

            payload = JavaStruct.pack(messageInfo);
        } catch (StructException e1) {
            e1.printStackTrace();
            // Packing failures return null instead of throwing, so callers must check the result.
            return null;
        }
        return payload;
    }

    public static void  addBadIp(String ip){
        if(!TextUtils.isEmpty(ip)){
            BadIpHandler.getInstance().badIpMap.put(ip,System.currentTimeMillis());
        }
    }

    public static ByteDataMessage parseInComeByteData(byte[] messageBytes){
        // A frame has a 4-byte field that is skipped, a 4-byte big-endian name length, the name,
        // the payload and 4 trailing bytes that are not copied.
        if (messageBytes == null || messageBytes.length < 12) {
            throw new IllegalArgumentException("message too short");
        }
        ByteBuffer buf = ByteBuffer.allocate(4);
        for (int i=0; i<4; i++) {
            buf.put(messageBytes[i+4]);
        }
        int name_length = ByteBuffer.wrap(buf.array()).getInt();
        if (name_length < 0 || name_length > messageBytes.length - 12) {
            throw new IllegalArgumentException("invalid name length: " + name_length);
        }
        ByteBuffer buf1 = ByteBuffer.allocate(name_length);
        for (int i=0; i<name_length; i++) {
            buf1.put(messageBytes[i+8]);
        }

        String type = new String(buf1.array()).trim();

        // E.g. a 20-byte frame with name length 3 gives name bytes 8 to 10 and payload bytes 11 to
        // 15.
        int byte_data_length = messageBytes.length - 4 - 4 - 4 - name_length;

        ByteBuffer buf2 = ByteBuffer.allocate(byte_data_length);
        for (int i=0; i<byte_data_length; i++) {
            buf2.put(messageBytes[i+8+name_length]);
        }
        byte[] byte_data = buf2.array();

        return  new ByteDataMessage(type,byte_data);
    }

    public static byte[] readResponse2(DataInputStream dataInputStream) throws IOException {
        while (true) {
            int length = dataInputStream.readInt();
            // A zero length reads nothing and loops for the next length; end of stream surfaces as
            // EOFException from readInt.
            if (length >= 0) {
                if (length > 0) {
                    if(length > 0){
                        NetworkFlowManager.getInstance().addFlowData("im",0,"","",length,0);
                    }
                    if (length > 5242880) {
                        throw new IOException();
                    }

                    // The payload starts at offset 4, so the first four bytes stay zero and the
                    // array is length + 4 long.
                    byte[] response = new byte[length + 4];
                    dataInputStream.readFully(response, 4, length);

                    return response;
                }
            } else {
                Log.d("readResponse2","Read length is -1, end of stream");
                throw new IOException();
            }
        }
    }
}
