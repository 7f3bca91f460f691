package com.ximalaya.ting.android.im.imlog.data;

/**
 * One log line of a business module (its log config is chosen by module), kept in the pool of
 * IMLogItemPool through next.
 */
public class LogItemModule {

    public long timeStamp;
    public String timeTxt;
    public String level;
    public String module;
    public String submodule;
    public String position;
    public String content;

    private LogItemModule next;

    public LogItemModule getNext() {
        return next;
    }

    public void setNext(LogItemModule next) {
        this.next = next;
    }

    /** Empties the item before it goes back to the pool. */
    public void clear() {
        timeStamp = 0;
        timeTxt = null;
        level = null;
        module = null;
        submodule = null;
        position = null;
        content = null;
        next = null;
    }

    /** The line written to the log file: time, level, sub-module, position and content. */
    public String getPrintString() {
        StringBuilder sb = new StringBuilder();
        sb.append(timeTxt != null ? timeTxt : String.valueOf(timeStamp));
        sb.append(' ').append(level != null ? level : "");
        sb.append(" [").append(submodule != null ? submodule : "").append(']');
        if (position != null && position.length() > 0) {
            sb.append(" (").append(position).append(')');
        }
        sb.append(' ').append(content != null ? content : "");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "LogItemModule{module=" + module + ", " + getPrintString() + "}";
    }
}
