/*
 * Holds integer error codes built as a base of 11000 plus a small offset, and one separate
 * database error code that is not offset; the class has only constants.
 */
package com.ximalaya.ting.android.im.xchat.constants;

public class XChatErrorCode {
	
	/**
	 * Every code built from this base falls between 11001 (offset 1) and 11012 (offset 0x0c).
	 */
	public static final int BUZ_ERRCODE_BEGIN = 11000;
	public static final int BUZ_XCHAT_ERR_BEGIN_INDEX = 11000;

	public static final int ERR_LOGIN_INIT_FAIL = BUZ_ERRCODE_BEGIN+1; // 登录参数初始化失败
	public static final int ERR_LOGIN_ILLEGAL_PARAMETER = BUZ_ERRCODE_BEGIN+2; // 登录传入非法参数
	public static final int ERR_LOGIN_REQ_CSINFO_HTTP_FAIL_RELOGIN = BUZ_ERRCODE_BEGIN+3; // 所有http请求cs服务器信息失败，可以重新登录
	public static final int ERR_LOGIN_REQ_CSINFO_HTTP_FAIL_STOP = BUZ_ERRCODE_BEGIN+4; // 所有http请求cs服务器信息失败
	public static final int ERR_LOGIN_REQ_CSINFO_HTTP_RES = BUZ_ERRCODE_BEGIN+5; // http请求cs服务器信息返回错误内容
	public static final int ERR_LOGIN_REQ_CSINFO_SERVER_BUSY = BUZ_ERRCODE_BEGIN+6; // 所有http请求cs返回服务器繁忙
	public static final int ERR_SEND_ILLEGAL_PARAMETER = BUZ_ERRCODE_BEGIN+7;
	
	/**
	 * The hex offsets give plain sums: 0x05 yields 11005 and 0x08 yields 11008, the same numbers
	 * the decimal offsets 5 and 8 would give.
	 */
	public static final int ERROR_CODE_ILLEGAL_ARGUMENT = BUZ_ERRCODE_BEGIN+0x05;
	public static final int ERROR_CODE_HTTP_ERROR = BUZ_ERRCODE_BEGIN+0x06;
	public static final int ERROR_CODE_DB_ERROR = BUZ_ERRCODE_BEGIN+0x07;
	public static final int ERROR_CODE_UNKNOW_SESSION_TYPE = BUZ_ERRCODE_BEGIN+0x08;

	public static final int ERROR_CODE_SENDFILE_NO_EXIST = BUZ_ERRCODE_BEGIN+0x09;
	public static final int ERROR_CODE_SENDPIC_PRE_FAIL = BUZ_ERRCODE_BEGIN+0x0a;
	public static final int ERROR_CODE_SENDVOICE_PRE_FAIL = BUZ_ERRCODE_BEGIN+0x0b;
	public static final int ERROR_CODE_SENDPIC_NOFUNC = BUZ_ERRCODE_BEGIN+0x0c;
	
	/**
	 * Not added to the base, so it stays at 100, outside the 11001..11012 range.
	 */
	public static final int CODE_XCHAT_DB_ERROR = 100;
}
