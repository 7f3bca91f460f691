/*
 * Clears live rooms and the player page off MainActivity's fragment stack, and reads typed
 * fragment arguments. checkAndRemoveLiveFragment first drops the player fragment and then pops
 * each route's room by its class tag. Then, depending on liveType, it tests the current fragment
 * against every route but one and pops the top when a route claims it. Every router call runs in
 * its own try/catch, so a route whose call throws is logged and skipped and the cleanup continues.
 */
package com.ximalaya.ting.android.live.host.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.manager.play.PlayerManager;
import com.ximalaya.ting.android.live.host.liverouter.LiveRouter;

public class LiveHostFragmentUtil {
    /**
     * Type codes for checkAndRemoveLiveFragment. Only LIVE_LISTEN selects a branch there, so
     * LIVE_VIDEO and LIVE_VIDEO_HOST get only the player and tagged-room removals.
     */
    public final static int LIVE_VIDEO = 10000;
    public final static int LIVE_LISTEN = 10001;
    public final static int LIVE_VIDEO_HOST = 10002;

    /**
     * Does nothing when mainActivity or its getMcManageFragment() is null. Otherwise all removals
     * run before the current fragment is read, so the checks see whatever is on top after them.
     */
    public static void checkAndRemoveLiveFragment(MainActivity mainActivity, int liveType) {
        if (mainActivity != null && mainActivity.getMcManageFragment() != null) {
            // Player page first, then every tagged room, before the type-specific checks below.
            removePlayerFragment(mainActivity);
            removeAllLiveTopFragment(mainActivity);
            // Read once; all checks in a branch test this same reference.
            Fragment currentFragment = mainActivity.getMcManageFragment().getCurrentFragment();
            // liveType 0: the Hall, Ktv, Video and Listen routes are asked; the Lamia route is
            // not.
            if (0 == liveType) {
                try {
                    if (LiveRouter.getHallAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (LiveRouter.getKtvAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (LiveRouter.getVideoAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (LiveRouter.getListenAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (12 == liveType) {
                try {
                    if (LiveRouter.getLamiaAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (LiveRouter.getKtvAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (LiveRouter.getVideoAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (LiveRouter.getListenAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (LIVE_LISTEN == liveType){ // 听直播
                try {
                    if (LiveRouter.getLamiaAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (LiveRouter.getHallAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (LiveRouter.getKtvAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (LiveRouter.getVideoAction().isRoomFragment(currentFragment)) {
                        mainActivity.getMcManageFragment().removeTopFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pops, in a fixed order, the fragment tagged with the canonical name of each room class:
     * Lamia, Hall, Ktv, the two Video classes, Listen, then Conch.
     */
    private static void removeAllLiveTopFragment(MainActivity mainActivity) {
        if (mainActivity == null || mainActivity.getMcManageFragment() == null) {
            return;
        }

        try {
            // A null route or null class causes a NullPointerException that the catch absorbs, so
            // only this one removal is skipped.
            Class fragmentClass = LiveRouter.getLamiaAction().getRoomClass();
            // The returned fragment is ignored; only the removal matters.
            mainActivity.getMcManageFragment().removeTopAndReturnTagFragment(fragmentClass.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class fragmentClass = LiveRouter.getHallAction().getRoomClass();
            mainActivity.getMcManageFragment().removeTopAndReturnTagFragment(fragmentClass.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class fragmentClass = LiveRouter.getKtvAction().getRoomClass();
            mainActivity.getMcManageFragment().removeTopAndReturnTagFragment(fragmentClass.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The two Video room classes sit in separate try blocks, so a failure on one does not
            // skip the other.
            Class fragmentClass = LiveRouter.getVideoAction().getCourseLiveLandRoomClass();
            mainActivity.getMcManageFragment().removeTopAndReturnTagFragment(fragmentClass.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class fragmentClass = LiveRouter.getVideoAction().getPersonLivePortRoomClass();
            mainActivity.getMcManageFragment().removeTopAndReturnTagFragment(fragmentClass.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class fragmentClass = LiveRouter.getListenAction().getRoomClass();
            mainActivity.getMcManageFragment().removeTopAndReturnTagFragment(fragmentClass.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class fragmentClass = LiveRouter.getConchAction().getRoomClass();
            mainActivity.getMcManageFragment().removeTopAndReturnTagFragment(fragmentClass.getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param key 根据key获取fragment相关的参数
     */
    public static <T> T getFragmentArgument(Fragment fragment, String key) throws Exception {
        // Returns the value for key only when it is an Integer, Long, String or Boolean. A null
        // fragment, null arguments, a missing key or any other type yields null.
        if (fragment != null && fragment.getArguments() != null) {
            Object object = fragment.getArguments().get(key);
            if (object instanceof Integer) {
                // T is not checked because of erasure. Example: asking for a Long when an Integer
                // is stored fails with ClassCastException at the caller's assignment, not here.
                return (T) object;
            } else if (object instanceof Long) {
                return (T) object;
            } else if (object instanceof String) {
                return (T) object;
            } else if (object instanceof Boolean) {
                return (T) object;
            }
        }
        return null;
    }

    /**
     * Removes the player page from this activity, then marks the player fragment as not visible.
     */
    public static void removePlayerFragment(FragmentActivity fragmentActivity) {
        PlayerManager.getInstanse().removeCurrentFragment(fragmentActivity);
        PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
    }
}
