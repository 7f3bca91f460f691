/*
 * Remembers the last load action, refresh or load-more, as static state for two lists, follow and
 * subscribe. Each list's view uses this to decide whether its horizontal list jumps to its start.
 * currLoadAction sets both flags together, and each reset method puts one flag back to load-more,
 * the starting value.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

/**
 * 动态数据加载action类型记录
 * <p>
 * 记录当前操作类型（刷新、上拉加载），用于决定横向RV是否滚到头部
 */
public class DynamicLoadActionMemo {

    public static final int TYPE_LOAD_ACTION_REFRESH = 0;

    public static final int TYPE_LOAD_ACTION_MORE = 1;

    private static int loadActionType4Follow = TYPE_LOAD_ACTION_MORE;

    private static int loadActionType4Subscribe = TYPE_LOAD_ACTION_MORE;

    /**
     * Any value other than TYPE_LOAD_ACTION_REFRESH makes both scroll checks return false until
     * refresh is set again.
     */
    public static void currLoadAction(int loadActionType) {
        loadActionType4Follow = loadActionType;
        loadActionType4Subscribe = loadActionType;
    }

    public static void resetTypeAfterGetView4Follow() {
        loadActionType4Follow = TYPE_LOAD_ACTION_MORE;
    }

    public static void resetTypeAfterGetView4Subscribe() {
        loadActionType4Subscribe = TYPE_LOAD_ACTION_MORE;
    }


    public static boolean willHorizontalRVScroll2Head4Follow() {
        return loadActionType4Follow == TYPE_LOAD_ACTION_REFRESH;
    }

    public static boolean willHorizontalRVScroll2Head4Subscribe() {
        return loadActionType4Subscribe == TYPE_LOAD_ACTION_REFRESH;
    }
}
