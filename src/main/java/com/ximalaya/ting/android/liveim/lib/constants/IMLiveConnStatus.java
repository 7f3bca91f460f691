/*
 * Connection states exposed to live-room code, each with a numeric code and an English message,
 * plus two static lookup tables: one from code to state, and one translating the core IM library's
 * IMConnectionStatus into these states. Both lookups return IM_IDLE for anything unmapped, so
 * callers never receive null.
 */
package com.ximalaya.ting.android.liveim.lib.constants;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;

import java.util.HashMap;

public enum IMLiveConnStatus {

	IM_IDLE(-2, "IM Service Not Start."),

    NO_NETWORK(-1, "Network is unavailable."),

    CONNECTED(0, "Connect Success."),

    CONNECTING(1, "Connecting"),

    DISCONNECTED(2, "Disconnected"),

    KICK_OUT(3, "Login on the other device, and be kicked offline."),

    TOKEN_INCORRECT(4, "Token incorrect."),

    /** 服务器封禁了用户 **/
    CONN_USER_BLOCKED(5, "User blocked by server.");

    private int code;
    private String msg;

    private IMLiveConnStatus(int id, String msg) {
        this.code = id;
        this.msg = msg;
    }

    public int getValue() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Example: 5 gives CONN_USER_BLOCKED, while 7 or -3 gives IM_IDLE, the same result as a real
     * -2.
     */
    public static IMLiveConnStatus getLiveIMStatus(int id) {
    	IMLiveConnStatus rc = mStatusMsp.get(Integer.valueOf(id));
    	return rc != null ? rc : IM_IDLE;
    }

    /**
     * Built with an anonymous HashMap subclass whose initializer runs after every enum constant
     * exists, so getValue() is available; all eight constants are registered.
     */
    public static HashMap<Integer, IMLiveConnStatus> mStatusMsp = new HashMap<Integer, IMLiveConnStatus>(){{
		put(IM_IDLE.getValue(), IM_IDLE);
		put(CONNECTING.getValue(), CONNECTING);
		put(CONNECTED.getValue(), CONNECTED);
		put(DISCONNECTED.getValue(), DISCONNECTED);
		put(KICK_OUT.getValue(), KICK_OUT);
		put(NO_NETWORK.getValue(), NO_NETWORK);
		put(TOKEN_INCORRECT.getValue(), TOKEN_INCORRECT);
		put(CONN_USER_BLOCKED.getValue(), CONN_USER_BLOCKED);
	}};

	/**
	 * Several core states collapse into one: CONN_WAIT_JOIN reads as CONNECTING and TESTING as
	 * CONNECTED. CONN_USER_BLOCKED has no core source here, so it is reachable only through
	 * getLiveIMStatus.
	 */
	public static HashMap<IMConnectionStatus, IMLiveConnStatus> mRelatedMap = new
            HashMap<IMConnectionStatus, IMLiveConnStatus>(){{
		put(IMConnectionStatus.IM_IDLE, IMLiveConnStatus.IM_IDLE);
		put(IMConnectionStatus.CONNECTING, IMLiveConnStatus.CONNECTING);
		put(IMConnectionStatus.CONN_WAIT_JOIN, IMLiveConnStatus.CONNECTING);
		put(IMConnectionStatus.CONNECTED, IMLiveConnStatus.CONNECTED);
		put(IMConnectionStatus.TESTING, IMLiveConnStatus.CONNECTED);
		put(IMConnectionStatus.NO_NETWORK, IMLiveConnStatus.NO_NETWORK);
		put(IMConnectionStatus.DISCONNECTED, IMLiveConnStatus.DISCONNECTED);
		put(IMConnectionStatus.KICK_OUT, IMLiveConnStatus.KICK_OUT);
		put(IMConnectionStatus.TOKEN_INCORRECT, IMLiveConnStatus.TOKEN_INCORRECT);
	}};

	public static IMLiveConnStatus getLiveStatusByCoreStatus(IMConnectionStatus status) {
		IMLiveConnStatus rc = mRelatedMap.get(status);
		return rc != null ? rc : IM_IDLE;
	}

}
