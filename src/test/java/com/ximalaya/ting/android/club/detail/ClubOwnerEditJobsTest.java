package com.ximalaya.ting.android.club.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.club.create.ChooseInterestFragment;
import com.ximalaya.ting.android.club.create.CreateClubFragment;
import com.ximalaya.ting.android.club.setting.ClubSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The club's owner edits its name and intro from its settings (the club page's own button).
 */
@RunWith(RobolectricTestRunner.class)
public class ClubOwnerEditJobsTest {

    @Test
    public void ownerEditsTheClubFromItsSettings() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the server stand-in's seed club of the signed-in user: the page's button is "管理"
        ClubJobsTest.openLink(main, "ichitchat://open?msg_type=3&clubId=502");
        assertTrue(AppSession.idleUntil(() -> ClubJobsTest.top(main) instanceof ClubDetailFragment && "管理".equals(ClubJobsTest.text(main, "main_right_tv"))));
        assertTrue(AppSession.act(main.get(), "tap:main_right_tv"));
        assertTrue(AppSession.idleUntil(() -> ClubJobsTest.top(main) instanceof ClubSettingFragment
                && AppSession.find(main.get(), "main_edit_fl") != null
                && AppSession.find(main.get(), "main_edit_fl").getVisibility() == View.VISIBLE));
        assertTrue(AppSession.act(main.get(), "tap:main_edit_fl"));

        // the edit page shows the club as stored; the user renames it and changes its intro
        assertTrue(AppSession.idleUntil(() -> ClubJobsTest.top(main) instanceof CreateClubFragment && "Early Birds".equals(ClubJobsTest.text(main, "host_club_et_name"))));
        assertTrue(AppSession.act(main.get(), "type:host_club_et_name=Early Risers"));
        assertTrue(AppSession.act(main.get(), "type:host_club_et_desc=Sunrise talks"));
        assertTrue(AppSession.act(main.get(), "tap:main_btn_create"));
        // its interest tags (the stored one chosen), then submit and confirm
        assertTrue(AppSession.idleUntil(() -> ClubJobsTest.top(main) instanceof ChooseInterestFragment
                && AppSession.findText(ClubJobsTest.top(main).getView(), "读书") != null));
        // (the edit page under it has a button of the same id)
        ClubJobsTest.top(main).getView().findViewById(main.get().getResources().getIdentifier("main_btn_create", "id", main.get().getPackageName())).performClick();
        assertTrue(AppSession.actWhenShown(main.get(), "tap:ok_btn"));
        // the pages close a moment after the server has saved it
        assertTrue(AppSession.idleUntil(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return ClubJobsTest.top(main) instanceof ClubSettingFragment;
        }));

        ClubJobsTest.openLink(main, "ichitchat://open?msg_type=3&clubId=502");
        assertTrue(AppSession.idleUntil(() -> "Early Risers".equals(ClubJobsTest.text(main, "main_club_name_tv"))));
        assertEquals("麦圈简介: Sunrise talks", ClubJobsTest.text(main, "main_club_intro_tv"));
    }
}
