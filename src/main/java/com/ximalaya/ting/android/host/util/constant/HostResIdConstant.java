package com.ximalaya.ting.android.host.util.constant;

/**
 * Drawable ids indexed by level, for the anchor and organization level badges. The project has no
 * level badge drawables yet, so every entry is 0, which callers treat as "no icon" and hide the
 * badge. Put the R.drawable ids here, index = level, once the drawables exist.
 */
public class HostResIdConstant {

    /** Highest level a badge is looked up for; the arrays hold levels 0 to MAX_LEVEL. */
    public static final int MAX_LEVEL = 30;

    public static final int[] ANCHOR_LEVEL_ICON = new int[MAX_LEVEL + 1];

    public static final int[] ORGANIZATION_LEVEL_ICON = new int[MAX_LEVEL + 1];
}
