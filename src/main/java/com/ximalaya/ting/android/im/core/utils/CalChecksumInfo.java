/*
 * A struct-annotated holder for the bytes a checksum is computed over: the name length, the
 * message name bytes ending in a zero char, then the content.
 */
package com.ximalaya.ting.android.im.core.utils;

import com.ximalaya.ting.android.im.core.model.struct.ArrayLengthMarker;
import com.ximalaya.ting.android.im.core.model.struct.StructClass;
import com.ximalaya.ting.android.im.core.model.struct.StructField;

import java.nio.CharBuffer;

@StructClass
public class CalChecksumInfo {
	@StructField(order = 0)
	@ArrayLengthMarker(fieldName="msgName")
	public int msgNameLen;// xchatmessage名称的长度
	@StructField(order = 1)
	public byte[] msgName;// zeroSuffix+xchatmessageName
	@StructField(order = 2)
	public byte[] content;// xchatmessage的内容
	
	public CalChecksumInfo(String className, byte[] content) {
		this.content = content;
		// One extra char holds the trailing zero. For example, "Ab" becomes 3 chars; with an ASCII
		// name and the default charset that gives msgNameLen 3.
		CharBuffer buf = CharBuffer.allocate(className.toCharArray().length + 1);
		String msgNameStr = new String(buf.put(className.toCharArray()).put((char) 0).array());
		this.msgName = msgNameStr.getBytes();
		this.msgNameLen = msgName.length;
	}
}
