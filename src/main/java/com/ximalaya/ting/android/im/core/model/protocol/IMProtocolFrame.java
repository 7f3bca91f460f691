/*
 * Holds one IM protocol frame as public fields, each with a StructField order value, and measures
 * how many bytes its content needs. getFrameTotalByteSize adds the message name, head map and body
 * lengths to a fixed count. It works from the live content rather than from the stored size
 * fields, so the two can differ if the content changes after those fields are set. bodySize's
 * ArrayLengthMarker names bodyData by a string, so renaming bodyData means updating that string
 * too.
 */
package com.ximalaya.ting.android.im.core.model.protocol;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.core.model.struct.ArrayLengthMarker;
import com.ximalaya.ting.android.im.core.model.struct.StructClass;
import com.ximalaya.ting.android.im.core.model.struct.StructField;

import java.util.Arrays;
import java.util.Map;

/**
 * 协议帧，收发的消息都按字段顺序在它和字节流之间编解码。
 */
@StructClass
public class IMProtocolFrame {

    public final static int FRAMESIZE_BYTE_SIZE = 4;

    public final static int MAGIC_BYTE_SIZE = 4;

    public final static int VERSION_BYTE_SIZE = 2;

    public final static int TYPE_BYTE_SIZE = 1;

    public final static int STATUS_BYTE_SIZE = 1;

    public final static int RESERVED_BYTE_SIZE = 2;

    public final static int HEADSIZE_BYTE_SIZE = 4;

    public final static int MESSAGENAMESIZE_BYTE_SIZE = 4;

    public final static int REQUESTID_BYTE_SIZE = 8;

    public final static int HEAD_KEYSIZE_BYTE_SIZE = 2;

    public final static int HEAD_VALUESIZE_BYTE_SIZE = 2;

    public final static int BODYSIZE_BYTE_SIZE = 4;

    public final static int CHECKSUM_BYTE_SIZE = 4;

    /**
     * 数据包编号
     */
    @StructField(order = 0)
    public int magic;

    /**
     * 数据帧大小
     */
    @StructField(order = 1)
    public int frameSize;

    /**
     * 协议的版本
     */
    @StructField(order = 2)
    public short version;

    /**
     * 按照协议定义是: reservedData，占位为2的字节流
     */
    @StructField(order = 3)
    public byte[] reservedData;

    /**
     * 数据包类型
     */
    @StructField(order = 4)
    public byte type;

    /**
     * 数据包状态，1个字节
     */
    @StructField(order = 5)
    public byte status;

    /**
     * messageName的字节大小
     */
    @StructField(order = 6)
    public int messageNameSize;

    @StructField(order = 7)
    public String messageName;

    /**
     * 此请求的唯一id
     */
    @StructField(order = 8)
    public long requestId;

    /**
     * 定义的几次累加的总长度
     */
    @StructField(order = 9)
    public int headSize;

    /**
     * 头部内容，为键值对
     */
    @StructField(order = 10)
    public Map<String, byte[]> headData;

    /**
     * 消息体的总字节流大小
     */
    @StructField(order = 11)
    @ArrayLengthMarker(fieldName = "bodyData")
    public int bodySize;

    /**
     * 真正正文部分，为字节流
     */
    @StructField(order = 12)
    public byte[] bodyData;

    /**
     * 校验码
     */
    @StructField(order = 13)
    public byte[] checkSum;

    /**
     * A fixed count returned as is, not summed from the size constants above;
     * getFrameTotalByteSize adds it to the variable parts.
     */
    public static int getIMFrameFixByteSize() {

        return 30;
    }

    public int getHeadDataByteSize() {
        // A null or empty head map adds nothing to the frame size.
        if (headData == null || headData.size() <= 0) {
            return 0;
        }
        int totalByteSize = 0;
        /**
         * HEAD：headKeySize(2=short)|headKey|headValueSize(2=short)|headValue|..
         */
        for (String key : headData.keySet()) {
            // Each entry costs two length slots of 2 each, plus its key and value bytes; key ab
            // with a 3-byte value costs 4+2+3=9.
            totalByteSize += HEAD_KEYSIZE_BYTE_SIZE + HEAD_VALUESIZE_BYTE_SIZE;
            // getBytes uses the platform default charset, so a non-ASCII key counts as many bytes
            // as that charset produces.
            totalByteSize += key.getBytes().length;
            byte[] valueData = headData.get(key);
            // A null value counts as zero bytes, but its length slot is still counted above.
            int valueDataByteSize = valueData != null ? valueData.length : 0;
            totalByteSize += valueDataByteSize;
        }
        return totalByteSize;
    }

    public int getMsgNameByteSize() {
        // A null or empty name counts as zero.
        if (TextUtils.isEmpty(messageName)) {
            return 0;
        }
        return messageName.getBytes().length;
    }

    public int getBodyDataByteSize() {
        return bodyData != null ? bodyData.length : 0;
    }

    /**
     * Example: name ping, no head and a 10-byte body give 30+0+4+10=44.
     */
    public int getFrameTotalByteSize() {
        return getIMFrameFixByteSize() + getHeadDataByteSize() + getMsgNameByteSize() + getBodyDataByteSize();
    }

    @Override
    public String toString() {
        // Shows the sizes and the head map but not the bodyData or checkSum bytes.
        return "IMProtocolFrame{" +
                "magic=" + magic +
                ", frameSize=" + frameSize +
                ", version=" + version +
                ", reservedData=" + Arrays.toString(reservedData) +
                ", type=" + type +
                ", status=" + status +
                ", messageNameSize=" + messageNameSize +
                ", messageName='" + messageName + '\'' +
                ", requestId=" + requestId +
                ", headSize=" + headSize +
                ", headData=" + headData +
                ", bodySize=" + bodySize +
                '}';
    }


}
