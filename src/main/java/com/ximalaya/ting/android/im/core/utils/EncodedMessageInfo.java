/*
 * Describes the struct layout of an encoded message: total length, name length, zero-terminated
 * name bytes, content and a 4-byte checksum. One constructor builds the outgoing fields from a
 * class name and content. The other parses a received frame: it reads the name length at offset 4
 * and copies out only the content.
 */
package com.ximalaya.ting.android.im.core.utils;

import com.ximalaya.ting.android.im.core.model.struct.ArrayLengthMarker;
import com.ximalaya.ting.android.im.core.model.struct.StructClass;
import com.ximalaya.ting.android.im.core.model.struct.StructField;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;

@StructClass
public class EncodedMessageInfo {
	@StructField(order = 0)
	public int msgLen;// xchatmessage的长度
	@StructField(order = 1)
	@ArrayLengthMarker(fieldName="msgName")
	public int msgNameLen;// xchatmessage名称的长度
	@StructField(order = 2)
	public byte[] msgName;// zeroSuffix+xchatmessageName
	@StructField(order = 3)
	public byte[] content;// xchatmessage的内容
	@ArrayLengthMarker(fieldName="checksum")
	public int checksumLen = 4; //checksum的长度
	@StructField(order = 4)
	public byte[] checksum;// xchatmessage对应的校验码
	@ArrayLengthMarker(fieldName="content")
	public int contentLen;
	
	public EncodedMessageInfo(String className, byte[] content) {
		this.content = content;
		CharBuffer buf = CharBuffer.allocate(className.toCharArray().length + 1);
		String msgNameStr = new String(buf.put(className.toCharArray()).put((char) 0).array());
		this.msgName = msgNameStr.getBytes();
		this.msgNameLen = msgName.length;
		// msgLen leaves out its own 4-byte field. For example, name "Ab" (3 bytes) plus 10 content
		// bytes gives 3 + 10 + 4 + 4 = 21.
		this.msgLen = msgNameLen + content.length + 4 + 4; // 4 is msgNameLen.length + 4 is checksumLen.length
	}
	
	public EncodedMessageInfo(byte[] inputData){
		// 12 bytes is the fixed overhead of the length, name-length and checksum fields, 4 bytes
		// each.
		if (inputData == null || inputData.length < 12) {
			throw new IllegalArgumentException("Input data too short");
		}
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		for (int i = 0; i < 4; i++) {
			byteBuffer.put(inputData[i + 4]); //offset 4
		}
		int msgNameLen = ByteBuffer.wrap(byteBuffer.array()).getInt();
		// Capping the name length at length minus 12 keeps contentLength from going negative and
		// keeps every read inside the array.
		if (msgNameLen < 0 || msgNameLen > inputData.length - 12) {
			throw new IllegalArgumentException("Invalid message name length: " + msgNameLen);
		}
		// Example: 30 bytes with name length 3 leave 30 - 12 - 3 = 15 content bytes, read from
		// offset 11; the last 4 bytes are not copied.
		int contentLength = inputData.length - 4 - 4 - 4 - msgNameLen;
		ByteBuffer byteContentBuffer = ByteBuffer.allocate(contentLength);
		for (int i = 0; i < contentLength; i++) {
			byteContentBuffer.put(inputData[i + 8 + msgNameLen]);
		}
		this.contentLen = contentLength;
		this.content = byteContentBuffer.array();
	}
}
