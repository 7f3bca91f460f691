/*
 * Converts IM protocol frames to and from their big-endian wire form with okio. Both decoders read
 * fields in the same order that enCodeFrameToByteData writes them: magic, frame size, version, two
 * reserved bytes, type, status, length-prefixed message name, request id, header count with
 * length-prefixed key and value pairs, length-prefixed body, and a four-byte checksum. The encoder
 * fills the checksum with getCheckSum, an Adler-32 over every preceding byte. The decoders read
 * the checksum back but do not compare it.
 */
package com.ximalaya.ting.android.im.core.utils.protocol;

import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.zip.Adler32;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 功能：解码协议帧相关util
 */
public class DecodeUtil {
    /**
     * Used for message names and header keys on both sides of the codec.
     */
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    /**
     * Reads straight from the stream with no magic or size check, so the caller's source must be
     * positioned at the start of a frame.
     */
    public static IMProtocolFrame deCodeByteDataToFrame(BufferedSource bufferedSource) throws IOException {
        IMProtocolFrame protocolFrame = new IMProtocolFrame();
        protocolFrame.magic = bufferedSource.readInt();
        protocolFrame.frameSize = bufferedSource.readInt();
        protocolFrame.version = bufferedSource.readShort();
        protocolFrame.reservedData = bufferedSource.readByteArray(2);
        protocolFrame.type = bufferedSource.readByte();
        protocolFrame.status = bufferedSource.readByte();
        protocolFrame.messageNameSize = bufferedSource.readInt();
        // A zero or negative name size leaves messageName null and reads no bytes.
        if (protocolFrame.messageNameSize > 0) {
            protocolFrame.messageName = bufferedSource.readString(protocolFrame.messageNameSize, DEFAULT_CHARSET);
        }
        protocolFrame.requestId = bufferedSource.readLong();
        protocolFrame.headSize = bufferedSource.readInt();
        if (protocolFrame.headSize > 0) {
            protocolFrame.headData = new HashMap<String, byte[]>();
            for (int i = 0; i < protocolFrame.headSize; i++) {
                short keyBytesLen = bufferedSource.readShort();
                // Lengths are signed shorts read from the stream; a repeated key replaces the
                // earlier value in the map.
                String key = bufferedSource.readString(keyBytesLen, DEFAULT_CHARSET);
                short valueBytesLen = bufferedSource.readShort();
                byte[] valueBytes = bufferedSource.readByteArray(valueBytesLen);
                protocolFrame.headData.put(key, valueBytes);
            }
        }
        protocolFrame.bodySize = bufferedSource.readInt();
        if (protocolFrame.bodySize > 0) {
            protocolFrame.bodyData = bufferedSource.readByteArray(protocolFrame.bodySize);
        }
        protocolFrame.checkSum = bufferedSource.readByteArray(4);
        return protocolFrame;
    }

    /**
     * Checks the magic and a positive frame size first, returning null if either check fails. It
     * then copies frameSize bytes into a separate Buffer and parses every later field from that
     * copy. frameSize therefore has to count the bytes from version through the checksum. A frame
     * whose fields claim more than that fails inside the copy instead of reading into the next
     * frame.
     */
    public static IMProtocolFrame deCodeByteDataToFrame2(BufferedSource bufferedSource) throws IOException {
        int magic = bufferedSource.readInt();
        // The bytes already read stay consumed from the source even when null is returned.
        if(magic != 7){
            return null;
        }
        int frameSize = bufferedSource.readInt();
        if(frameSize <= 0){
            return null;
        }
        byte[] frameBytes = bufferedSource.readByteArray(frameSize);
        Buffer frameSource = new Buffer();
        frameSource.write(frameBytes);
        IMProtocolFrame protocolFrame = new IMProtocolFrame();
        protocolFrame.magic = magic;
        protocolFrame.frameSize = frameSize;
        protocolFrame.version = frameSource.readShort();
        protocolFrame.reservedData = frameSource.readByteArray(2);
        protocolFrame.type = frameSource.readByte();
        protocolFrame.status = frameSource.readByte();
        protocolFrame.messageNameSize = frameSource.readInt();
        if (protocolFrame.messageNameSize > 0) {
            protocolFrame.messageName = frameSource.readString(protocolFrame.messageNameSize, DEFAULT_CHARSET);
        }
        protocolFrame.requestId = frameSource.readLong();
        protocolFrame.headSize = frameSource.readInt();
        if (protocolFrame.headSize > 0) {
            protocolFrame.headData = new HashMap<String, byte[]>();
            for (int i = 0; i < protocolFrame.headSize; i++) {
                short keyBytesLen = frameSource.readShort();
                String key = frameSource.readString(keyBytesLen, DEFAULT_CHARSET);
                short valueBytesLen = frameSource.readShort();
                byte[] valueBytes = frameSource.readByteArray(valueBytesLen);
                protocolFrame.headData.put(key, valueBytes);
            }
        }
        protocolFrame.bodySize = frameSource.readInt();
        if (protocolFrame.bodySize > 0) {
            protocolFrame.bodyData = frameSource.readByteArray(protocolFrame.bodySize);
        }
        protocolFrame.checkSum = frameSource.readByteArray(4);
        return protocolFrame;
    }

