package com.ximalaya.ting.android.remotelog.socket;

import android.util.Log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Adler32;

import XM.Debug.DebugLogPacket;
import XM.Debug.DebugLoginReq;
import XM.Debug.DebugLoginRsp;

/**
 * Frames debug protobuf messages the same way as the app's other socket links:
 * <pre>
 * int   length            bytes that follow (4 + name.length + content.length + 4)
 * int   nameLength        length of name, including its trailing '\0'
 * byte  name[nameLength]  message type name ("XM.Debug.DebugLoginReq") + '\0'
 * byte  content[]         the protobuf encoding
 * byte  checksum[4]       Adler32 of (nameLength, name, content), big-endian
 * </pre>
 * All ints are big-endian.
 */
public final class DebugCodec {

    private static final String TAG = "DebugCodec";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** Frames larger than this are refused as corrupt. */
    private static final int MAX_PACKET_LENGTH = 5 * 1024 * 1024;

    private static final Map<String, ProtoAdapter<? extends Message>> ADAPTERS = new HashMap<>();

    static {
        ADAPTERS.put(typeName(DebugLogPacket.class), DebugLogPacket.ADAPTER);
        ADAPTERS.put(typeName(DebugLoginReq.class), DebugLoginReq.ADAPTER);
        ADAPTERS.put(typeName(DebugLoginRsp.class), DebugLoginRsp.ADAPTER);
    }

    private DebugCodec() {
    }

    /** A decoded frame: the type name and the message. */
    public static final class Packet {
        private final String name;
        private final Message message;

        Packet(String name, Message message) {
            this.name = name;
            this.message = message;
        }

        public String getName() {
            return name;
        }

        public Message getMessage() {
            return message;
        }
    }

    private static String typeName(Class<?> clazz) {
        return clazz.getPackage().getName() + "." + clazz.getSimpleName();
    }

    /** Encodes one message into a frame; null if it cannot be encoded. */
    public static byte[] encode(Message message) {
        if (message == null) {
            return null;
        }
        try {
            byte[] content = message.encode();
            byte[] name = (typeName(message.getClass()) + '\0').getBytes(UTF_8);
            ByteBuffer checked = ByteBuffer.allocate(4 + name.length + content.length);
            checked.putInt(name.length).put(name).put(content);
            Adler32 adler32 = new Adler32();
            adler32.update(checked.array());
            int length = 4 + name.length + content.length + 4;
            ByteBuffer frame = ByteBuffer.allocate(4 + length);
            frame.putInt(length).put(checked.array()).putInt((int) adler32.getValue());
            return frame.array();
        } catch (RuntimeException e) {
            Log.i(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /** Reads one whole frame (length field included) from the stream. */
    public static byte[] readPacket(DataInputStream inputStream) throws IOException {
        int length = inputStream.readInt();
        if (length < 8 || length > MAX_PACKET_LENGTH) {
            throw new IOException("invalid packet length: " + length);
        }
        byte[] packet = new byte[4 + length];
        ByteBuffer.wrap(packet).putInt(length);
        inputStream.readFully(packet, 4, length);
        return packet;
    }

    /** Decodes a frame read by {@link #readPacket}; throws IOException if it is corrupt or of an unknown type. */
    public static Packet decode(byte[] packet) throws IOException {
        if (packet == null || packet.length < 12) {
            throw new IOException("packet too short");
        }
        ByteBuffer buffer = ByteBuffer.wrap(packet);
        int length = buffer.getInt();
        if (length != packet.length - 4) {
            throw new IOException("packet length mismatch");
        }
        int nameLength = buffer.getInt();
        int contentLength = length - 8 - nameLength;
        if (nameLength <= 0 || contentLength < 0) {
            throw new IOException("invalid name length: " + nameLength);
        }
        Adler32 adler32 = new Adler32();
        adler32.update(packet, 4, 4 + nameLength + contentLength);
        int checksum = ByteBuffer.wrap(packet, packet.length - 4, 4).getInt();
        if (checksum != (int) adler32.getValue()) {
            throw new IOException("checksum mismatch");
        }
        String name = new String(packet, 8, nameLength, UTF_8);
        int end = name.indexOf('\0');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        ProtoAdapter<? extends Message> adapter = ADAPTERS.get(name);
        if (adapter == null) {
            throw new IOException("unknown message type: " + name);
        }
        byte[] content = new byte[contentLength];
        System.arraycopy(packet, 8 + nameLength, content, 0, contentLength);
        return new Packet(name, adapter.decode(content));
    }
}
