/*
 * Fixed value form of a share destination: all four values are final and set in a constructor. The
 * second constructor reads another destination's values once, so the item can stand wherever
 * IShareTypeEnum is expected without holding the source.
 */
package com.ximalaya.ting.android.shareservice;

import com.ximalaya.ting.android.shareservice.base.IShareDstType;

/**
 * One entry of a share panel: its icon, title, place and the destination's English name.
 */
public class ShareItem implements IShareDstType.IShareTypeEnum {
    private final int iconResId;
    private final String title;
    private final int index;
    private final String enName;

    public ShareItem(int iconResId, String title, int index, String enName) {
        this.iconResId = iconResId;
        this.title = title;
        this.index = index;
        this.enName = enName;
    }

    public ShareItem(IShareDstType.IShareTypeEnum shareType) {
        // Each of the four getters is called once. A null shareType throws before any field is
        // set.
        this(shareType.getIconResId(), shareType.getTitle(), shareType.getIndex(), shareType.getEnName());
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getEnName() {
        return enName;
    }
}
