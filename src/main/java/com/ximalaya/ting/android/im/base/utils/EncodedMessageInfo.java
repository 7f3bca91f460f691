/*
 * Describes a frame serialized in StructField order as total length, name length, NUL-terminated
 * name, content and a 4-byte checksum. contentLen and checksumLen carry no StructField and only
 * mark array lengths. The string constructor fills the length, name and content fields but leaves
 * checksum unset. The byte-array constructor extracts only the content.
 */
package com.ximalaya.ting.android.im.base.utils;

import com.ximalaya.ting.android.im.core.model.struct.ArrayLengthMarker;
import com.ximalaya.ting.android.im.core.model.struct.StructClass;
import com.ximalaya.ting.android.im.core.model.struct.StructField;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;

@StructClass
public class EncodedMessageInfo {
    @StructField(order = 0)
    public int msgLen;
    @StructField(order = 1)
    @ArrayLengthMarker(fieldName = "msgName")
    public int msgNameLen;
    @StructField(order = 2)
    public byte[] msgName;
    @StructField(order = 3)
    public byte[] content;
    @ArrayLengthMarker(fieldName = "content")
    public int contentLen;//不序列化
    @StructField(order = 4)
    public byte[] checksum;
    @ArrayLengthMarker(fieldName = "checksum")
    public int checksumLen = 4;//不序列化

    //4(msgNameLen) + msgName.length + content.length + 4(checksum)
    public EncodedMessageInfo(String _msgName, byte[] _content) {
        content = _content;
        CharBuffer cbuf = CharBuffer.allocate(_msgName.toCharArray().length + 1);
        cbuf.put(_msgName.toCharArray());
        cbuf.put('\0');
        msgName = new String(cbuf.array()).getBytes();
        msgNameLen = msgName.length;

        // Example: name "ab" gives 3 bytes with its NUL; with 10 content bytes, msgLen = 3 + 10 +
        // 4 + 4 = 21, which leaves out msgLen's own 4 bytes.
        msgLen = msgNameLen + content.length + 4 + 4;
    }

    public EncodedMessageInfo(byte[] _data) {
        // Twelve bytes is the minimum: two 4-byte ints plus the 4-byte checksum. Anything shorter
        // yields empty content.
        if (_data == null || _data.length < 12) {
            contentLen = 0;
            content = new byte[0];
            return;
        }
        // Bytes 4 to 7 are read as a big-endian int, ByteBuffer's default order. It gives how many
        // bytes follow the 8-byte header before the content.
        ByteBuffer buf = ByteBuffer.allocate(4);
        for (int i = 0; i < 4; i++) {
            buf.put(_data[4 + i]);
        }
        ByteBuffer wrapped = ByteBuffer.wrap(buf.array());
        int contentLength = wrapped.getInt();
        // A negative value, or one leaving less than the header plus checksum, yields empty
        // content instead of an out-of-range copy.
        if (contentLength < 0 || contentLength > _data.length - 12) {
            contentLen = 0;
            content = new byte[0];
            return;
        }
        // Example: 30 bytes with an int of 6 gives contentLen = 30 - 8 - 6 - 4 = 12, copied from
        // offset 14 and stopping before the last 4 bytes.
        contentLen = _data.length - 8 - contentLength - 4;
        ByteBuffer contentBuf = ByteBuffer.allocate(contentLen);
        for (int i = 0; i < contentLen; i++) {
            contentBuf.put(_data[8 + contentLength + i]);
        }
        content = contentBuf.array();
    }
}
