/*
 * Lays out, in StructField order, a name-length int, the NUL-terminated name bytes and the
 * content; the length marker ties msgNameLen to msgName.
 */
package com.ximalaya.ting.android.im.base.utils;

import com.ximalaya.ting.android.im.core.model.struct.ArrayLengthMarker;
import com.ximalaya.ting.android.im.core.model.struct.StructClass;
import com.ximalaya.ting.android.im.core.model.struct.StructField;

import java.nio.CharBuffer;

@StructClass
public class CalChecksumInfo {
    @StructField(order = 0)
    @ArrayLengthMarker(fieldName = "msgName")
    public int msgNameLen;
    @StructField(order = 1)
    public byte[] msgName;
    @StructField(order = 2)
    public byte[] content;

    public CalChecksumInfo(String _msgName, byte[] _content) {
        content = _content;
        // The trailing NUL is encoded along with the name, so msgNameLen counts it: "ab" becomes 3
        // bytes in UTF-8.
        CharBuffer cbuf = CharBuffer.allocate(_msgName.toCharArray().length + 1);
        cbuf.put(_msgName.toCharArray());
        cbuf.put('\0');
        msgName = new String(cbuf.array()).getBytes();
        msgNameLen = msgName.length;
    }
}
