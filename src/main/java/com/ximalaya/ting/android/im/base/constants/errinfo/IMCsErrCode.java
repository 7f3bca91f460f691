package com.ximalaya.ting.android.im.base.constants.errinfo;

/**
 * Result codes of the IM connect server (cs) for a join. Codes from SERVICE_ERR_BEGIN on are
 * failures of the service itself (busy, down, internal error): the join may be tried again;
 * lower positive codes reject the login itself (token, parameters).
 */
public class IMCsErrCode {

    public static final int SERVICE_ERR_BEGIN = 500;

    public static boolean isServiceSelfDown(int resultCode) {
        return resultCode >= SERVICE_ERR_BEGIN;
    }
}
