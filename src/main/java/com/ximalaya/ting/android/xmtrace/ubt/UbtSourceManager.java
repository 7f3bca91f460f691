package com.ximalaya.ting.android.xmtrace.ubt;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.model.UbtSourceInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Hands out the current source trail once per play key. */
public class UbtSourceManager {

    private static final UbtSourceManager INSTANCE = new UbtSourceManager();
    private final Set<String> mPlayedKeys = Collections.synchronizedSet(new HashSet<String>());

    public static UbtSourceManager getInstance() {
        return INSTANCE;
    }

    /** Whether the source of this key was already handed out. */
    public boolean hasPlayed(String key) {
        return key != null && mPlayedKeys.contains(key);
    }

    /**
     * The current source trail as JSON when it was started by one of the meta ids (any when the
     * list is empty), else ""; the key then counts as played.
     */
    public String getUbtSource(String key, List<Integer> metaIds) {
        if (key != null) {
            mPlayedKeys.add(key);
        }
        UbtSourceInfo info = XMTraceApi.getInstance().getCurrentUbtSourceInfo();
        if (info == null || info.ubtSource == null) {
            return "";
        }
        if (metaIds != null && !metaIds.isEmpty() && !metaIds.contains(info.metaId)) {
            return "";
        }
        return new Gson().toJson(info.ubtSource);
    }
}
