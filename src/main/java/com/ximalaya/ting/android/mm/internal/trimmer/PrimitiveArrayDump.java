/*
 * Header of one primitive array dump plus the input offset of its elements.
 */
package com.ximalaya.ting.android.mm.internal.trimmer;

class PrimitiveArrayDump {
    long arrayObjectId;
    int stackTraceSerialNumber;
    int elementCount;
    int elementType;
    long valueOffset;
}
