/*
 * Lists the states of an IM connection, each with a fixed int code and a text. The static block
 * fills mStatusMsp so a code can be turned back into its status.
 */
package com.ximalaya.ting.android.im.core.constants;

import java.util.HashMap;

/**
 * State of one IM connection. The codes are the ImConnectionState codes, so mStatusMsp maps a code
 * back to its status.
 */
public enum IMConnectionStatus {

    IM_IDLE(0, "IM Service Not Start."),

    CONNECTING(1, "Connecting"),

    CONNECTED(2, "Connect Success."),

    TESTING(3, "Connection is testing."),

    DISCONNECTED(4, "Disconnected"),

    KICK_OUT(5, "Login on the other device, and be kicked offline."),

    NO_NETWORK(6, "Network is unavailable."),

    TOKEN_INCORRECT(7, "Token incorrect."),

    CONN_WAIT_JOIN(8, "Connected, waiting for the join result."),

    CONN_USER_BLOCKED(9, "User blocked by server.");

    private final int code;
    private final String msg;

    IMConnectionStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getValue() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Filled once when the enum loads. Codes 0 to 9 are unique, so each maps to one status, and
     * get returns null for any other code.
     */
    public static HashMap<Integer, IMConnectionStatus> mStatusMsp = new HashMap<Integer, IMConnectionStatus>();

    static {
        // values() walks the constants in declaration order; with unique codes, no put overwrites
        // another.
        for (IMConnectionStatus status : values()) {
            mStatusMsp.put(status.code, status);
        }
    }
}
