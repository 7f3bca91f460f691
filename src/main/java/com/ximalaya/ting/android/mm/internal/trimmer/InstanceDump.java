/*
 * Header of one instance dump plus the input offset of its field bytes.
 */
package com.ximalaya.ting.android.mm.internal.trimmer;

class InstanceDump {

    long objectId;
    int stackTraceSerialNumber;
    long classObjectId;
    int followsBytes;
    long valueOffset;
}
