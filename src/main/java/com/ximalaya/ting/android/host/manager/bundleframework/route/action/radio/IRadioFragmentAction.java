/*
 * Routed factory for radio screens, plus contracts that expose a radio fragment's context, UI
 * state and ad views. Factories build fragments by fid, request type, module name or province, and
 * a switch dialog from a RadioM list. findRadioBundleFragmentClassByFid resolves an fid to a class
 * instead of an instance. IRadioType holds nine category codes, and IRadioFragment and
 * IRadioFragmentNew share the fragment manager, context, canUpdateUi and doAfterAnimation members.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.radio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.data.model.live.RadioM;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.util.List;

public interface IRadioFragmentAction extends IAction {

     BaseFragment newLiveProvinceRadioFragment();

    /**
     * The only factory here that declares a checked BundleException, so callers must catch it or
     * propagate it.
     */
    BaseFragment newFragmentByFid(int fid) throws BundleException;

    BaseFragment newRadioContentFragment(boolean isTrackPlayPage);

    BaseFragment newRadioListFragment(int requestType);

    /**
     * Returns a BaseDialogFragment rather than a page fragment; the RadioM list supplies the
     * radios to switch between.
     */
    BaseDialogFragment newRadioSwitchFragment(List<RadioM> radioMs);

    /**
     * Takes the same int fid key as newFragmentByFid but returns a raw Class.
     */
    Class findRadioBundleFragmentClassByFid(int fid);

    BaseFragment newRadioSquareFragment(String moduleName);

    /**
     * Overload of newRadioListFragment that adds a module name, a title and a source to the
     * request type.
     */
    BaseFragment newRadioListFragment(String moduleName, String title, int requestType, String source);

    /**
     * Values run from 0 to 8 with no gaps or repeats; because LOCAL_RADIO is 0, an int field that
     * is never assigned reads as the local type.
     */
    interface IRadioType {
        int LOCAL_RADIO = 0;

        int NATIONAL_RADIO = 1;

        int PROVINCE_RADIO = 2;

        int NET_RADIO = 3;

        int RANK_RADIO = 4;

        int CATEGORY_RADIO = 5;

        int RECOMMEND_RADIO = 6;

        int FAVORITE_RADIO = 7;

        int CITY_COLUMN_RADIO = 8;
    }


    /**
     * Unlike IRadioFragment, it reports when ad playback starts and completes, reports real
     * visibility, and offers one ad container and root layout instead of separate ad views.
     */
    interface IRadioFragmentNew {

        FragmentManager getChildFragmentManager();

        Context getContext();

        boolean canUpdateUi();

        void doAfterAnimation(IHandleOk runner);

        void onCompletePlayAds();

        void onStartPlayAds();

        boolean isRealVisable();

        RelativeLayout getAdContainer();

        ViewGroup getFragmentRootLay();
    }


    /**
     * Shares four members with IRadioFragmentNew and adds seek-bar control, separate ad cover,
     * close and tag views, layout resource ids, and an image recycle list keyed by link and ad id.
     */
    interface IRadioFragment {

        FragmentManager getChildFragmentManager();

        Context getContext();

        boolean canUpdateUi();

        void doAfterAnimation(IHandleOk runner);

        void forbidSeek();

        void unForbidSeek();

        void resetSeekBar();

        ImageView getAdCover();

        View getAdCloseButton();

        TextView getAdTag();

        int getPlayControlBarResId();

        int getDanmuAdContainerResId();

        void addImageViewInRecycleList(ImageView imageView, String link, int adid);

        ViewGroup getRootContainer();
    }
}
