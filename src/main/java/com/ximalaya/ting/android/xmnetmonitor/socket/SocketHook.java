/*
 * Switches socket monitoring on or off through SocketHookFactory, installing it as the
 * process-wide socket implementation factory when started.
 */
package com.ximalaya.ting.android.xmnetmonitor.socket;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * SocketHook 操作
 */
public class SocketHook {
    public static void startHook() throws IOException {
        try {
            SocketHookFactory.initSocket();
            SocketHookFactory.setHook(true);

            try {
                // Socket accepts a factory only once per process, so a repeated start only
                // re-enables the flag; stopHook likewise only clears it.
                Socket.setSocketImplFactory(new SocketHookFactory());
            } catch (SocketException e) {
                // 工厂已被设置过时忽略
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public static boolean isHookSuccess() {
        return SocketHookFactory.isHookSuccess();
    }

    public static void stopHook() {
        SocketHookFactory.setHook(false);
    }
}
