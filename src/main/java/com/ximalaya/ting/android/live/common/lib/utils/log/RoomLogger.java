package com.ximalaya.ting.android.live.common.lib.utils.log;

import com.ximalaya.ting.android.live.common.lib.utils.LiveXdcsUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

/**
 * Trace of what happens in the current room (signalling, player, settings). Lines are logged and
 * kept in memory (the latest MAX_LINES) from enterRoom to exitRoom; upload2Xdcs sends the kept
 * lines to XDCS, e.g. when the user asks for a problem report.
 */
public class RoomLogger {

    private static final String TAG = "RoomLogger";
    private static final int MAX_LINES = 500;

    private static final RoomLogger INSTANCE = new RoomLogger();

    private final Deque<String> mLines = new ArrayDeque<>();
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    private long mRoomId;

    private RoomLogger() {
    }

    public static RoomLogger getInstance() {
        return INSTANCE;
    }

    /** Logs one line of the room trace. */
    public static void appendMessage(String message) {
        INSTANCE.append(message);
    }

    private synchronized void append(String message) {
        Logger.i(TAG, message);
        mLines.addLast(mTimeFormat.format(new Date()) + " " + message);
        while (mLines.size() > MAX_LINES) {
            mLines.removeFirst();
        }
    }

    /** Starts the trace of a room; the lines of an earlier room are dropped. */
    public void enterRoom(long roomId) {
        synchronized (this) {
            if (mRoomId != roomId) {
                mLines.clear();
            }
            mRoomId = roomId;
        }
        append("enterRoom " + roomId);
    }

    /** Ends the trace of the room; nothing happens for another room's id. */
    public void exitRoom(long roomId) {
        synchronized (this) {
            if (mRoomId != roomId) {
                return;
            }
        }
        append("exitRoom " + roomId);
        synchronized (this) {
            mLines.clear();
            mRoomId = 0;
        }
    }

    /** Sends the kept trace of the current room to XDCS. */
    public void upload2Xdcs() {
        final String content;
        synchronized (this) {
            if (mLines.isEmpty()) {
                return;
            }
            StringBuilder sb = new StringBuilder("roomId=").append(mRoomId);
            for (String line : mLines) {
                sb.append('\n').append(line);
            }
            content = sb.toString();
        }
        LiveXdcsUtil.doXDCS("RoomLogger", content);
    }
}
