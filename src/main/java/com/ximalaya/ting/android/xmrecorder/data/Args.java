package com.ximalaya.ting.android.xmrecorder.data;

import androidx.core.util.Pools;

/** A command for a recorder thread: its type and parameters; pooled (obtain / recycle). */
public class Args {
    private static final Pools.SynchronizedPool<Args> POOL = new Pools.SynchronizedPool<>(20);

    private int type;
    private Object[] params;

    public static Args obtain() {
        Args args = POOL.acquire();
        return args != null ? args : new Args();
    }

    public static void recycle(Args args) {
        if (args == null) {
            return;
        }
        args.type = 0;
        args.params = null;
        try {
            POOL.release(args);
        } catch (IllegalStateException alreadyInPool) {
            // released twice: it is in the pool already
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }
}
