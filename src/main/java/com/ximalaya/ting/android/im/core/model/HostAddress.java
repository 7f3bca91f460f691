/*
 * Mutable holder of a host, port and token for one connection, plus an optional exception that is
 * kept only to build an error message.
 */
package com.ximalaya.ting.android.im.core.model;

public class HostAddress{

    private String mHost;
    private int mPort;
    private String mToken;
    private Exception mException;

    public HostAddress(String mHost,  int mPort, String token) {
        this.mHost = mHost;
        this.mPort = mPort;
        this.mToken = token;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String mHost) {
        this.mHost = mHost;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int mPort) {
        this.mPort = mPort;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public void setException(Exception mException) {
        this.mException = mException;
    }

    /**
     * HostAddress has no toString of its own, so the prefix is Object's class-name-and-hash form;
     * with no exception set, the tail reads No error logged.
     */
    public String getErrorMessage() {
        String errorMessage;
        if (mException == null) {
            errorMessage = "No error logged";
        } else {
            errorMessage = mException.getMessage();
        }
        return this.toString() + " Exception: " + errorMessage;
    }

    /**
     * Joins host and port with a colon, so host h and port 8080 give h:8080.
     */
    public String getHostWholeInfo() {
        return mHost + ":" + mPort;
    }
}
