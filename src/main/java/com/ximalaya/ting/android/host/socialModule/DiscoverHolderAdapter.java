/*
 * Base list adapter for discover feed rows that checks the list and position before handing each
 * row to updateViewDatas. It also holds two title positions that a tag stream can set. Bad input
 * throws in debug builds but is skipped silently in release, where the row is simply left as it
 * was.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover.IDiscoverFunctionAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.List;

public abstract class DiscoverHolderAdapter<T> extends HolderAdapter<T> implements IDiscoverFunctionAction.ITagStream{

    public DiscoverHolderAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public boolean hasErrorView = false;
    /**
     * -1 means not set. setNewDynamicPosition writes the first position and setHotDynamicPosition
     * the second. The hot position is private, so subclasses read it only through its getter.
     */
    protected int topicDynamicTitlePosition = -1;
    private int topicHotDynamicTitlePosition = -1;

    @Override
    public void updateViewItem(View view, int position) {
        if (listData == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("your listData is Null");
            }
            return;
        }

        // Valid positions run from 0 to size minus 1, so for a list of 3, position 3 is rejected.
        // A null view is rejected too, even though updateViewDatas is not given the view.
        if (view == null || position < 0 || position > listData.size() - 1) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("itemView == null Or position error; position = " + position + " listData size = " + listData.size());
            }
            return;
        }

        updateViewDatas(listData.get(position), position);
    }

    public abstract void updateViewDatas(T object, int position);

    @Override
    public void setNewDynamicPosition(int position) {
        topicDynamicTitlePosition = position;
    }

    public void setHotDynamicPosition(int position) {
        topicHotDynamicTitlePosition = position;
    }

    public int getTopicDynamicTitlePosition() {
        return topicDynamicTitlePosition;
    }

    public int getTopicHotDynamicTitlePosition() {
        return topicHotDynamicTitlePosition;
    }
}
