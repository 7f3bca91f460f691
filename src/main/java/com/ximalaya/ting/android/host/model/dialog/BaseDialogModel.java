/*
 * Row model for a dialog item list, carrying an icon, titles, check state, color options, an
 * optional Runnable and an optional ItemType. Each constructor fills a different subset of fields.
 * The ItemType constructors chain down to the five-argument ItemType constructor and take their
 * default title from type.title. The setters at the end return this, so display flags can be
 * chained onto a constructor call.
 */
package com.ximalaya.ting.android.host.model.dialog;

public class BaseDialogModel {
    /**
     * Start value of textColor, which keeps it unless setTextColor is called; a textColor still
     * equal to INVALID_COLOR means no other value was ever set.
     */
    public static final int INVALID_COLOR = 1;

    public int resId;
    public String title;
    public boolean showArrow;//是否显示右侧箭头

    public boolean hasColorFilter = false;//是否有颜色filter 展示ImageView时
    public int color;//当hasColorFilter 为true时 颜色
    public int position;
    public Object extra;
    public String extraTitle;
    public int subResId;//副功能的icon
    public boolean checked;
    public boolean isDashDivider;
    public int checkedResId;
    public int textColor = INVALID_COLOR;

    public boolean localMarkPointed = false;// 标记是否在本地被点亮

    /**
     * Starts as an empty string rather than null, so reading it before assignment yields "".
     */
    public String checkedTitle = "";
    public String subTitle;
    public String coverUrl;
    public boolean isHuaweiSound;
    public boolean isFullDepth;// 全深度反馈

    public Runnable runnable;
    public ItemType type;

    public BaseDialogModel() {

    }

    /**
     * Only this constructor sets hasColorFilter to true. The four-argument int constructor below
     * delegates here, so rows built through either one keep the given color with the filter flag
     * on.
     */
    public BaseDialogModel(int resId, int color, String title, int position, Object extra) {
        this.resId = resId;
        this.color = color;
        this.hasColorFilter = true;
        this.title = title;
        this.extra = extra;
        this.position = position;
    }

    public BaseDialogModel(int resId, String title, int position) {
        this.resId = resId;
        this.title = title;
        this.position = position;
    }

    public BaseDialogModel(int resId, String title, int position, Object extra) {
        this.resId = resId;
        this.title = title;
        this.extra = extra;
        this.position = position;
    }

    public BaseDialogModel(int resId, String title, int position, Object extra, int subResId) {
        this.resId = resId;
        this.title = title;
        this.extra = extra;
        this.position = position;
        this.subResId = subResId;
    }

    public BaseDialogModel(int resId, String title, int position, Object extra, int subResId, String subTitle, boolean isHuaweiSound, boolean isFullDepth) {
        this.resId = resId;
        this.title = title;
        this.extra = extra;
        this.position = position;
        this.subResId = subResId;
        this.subTitle = subTitle;
        this.isHuaweiSound = isHuaweiSound;
        this.isFullDepth = isFullDepth;
    }

    public BaseDialogModel(int resId, String title, int position, Object extra, Runnable runnable) {
        this.resId = resId;
        this.title = title;
        this.extra = extra;
        this.position = position;
        this.runnable = runnable;
    }

    /**
     * End of the ItemType constructor chain. resId, color, subResId and runnable keep their
     * defaults on this path.
     */
    public BaseDialogModel(ItemType type, String title, int position, Object extra, String extraTitle) {
        this.type = type;
        this.title = title;
        this.position = position;
        this.extra = extra;
        this.extraTitle = extraTitle;
    }

    public BaseDialogModel(ItemType type, int position) {
        // Reads type.title, so a null type throws NullPointerException. The same holds for every
        // constructor that passes type.title.
        this(type, type.title, position);
    }

    public BaseDialogModel(ItemType type, int position, Object extra) {
        this(type, type.title, position, extra);
    }

    public BaseDialogModel(ItemType type, String title, int position) {
        this(type, title, position, null);
    }

    public BaseDialogModel(ItemType type, String title, int position, Object extra) {
        this(type, title, position, extra, null);
    }

    public BaseDialogModel(ItemType type, int position, String extraTitle) {
        // The null fills the Object extra slot, so this reaches the four-argument ItemType
        // constructor with no extra and with type.title as the title.
        this(type, position, null, extraTitle);
    }

    public BaseDialogModel(ItemType type, int position, Object extra, String extraTitle) {
        this(type, type.title, position, extra, extraTitle);
    }

    public BaseDialogModel(int resId, int color, String title, int position) {
        // Passes "" as extra, so rows built this way have an empty-string extra rather than null.
        this(resId, color, title, position, "");
    }

    public BaseDialogModel setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    public BaseDialogModel setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public BaseDialogModel setDashDivider(boolean dashDivider) {
        isDashDivider = dashDivider;
        return this;
    }
}
