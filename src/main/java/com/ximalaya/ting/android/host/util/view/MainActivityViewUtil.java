/*
 * Adds views to the main activity's root RelativeLayout after the activity layout exists. The
 * constructor finds the root once, and each method builds one view, fixes its place, and adds it:
 * a red dot layout below the tab bar, a back-to-top button above the tabs, and a full-size
 * lock-screen container.
 */
package com.ximalaya.ting.android.host.util.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.play.PlayBarAbManager;
import com.ximalaya.ting.android.host.hybrid.utils.UnitUtils;

public class MainActivityViewUtil {
    private MainActivity mMainActivity;
    private RelativeLayout mRootRelativeLayout;
    public MainActivityViewUtil(MainActivity mainActivity){
        mMainActivity = mainActivity;
        // The activity's content must already be set, since the root is looked up here and every
        // method adds to it.
        mRootRelativeLayout = mainActivity.findViewById(R.id.host_rl_root);
    }


    public void adddRedDotLayout() {
        // Inflated against the root so RelativeLayout params apply, but not attached; the view is
        // added below at a chosen index.
        View view = LayoutInflater.from(mMainActivity).inflate(R.layout.host_view_red_dot_main, mRootRelativeLayout, false);
        int rgTabsIndex = 0;
        // Takes the index of the first RadioGroup child; if there is none, the index stays 0.
        for(int i=0;i<mRootRelativeLayout.getChildCount();i++){
            if(mRootRelativeLayout.getChildAt(i) instanceof RadioGroup){
                rgTabsIndex = i;
                break;
            }
        }
        // Adding at that index places the view before the tab group in child order, so it is drawn
        // underneath the tabs.
        mRootRelativeLayout.addView(view,rgTabsIndex);
    }

    public void addGoTopView(){
        ImageView imageView = new ImageView(mMainActivity);
        int width = UnitUtils.dip2px(mMainActivity,36);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,width);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.rg_tabs);
        // A 36 dp square pinned to the right edge above rg_tabs, with a 10 dp right margin and a
        // 65 dp or 30 dp bottom margin depending on whether the new play bar is used.
        layoutParams.setMargins(0,0,UnitUtils.dip2px(mMainActivity, 10),
                PlayBarAbManager.INSTANCE.useNewPlayBar() ?
                        UnitUtils.dip2px(mMainActivity, 65) : UnitUtils.dip2px(mMainActivity, 30));
        imageView.setBackground(mMainActivity.getResources().getDrawable(R.drawable.host_icon_top));
        // Given a fixed id so other code can find the button.
        imageView.setId(R.id.host_btn_top);
        imageView.setContentDescription("返回顶部");
        mRootRelativeLayout.addView(imageView,layoutParams);
    }

    public void addCarLoadScreenLockView() {
        FrameLayout view = new FrameLayout(mMainActivity);
        view.setId(R.id.host_lock_screen);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added last, so it covers every view added before it.
        mRootRelativeLayout.addView(view,layoutParams);
    }

}
