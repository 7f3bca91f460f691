package com.ximalaya.ting.android.schema.message;

/**
 * 协议参数
 *
 */
public class ExitAppMessage extends SchemaMessage {
}
