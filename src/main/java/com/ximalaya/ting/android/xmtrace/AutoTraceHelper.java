package com.ximalaya.ting.android.xmtrace;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Binds the data shown by a view to it, so that automatic click traces can name what was clicked. */
public class AutoTraceHelper {

    public static final String MODULE_DEFAULT = "default";

    private static final Map<View, DataWrap> sBound = new WeakHashMap<>();

    /** Data with its position in a list. */
    public static class DataWrap {
        public final int index;
        public final Object data;
        public final String moduleType;

        public DataWrap(int index, Object data) {
            this(index, data, MODULE_DEFAULT);
        }

        private DataWrap(int index, Object data, String moduleType) {
            this.index = index;
            this.data = data;
            this.moduleType = moduleType;
        }
    }

    public static void bindData(View view, Object data) {
        bindData(view, MODULE_DEFAULT, data);
    }

    public static void bindData(View view, int moduleType, Object data) {
        bindData(view, String.valueOf(moduleType), data);
    }

    public static void bindData(View view, String moduleType, Object data) {
        if (view == null) {
            return;
        }
        DataWrap wrap;
        if (data instanceof DataWrap) {
            DataWrap given = (DataWrap) data;
            wrap = MODULE_DEFAULT.equals(moduleType) ? given : new DataWrap(given.index, given.data, moduleType);
        } else {
            wrap = new DataWrap(-1, data, moduleType);
        }
        synchronized (sBound) {
            sBound.put(view, wrap);
        }
    }

    /** What was bound to the view, or null. */
    public static DataWrap getBoundData(View view) {
        synchronized (sBound) {
            return view == null ? null : sBound.get(view);
        }
    }
}
