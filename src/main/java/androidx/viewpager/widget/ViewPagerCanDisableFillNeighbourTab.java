package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Declared in the ViewPager package so it can override the package-private populate(int) and read
 * mCurItem, mAdapter and ItemInfo directly.
 */
public class ViewPagerCanDisableFillNeighbourTab extends ViewPager {

    private final static String TAG = ViewPagerCanDisableFillNeighbourTab.class.getSimpleName();

    private boolean mDisableFillNeighbourTab;
    private Field mFieldPopulatePending;
    private Method mMethodSortChildDrawingOrder;
    private Method mMethodCalculatePageOffsets;
    private ArrayList<ItemInfo> mItemsFromSuper;

    public ViewPagerCanDisableFillNeighbourTab(Context context) {
        super(context);
    }

    public ViewPagerCanDisableFillNeighbourTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // When filling of neighbour tabs is disabled, only the current page is populated.
    @Override
    void populate(int item) {
        if (mDisableFillNeighbourTab) {
            int curItem = this.mCurItem;
            ViewPager.ItemInfo oldCurInfo = null;
            // The old current page's info is taken before mCurItem changes, so page offsets are
            // laid out relative to it.
            if (curItem != item) {
                oldCurInfo = this.infoForPosition(this.mCurItem);
                this.mCurItem = item;
            }

            if (this.mAdapter == null) {
                callSortChildDrawingOrder();
                return;
            }

            if (this.isPopulatePending()) {
                callSortChildDrawingOrder();
                return;
            }

            // Returns before startUpdate, so no adapter update is begun while detached.
            if (this.getWindowToken() == null) {
                return;
            }

            this.mAdapter.startUpdate(this);
            int count = this.mAdapter.getCount();

            ArrayList<ViewPager.ItemInfo> items = getItems();
            // If mItems cannot be read, the normal populate runs and neighbours are filled anyway.
            if (items == null) {
                super.populate(item);
                return;
            }

            ViewPager.ItemInfo curItemInfo = null;
            int curIndex;
            // Stops at the first item at or past mCurItem; curIndex is then where a new current
            // item is inserted.
            for(curIndex = 0; curIndex < items.size(); ++curIndex) {
                ViewPager.ItemInfo item1 = (ViewPager.ItemInfo)items.get(curIndex);
                if (item1.position >= this.mCurItem) {
                    if (item1.position == this.mCurItem) {
                        curItemInfo = item1;
                    }
                    break;
                }
            }

            // An empty adapter gets no item, and the offset and primary-item calls below are
            // skipped.
            if (curItemInfo == null && count > 0) {
                curItemInfo = this.addNewItem(this.mCurItem, curIndex);
            }

            if (curItemInfo != null) {
                callCalculatePageOffsets(curItemInfo, curIndex, oldCurInfo);
                this.mAdapter.setPrimaryItem(this, this.mCurItem, curItemInfo.object);
            }

            this.mAdapter.finishUpdate(this);
            int childCount = this.getChildCount();

            // No page is destroyed here; items already held for other positions stay.
            for(int i = 0; i < childCount; ++i) {
                View chid = this.getChildAt(i);
                ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams)chid.getLayoutParams();
                layoutParams.childIndex = i;
                // A widthFactor of 0 marks a child whose params have not yet been filled from its
                // ItemInfo.
                if (!layoutParams.isDecor && layoutParams.widthFactor == 0.0F) {
                    ViewPager.ItemInfo itemInfo1 = this.infoForChild(chid);
                    if (itemInfo1 != null) {
                        layoutParams.widthFactor = itemInfo1.widthFactor;
                        layoutParams.position = itemInfo1.position;
                    }
                }
            }

            callSortChildDrawingOrder();
            // Focus stays if it is already inside the current page; otherwise it moves to the
            // first current-page child that accepts it.
            if (this.hasFocus()) {
                View focused = this.findFocus();
                if (focused != null) {
                    ViewPager.ItemInfo itemInfo2 = this.infoForAnyChild(focused);
                    if (itemInfo2 != null && itemInfo2.position == this.mCurItem) {
                        return;
                    }
                }

                for(int i2 = 0; i2 < this.getChildCount(); ++i2) {
                    View child = this.getChildAt(i2);
                    ViewPager.ItemInfo itemInfo2 = this.infoForChild(child);
                    if (itemInfo2 != null && itemInfo2.position == this.mCurItem && child.requestFocus(FOCUS_FORWARD)) {
                        break;
                    }
                }
            }
        } else {
            super.populate(item);
        }
    }

    /**
     * Repopulates only when the setting actually changes.
     */
    public void disableFillNeighbourTab(boolean disable) {
        if (disable != mDisableFillNeighbourTab) {
            mDisableFillNeighbourTab = disable;
            populate();
        }
    }

    /**
     * The reference to mItems is kept after the first successful read; a failed read leaves it
     * null and is retried on the next call.
     */
    private ArrayList<ItemInfo> getItems() {
        if (mItemsFromSuper == null) {
            long startTime = System.currentTimeMillis();
            try {
                mItemsFromSuper = (ArrayList<ItemInfo>) FieldUtils.readField(this, "mItems", true);
            } catch (Exception ex) {
                Logger.e(TAG, ex.toString());
            }
            Logger.i(TAG, "getItems cost time " + (System.currentTimeMillis() - startTime));
        }
        return mItemsFromSuper;
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    private boolean isPopulatePending() {
        long startTime = System.currentTimeMillis();
        boolean pending = false;
        try {
            if (mFieldPopulatePending == null) {
                mFieldPopulatePending = ViewPager.class.getDeclaredField("mPopulatePending");
                mFieldPopulatePending.setAccessible(true);
            }
            pending = (boolean) mFieldPopulatePending.get(this);
        } catch (Exception ex) {
            Logger.e(TAG, ex.toString());
        }
        Logger.i(TAG, "isPopulatePending cost time " + (System.currentTimeMillis() - startTime));
        return pending;
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    private void callSortChildDrawingOrder() {
        long startTime = System.currentTimeMillis();
        try {
            if (mMethodSortChildDrawingOrder == null) {
                mMethodSortChildDrawingOrder = ViewPager.class.getDeclaredMethod("sortChildDrawingOrder");
                mMethodSortChildDrawingOrder.setAccessible(true);
            }
            mMethodSortChildDrawingOrder.invoke(this);
        } catch (Exception ex) {
            Logger.e(TAG, ex.toString());
        }
        Logger.i(TAG, "callSortChildDrawingOrder cost time " + (System.currentTimeMillis() - startTime));
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    private void callCalculatePageOffsets(ItemInfo curItem, int curIndex, ItemInfo oldCurInfo) {
        long startTime = System.currentTimeMillis();
        try {
            if (mMethodCalculatePageOffsets == null) {
                mMethodCalculatePageOffsets = ViewPager.class.getDeclaredMethod("calculatePageOffsets", ItemInfo.class, int.class, ItemInfo.class);
                mMethodCalculatePageOffsets.setAccessible(true);
            }
            mMethodCalculatePageOffsets.invoke(this, curItem, curIndex, oldCurInfo);
        } catch (Exception ex) {
            Logger.e(TAG, ex.toString());
        }
        Logger.i(TAG, "callCalculatePageOffsets cost time " + (System.currentTimeMillis() - startTime));
    }
}
