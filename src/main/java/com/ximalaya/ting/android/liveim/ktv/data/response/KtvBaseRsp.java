/*
 * Holds the result code, reason and unique id that KTV responses share, each set once by the
 * constructor.
 */
package com.ximalaya.ting.android.liveim.ktv.data.response;

public class KtvBaseRsp {
    public int mResultCode;
    public String mReason;
    public long mUniqueId;

    public KtvBaseRsp(int resultCode, String reason, long uniqueId) {
        mResultCode = resultCode;
        mReason = reason;
        mUniqueId = uniqueId;
    }
}
