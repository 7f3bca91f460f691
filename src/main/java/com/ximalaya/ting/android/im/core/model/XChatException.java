package com.ximalaya.ting.android.im.core.model;

/**
 * Error met while connecting to an IM host; kept on the HostAddress for the connect report.
 */
public class XChatException extends Exception {

    public XChatException(String message) {
        super(message);
    }

    public XChatException(String message, Throwable cause) {
        super(message, cause);
    }
}
