package com.ximalaya.ting.android.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.account.activity.login.LoginActivity;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/**
 * Dark mode setting: with the device's debug property set before the app starts (setprop
 * debug.xmly.logDebug 1), the login screen shows the "测试" badge, which opens the settings page; its dark mode item
 * opens the dark mode page. The application is made lazily, at the launcher's start, so the property is set before it.
 * There the restart prompt's OK applies no theme (DarkModeUtil.setDarkMode switches only the main activity), so what
 * stays is the page's manual mode, and completing it asks for a restart only when the highlighted theme is not the one
 * in effect.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DarkModeJobsTest {

    @Test
    public void manualModeChosenFromTheLoginBadgeIsKeptAndShownOnTheNextVisit() throws Exception {
        ShadowSystemProperties.override("debug.xmly.logDebug", "1");
        Activity login = AppSession.start(null, "tap:host_btn_agree", null).get();
        assertTrue(login instanceof LoginActivity);
        ViewGroup row = (ViewGroup) AppSession.find(login, "main_login_phone").getParent();
        AppSession.findText(row, "测试").performClick();
        assertTrue(AppSession.actWhenShown(login, "tap:main_setting_dark_mode"));

        // first visit: follows the system, the manual choices hidden; the user turns that off and picks dark
        DarkModeSettingFragment page = topPage(login);
        CheckBox follow = page.getView().findViewById(R.id.main_cd_follow_system);
        assertTrue(follow.isChecked());
        assertEquals(View.GONE, page.getView().findViewById(R.id.main_lay_setting).getVisibility());
        follow.performClick();
        page.getView().findViewById(R.id.main_rl_dark).performClick();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.main_iv_dark).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.main_iv_normal).getVisibility());

        // complete: the app (now light) asks to restart for the new theme
        page.getTitleBar().getActionView("tagConfirm").performClick();
        AppSession.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv);
        assertEquals("新的设置需要重启应用才能生效", message.getText().toString());
        assertTrue(AppSession.act(login, "tap:ok_btn"));
        assertFalse(MmkvCommonUtil.getInstance(login).getBoolean("key_follow_system_dark", true));

        // the page stays (the dialog only closes); the settings page's item opens it anew from what was saved
        assertTrue(AppSession.actWhenShown(login, "tap:main_setting_dark_mode"));
        DarkModeSettingFragment again = topPage(login);
        assertTrue(again != page);
        assertFalse(((CheckBox) again.getView().findViewById(R.id.main_cd_follow_system)).isChecked());
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.main_lay_setting).getVisibility());

        // picking dark, then following the system and back, shows light, the theme in effect: complete asks nothing
        again.getView().findViewById(R.id.main_rl_dark).performClick();
        CheckBox followAgain = again.getView().findViewById(R.id.main_cd_follow_system);
        followAgain.performClick();
        followAgain.performClick();
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.main_iv_normal).getVisibility());
        Dialog asked = ShadowDialog.getLatestDialog();
        again.getTitleBar().getActionView("tagConfirm").performClick();
        AppSession.settle();
        assertTrue(ShadowDialog.getLatestDialog() == asked && !asked.isShowing());
    }

    private static DarkModeSettingFragment topPage(Activity login) throws InterruptedException {
        AppSession.idleUntil(() -> top(login) instanceof DarkModeSettingFragment);
        return (DarkModeSettingFragment) top(login);
    }

    private static Fragment top(Activity login) {
        List<Fragment> shown = ((LoginActivity) login).getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }
}
