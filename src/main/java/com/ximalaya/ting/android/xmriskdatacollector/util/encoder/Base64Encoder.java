package com.ximalaya.ting.android.xmriskdatacollector.util.encoder;

import android.util.Base64;

/**
 * Standard Base64 (RFC 2045, with line breaks) of byte arrays.
 */
public class Base64Encoder {

    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.DEFAULT);
    }

    public byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
