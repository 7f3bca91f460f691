// Stand-in for the xlog decoder library (com.xmly.xlogdecodelib): not served by any registry; decoding the compressed,
// encrypted xlog format needs its native library. Here nothing can be decoded, so decode returns null.
package com.xmly.xlogdecodelib;

import java.io.File;

public class XLogDecoder {
    private XLogDecoder() {
    }

    /** Null: the file cannot be decoded without the native decoder. */
    public static byte[] decode(File file) {
        return null;
    }
}
