/*
 * Hosts a GuideViewLayout that plays a list of GuideModel steps passed in through the fragment
 * arguments, together with a full-screen flag. newInstance packs both into a Bundle, showGuide
 * adds the fragment into a container of the given fragment manager, and loadData unpacks the list,
 * hands it to the layout and starts the guide. hideGuide removes the fragment and empties the
 * list, so isGuideShow reports false afterwards. isFullScreen is static, so the flag from the most
 * recently loaded fragment is visible to every instance.
 */
package com.ximalaya.ting.android.host.view.guide;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;

import java.io.Serializable;
import java.util.List;

public class CommonGuideFragment extends BaseFragment2 {

    public static final String TAG = "CommonGuideFragment";

    public static final String KEY_GUIDE_LIST = "guide_list";
    public static final String KEY_FULL_SCREEN = "guide_full_screen";

    private List<GuideModel> list;

    private GuideViewLayout guideViewLayout;

    /**
     * Static and written in loadData, so all instances share the value last read from any
     * fragment's arguments.
     */
    public static boolean isFullScreen = false;

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static CommonGuideFragment newInstance(List<GuideModel> list,boolean isFullScreen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GUIDE_LIST, (Serializable) list);
        bundle.putBoolean(KEY_FULL_SCREEN, isFullScreen);
        CommonGuideFragment commonGuideFragment = new CommonGuideFragment();
        commonGuideFragment.setArguments(bundle);
        return commonGuideFragment;
    }

    public void showGuide(Activity activity,int id,FragmentManager childFragmentManager) {
        // Activity.isDestroyed exists only from API 17, so older devices can check only
        // isFinishing.
        if(Build.VERSION.SDK_INT >=17){
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }else{
            if (activity == null  || activity.isFinishing()) {
                return;
            }
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(id, this, TAG);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the host's
        // state is saved, at the cost that the add may be dropped if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void hideGuide(FragmentManager childFragmentManager) {
        if(Build.VERSION.SDK_INT >=17){
            // Uses the fragment's own activity, so a fragment that is not attached returns here
            // without removing anything.
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
        }else{
            if (getActivity() == null  || getActivity().isFinishing()) {
                return;
            }
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
        // Emptying the list is what makes isGuideShow return false once the guide is hidden.
        if (list != null) {
            list.clear();
        }
    }

    public void addGuideList(List<GuideModel> list) {
        // Before initUi has assigned guideViewLayout, the added steps are dropped without any
        // error.
        if (guideViewLayout != null) {
            guideViewLayout.addGuideOperation(list);
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        guideViewLayout = (GuideViewLayout) findViewById(R.id.main_guide_view_layout);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            Serializable mList = getArguments().getSerializable(KEY_GUIDE_LIST);
            isFullScreen = getArguments().getBoolean(KEY_FULL_SCREEN);
            if (mList != null) {
                list = (List<GuideModel>) getArguments().getSerializable(KEY_GUIDE_LIST);
                // An empty or absent list starts no guide and leaves isGuideShow false.
                if (list != null && list.size() > 0) {
                    guideViewLayout.addGuideOperation(list);
                    // The finish callback does nothing, so the fragment stays added until
                    // hideGuide is called.
                    guideViewLayout.startGuide(new GuideViewLayout.OnGuideFinishedListener() {
                        @Override
                        public void guideFinished() {
                        }
                    }, mActivity);
                }

            }
        }
    }

    @Override
    protected String getPageLogicName() {
        return "";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_guide;
    }

    public boolean isGuideShow() {
        return list != null && !list.isEmpty();
    }
}
