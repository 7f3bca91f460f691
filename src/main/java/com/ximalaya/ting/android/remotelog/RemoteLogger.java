package com.ximalaya.ting.android.remotelog;

import android.util.Log;

import com.ximalaya.ting.android.remotelog.model.DeviceInfo;
import com.ximalaya.ting.android.remotelog.socket.DebugConnection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Streams log lines to a debug host over a {@link DebugConnection}. Logs arrive from any process
 * through {@link LogReceiver}; they are sent only while a connection was started with
 * {@link #connect}, and dropped otherwise.
 */
public class RemoteLogger {

    private static final String TAG = "RemoteLogger";

    private volatile DebugConnection connection;

    private RemoteLogger() {
    }

    private static final class Holder {
        private static final RemoteLogger INSTANCE = new RemoteLogger();
    }

    public static RemoteLogger getInstance() {
        return Holder.INSTANCE;
    }

    /** Opens a link to the debug host described by deviceInfo (closing any previous one). */
    public synchronized void connect(DeviceInfo deviceInfo, DebugConnection.ConnectCallback callback) {
        close();
        connection = new DebugConnection(deviceInfo);
        connection.connect(callback);
    }

    public synchronized void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    public boolean isConnected() {
        return connection != null;
    }

    /** Sends one log line: "time process level/tag: message". */
    public void log(int level, String tag, String message, String processName) {
        DebugConnection current = connection;
        if (current == null) {
            return;
        }
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        current.send(time + " " + processName + " " + levelName(level) + "/" + tag + ": " + message);
    }

    private static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return String.valueOf(level);
        }
    }
}
