/*
 * Backs the A/B-test library's key-value storage with BaseMmkvUtil. spProvide wraps a store opened
 * under the given name in a private SpUtils adapter, whose methods forward one-to-one to the
 * matching BaseMmkvUtil calls.
 */
package com.ximalaya.ting.android.host.manager.abtest;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.util.BaseMmkvUtil;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils;

/**
 * xmabtest模块的存储模块
 */
public class SpProvider implements ISpProvider {
    @Override
    public ISpUtils spProvide(Context context, String name) {
        // Creates a new adapter and BaseMmkvUtil on every call; nothing is cached here.
        return new SpUtils(context, name);
    }

    /**
     * Private, with a private constructor, so spProvide is the only way to obtain one.
     */
    private static class SpUtils implements ISpUtils {
        private BaseMmkvUtil mmkvUtil;

        private SpUtils(Context context, String name) {
            mmkvUtil = new BaseMmkvUtil(context, name);
        }

        @Override
        public void putString(String key, String value) {
            mmkvUtil.saveString(key, value);
        }

        @Override
        public String getString(String key, String defValue) {
            return mmkvUtil.getString(key, defValue);
        }

        @Override
        public boolean contains(String key) {
            return mmkvUtil.containsKey(key);
        }

        @Override
        public void clear() {
            mmkvUtil.clear();
        }

        @Override
        public void remove(String key) {
            mmkvUtil.removeKey(key);
        }


    }
}
