package com.xiaomi.assemble.control;

/**
 * Settings of the OPPO (COS) push channel, like HmsPushConfig for Huawei.
 */
public class COSPushConfig {
    static final boolean DEBUG = false;
}
