/*
 * Keeps at most one visible notify bar in the singleton's nowBar and decides, for each NotifyBar
 * passed to show, whether to update that record in place or dismiss it and build a new one. To
 * build one, showFirst picks an activity and creates a NotifyBarRecord. It then finds a container,
 * which is an open dialog fragment's parent layout or else the activity content view, adds the bar
 * view there and fades it in. Bars without buttons become plain toasts instead. The dismiss
 * methods act on nowBar; dismissByBiz and dismissByRoomId also clear it, while dismiss leaves it
 * set.
 */
package com.calvotix.ting.android.host.view.notifybar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.fragment.RoomStackFragment;
import com.calvotix.ting.android.host.util.ui.ToastUtil;
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment;
import com.ximalaya.ting.android.framework.BaseApplication;

import java.util.List;

public class NotifyBarManager {

    private final static NotifyBarManager manager = new NotifyBarManager();
    private NotifyBarRecord nowBar = null;

    public static NotifyBarManager getInstance() {
        return manager;
    }


    /**
     * Clears nowBar only when it still wraps this exact NotifyBar instance, so a call for a bar
     * that has already been replaced leaves the newer record alone.
     */
    void removeNotifyRecord(NotifyBar notifyBar) {
        if (nowBar != null && nowBar.mNotifyBar == notifyBar) {
            nowBar = null;
        }
    }


    /**
     * Example: if the current bar has type 1 and biz 2, a new bar with type 1 and biz 2 updates it
     * in place. A new bar with biz 3, or a -1 type or biz on either side, dismisses the current
     * bar and shows the new one. Any throwable is printed and swallowed.
     */
    public void show(NotifyBar nbInfo) {
        try {
            if (nowBar == null) {
                showFirst(nbInfo);
            } else {
                if (nowBar.getType() == -1 || nbInfo.type == -1 || nowBar.getBiz() == -1
                    || nbInfo.getBiz() == -1) {
                    dismiss();
                    showFirst(nbInfo);
                    return;
                }

                if (nowBar.getType() == nbInfo.type
                    && nowBar.getBiz() == nbInfo.getBiz()) {
                    showAndUpdateBar(nbInfo, nowBar);
                } else {
                    dismiss();
                    showFirst(nbInfo);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Walks up from view through its parents. A CoordinatorLayout is returned at once, and the
     * FrameLayout with id android.R.id.content ends the walk. Any other FrameLayout met on the way
     * is kept, so the highest one becomes the fallback. A null view returns null.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }


    private void showFirst(NotifyBar nbInfo) {
        try {
            // A bar with no buttons is not drawn as a bar: only its text goes to ToastUtil, and
            // nowBar is left unchanged.
            if (nbInfo.mNotifyBarButtons.isEmpty() && nbInfo.getOkButton() == null && nbInfo.getCancelButton() == null) {
                ToastUtil.showToast(nbInfo.text);
                return;
            }

            Activity fromActivity = nbInfo.mActivity;
            if (fromActivity == null) {
                fromActivity = BaseApplication.getTopActivity();
            }
            // Without a live activity nothing is shown, and nowBar keeps its previous value.
            if (fromActivity == null || fromActivity.isDestroyed() || fromActivity.isFinishing()) {
                return;
            }

            NotifyBarRecord nbRecord = new NotifyBarRecord(nbInfo);
            // The content view is built from the chosen activity before any container is looked
            // up.
            nbRecord.buildBarContentView(fromActivity);
            ViewGroup decorView = null;
            //找弹窗，找不找得到无所谓，找不到就放在 activity 上
            if (fromActivity instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) fromActivity).getSupportFragmentManager();
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (!fragmentList.isEmpty()) {
                    // Only the last fragment in the manager's list is checked, and a dialog
                    // fragment counts only while it is added and not dismissing.
                    Fragment fragment = fragmentList.get(fragmentList.size() - 1);
                    if (fragment instanceof DCDialogFragment
                        && !((DCDialogFragment)fragment).isDismissing()
                        && fragment.isAdded()) {
                        decorView = findSuitableParent(fragment.getView());
                    } else {
                        //如果顶部是房间栈页面，尝试在其当前页面的子页面中找弹窗
                        try {
                            // Any failure while searching the room page's child fragments is
                            // printed, and decorView stays null, so the activity content view is
                            // used instead.
                            if (fragment instanceof RoomStackFragment
                                && ((RoomStackFragment)fragment).getCurrentFragment() != null) {
                                List<Fragment> roomFragmentList = ((RoomStackFragment)fragment).getCurrentFragment().getChildFragmentManager().getFragments();
                                if (!roomFragmentList.isEmpty()) {
                                    Fragment finalFragment = roomFragmentList.get(roomFragmentList.size() - 1);
                                    if (finalFragment instanceof  DCDialogFragment && !((DCDialogFragment)finalFragment).isDismissing() && finalFragment.isAdded()) {
                                        decorView = findSuitableParent(finalFragment.getView());
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                }
            }

            if (decorView == null) {
                decorView = fromActivity.findViewById(android.R.id.content);
            }
            if (decorView == null){
                return;
            }
            // Full width, with the height wrapped to the bar's own content.
            ViewGroup.MarginLayoutParams viewGroupLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            decorView.addView(nbRecord.mContentView, viewGroupLayoutParams);

            nbRecord.fadeIn();
            // nowBar is replaced only after the view is added and fadeIn returns, so a throwable
            // on the way leaves the old record in place.
            nowBar = nbRecord;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * show之后，update
     */
    private void showAndUpdateBar(NotifyBar nbInfo, NotifyBarRecord nowBar) {
        // The existing record and its view are reused with the new NotifyBar's data instead of
        // building another view.
        nowBar.setNotifyBar(nbInfo);
        nowBar.update();
        this.nowBar = nowBar;
    }

    public void dismissByBiz(int biz) {
        if (nowBar != null && nowBar.getBiz() == biz) {
            nowBar.dismiss();
            nowBar = null;
        }
    }

    /**
     * Starts the record's dismissal but leaves nowBar set.
     */
    public void dismiss() {
        if (nowBar != null) {
            nowBar.dismiss();
        }
    }

    public void dismissWithoutAnimation(View root) {
        ViewGroup decorView = findSuitableParent(root);
        // Acts only when the bar's view is a direct child of the container that findSuitableParent
        // finds from root.
        if (nowBar != null && nowBar.mContentView != null && nowBar.mContentView.getParent() == decorView && decorView != null) {
            nowBar.dismissWithoutAnimation();
        }
    }

    public boolean isSameBarContainer(View root) {
        if (! (root instanceof ViewGroup)) {
            return false;
        }
        // Compares root with the bar view's direct parent only; a root that is not a ViewGroup
        // always gives false.
        if (nowBar != null && nowBar.mContentView != null && nowBar.mContentView.getParent() == root) {
            return true;
        }
        return false;
    }

    public void dismissByRoomId(long roomId) {
        if (nowBar != null && nowBar.getRoomId() == roomId) {
            nowBar.dismiss();
            nowBar = null;
        }
    }

}