    /**
     * Writes the fields into a Buffer, then reads them all back as one array so the checksum can
     * be patched into the last four bytes.
     */
    public static byte[] enCodeFrameToByteData(IMProtocolFrame frame) {
        Buffer bufferedSink = new Buffer();
        bufferedSink.writeInt(frame.magic);
        // The size field comes from getFrameTotalByteSize. The name, header and body count fields
        // are copied from the frame as the caller set them.
        bufferedSink.writeInt(frame.getFrameTotalByteSize());
        bufferedSink.writeShort(frame.version);
        bufferedSink.write(frame.reservedData);
        bufferedSink.writeByte(frame.type);
        bufferedSink.writeByte(frame.status);
        bufferedSink.writeInt(frame.messageNameSize);
        if (frame.getMsgNameByteSize() > 0) {
            bufferedSink.writeString(frame.messageName, DEFAULT_CHARSET);
        }
        bufferedSink.writeLong(frame.requestId);
        bufferedSink.writeInt(frame.headSize);
        if (!(frame.headData == null || frame.headData.isEmpty())) {
            for (String key : frame.headData.keySet()) {
                // Each key and each value is prefixed with its byte length as a short.
                bufferedSink.writeShort(key.getBytes().length);
                bufferedSink.writeString(key, DEFAULT_CHARSET);
                byte[] valData = frame.headData.get(key);
                if (valData != null) {
                    bufferedSink.writeShort(valData.length);
                    bufferedSink.write(valData);
                } else {
                    // A null value is written as length 0 with no bytes, which the decoders read
                    // back as an empty array.
                    bufferedSink.writeShort(0);
                }

            }
        }
        bufferedSink.writeInt(frame.bodySize);
        if (frame.bodyData != null && frame.bodyData.length > 0) {
            bufferedSink.write(frame.bodyData);
        }
        bufferedSink.writeInt(0);// 校验过后再填充校验和的值，这里就先填个0进去写数据

        byte[] bytes = bufferedSink.readByteArray();
        // The checksum covers everything except the last four placeholder bytes and is stored most
        // significant byte first.
        byte[] checkSum = getCheckSum(bytes, 0, bytes.length - 4);
        bytes[bytes.length - 1] = checkSum[3];
        bytes[bytes.length - 2] = checkSum[2];
        bytes[bytes.length - 3] = checkSum[1];
        bytes[bytes.length - 4] = checkSum[0];

        return bytes;
    }

    public static byte[] getCheckSum(byte[] data, int start, int length) {
        Adler32 checkSum = new Adler32();
        checkSum.update(data, start, length);

        long sum = checkSum.getValue();
        byte[] checkSumValue = new byte[4];
        // Adler32 yields a 32-bit value in a long; for example, 0x0A0B0C0D becomes the bytes 0A,
        // 0B, 0C, 0D.
        checkSumValue[0] = (byte) ((sum >> 24) & 0xFF);
        checkSumValue[1] = (byte) ((sum >> 16) & 0xFF);
        checkSumValue[2] = (byte) ((sum >> 8) & 0xFF);
        checkSumValue[3] = (byte) (sum & 0xFF);
        return checkSumValue;
    }
}
