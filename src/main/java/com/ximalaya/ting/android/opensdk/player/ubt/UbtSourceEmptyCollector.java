/*
 * Lazily created singleton that runs an installed stack collector on request. collect calls
 * traceStack only while collecting is enabled (the default) and a collector has been set;
 * otherwise it does nothing. shouldCollect and setStackCollector change these two conditions at
 * any time.
 */
package com.ximalaya.ting.android.opensdk.player.ubt;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class UbtSourceEmptyCollector {

    public static UbtSourceEmptyCollector getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private UbtSourceEmptyCollector() {}

    private static class SingleTonHolder {
        private static final UbtSourceEmptyCollector INSTANCE = new UbtSourceEmptyCollector();
    }

    public interface IStackCollector {
        void traceStack();
    }

    private boolean shouldCollect = true;
    private IStackCollector mCollector;

    public void collect(Context mContext) {
        boolean isDebug = ConstantsOpenSdk.isDebug;
        if (shouldCollect && mCollector != null) {
            mCollector.traceStack();
        }
    }

    public void shouldCollect(boolean shouldCollect) {
        this.shouldCollect = shouldCollect;
    }

    public void setStackCollector(IStackCollector collector) {
        mCollector = collector;
    }
}
