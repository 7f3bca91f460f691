package com.ximalaya.ting.android.im.xchat.callback;

/**
 * Listener for database SQLiteException reports. Only the message text is passed, not the
 * exception.
 */
public interface IGetDBSQLExceptionCallback {
	/**
	 * 数据库发生了SQLiteException时，触发该回调方法。
	 * @param errorMessage 错误信息
	 */
	void onGetDbException(String errorMessage);
}
