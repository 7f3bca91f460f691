/*
 * Contract for a floating playback control bar that a page creates inside its container and drives
 * through the fragment's resume and pause events. The page sets where it was opened from, which
 * buttons show, and whether the bar is folded or unfolded.
 */
package com.ximalaya.ting.android.host.listener;

import android.view.View;
import android.view.ViewGroup;

public interface IFloatingPlayControlComponent {

    /**
     * Values accepted by setPageFrom.
     */
    int PAGE_FROM_DEFAULT = 0;
    int PAGE_FROM_NEW_READ = 1;
    int PAGE_FROM_READ_ONLINE = 2;

    /**
     * Passed to show to choose the folded or unfolded layout.
     */
    enum ShowTypeEnum {
        FOLD,      //折叠状态展示
        UNFOLD     //展开状态展示
    }

    /**
     * Click callbacks for the bar's location, play/pause, close and cover areas.
     */
    interface IFloatingControlBarActionListener {

        /**
         * 播放定位
         */
        void onPlayLocationClicked();

        /**
         * 播放和暂停
         */
        void onPlayOrPauseClicked();

        /**
         * 关闭
         */
        void onCloseClicked();

        /**
         * 封面
         */
        void onCoverClicked();

    }

    View createView(ViewGroup container);

    void onFragmentResume();

    void onFragmentPause();

    /**
     * 设置页面来源
     */
    void setPageFrom(int from);

    void setShouldShowCloseBtn(boolean shouldShowCloseBtn);

    void setShouldBackwardBtn(boolean shouldBackwardBtn);

    void show(ShowTypeEnum type);

    void initPageStyle();
}
