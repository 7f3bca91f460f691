package com.ximalaya.ting.android.main.payModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.chitchat.devserver.PayApi;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tipping and recharging from the app's start: from a room host's tip ranking (its link), the user opens
 * the tip panel, picks an amount his balance (0) does not cover, goes on to recharge, picks a product and pays with
 * Alipay; the pay SDK stand-in does not pay, so the order stays unpaid and the panel shows the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

    @Test
    public void tipBeyondTheBalanceGoesToRechargeWhosePaymentIsRefused() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=18&uid=200001&bizId=1&bizType=1");
        assertTrue(AppSession.actWhenShown(activity, "tap:host_reward_entry_btn"));

        // the tip panel: Lin takes tips, the user has nothing to give yet
        assertTrue(AppSession.idleUntil(() -> shown(activity, "McUserCommonTipDialogFragment") != null));
        View tip = shown(activity, "McUserCommonTipDialogFragment");
        assertTrue(AppSession.idleUntil(() -> "0".equals(text(tip, "tv_balance"))));
        RecyclerView amounts = tip.findViewById(id(activity, "rv_amount_list"));
        layOut(tip);
        amounts.getChildAt(1).performClick(); // 6 Xidian
        assertEquals("去充值", text(tip, "btn_recharge"));
        tip.findViewById(id(activity, "btn_recharge")).performClick();

        // the recharge panel: the first product, Alipay, the agreement, pay
        assertTrue(AppSession.idleUntil(() -> shown(activity, "McRechargeDialogFragment") != null));
        View recharge = shown(activity, "McRechargeDialogFragment");
        layOut(recharge);
        recharge.findViewById(id(activity, "main_layout_ali_pay")).performClick();
        recharge.findViewById(id(activity, "main_recharge_agreement")).performClick();
        recharge.findViewById(id(activity, "main_tv_pay_now")).performClick();

        // the refusal shows a moment after the pay SDK answers
        assertTrue(AppSession.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return toastShown(activity, "Alipay is not available");
        }));
        List<PayApi.Order> orders = PayApi.orders();
        assertEquals(1, orders.size());
        assertEquals(100001, orders.get(0).uid);
        assertEquals(6.0, orders.get(0).amount, 0);
        assertFalse(orders.get(0).isPaid());
        // nothing was paid: the panel stays open for another try
        assertTrue(shown(activity, "McRechargeDialogFragment") != null);
        toastGone();
    }

    @Test
    public void tipPanelOfAUserWhoTakesNoTipsIsNotOpened() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();
        // Mo was tipped in the seed's ended room, but takes no tips: the server lists no tip settings for him
        AppSession.open(main, "ichitchat://open?msg_type=18&uid=200002&bizId=2&bizType=1");
        assertTrue(AppSession.actWhenShown(activity, "tap:host_reward_entry_btn"));

        assertTrue(AppSession.idleUntil(() -> toastShown(activity, "麦上嘉宾暂未开通赞赏功能~")));
        assertTrue(shown(activity, "McUserCommonTipDialogFragment") == null);
        toastGone();
    }

    /** Lets the app's toast run its time, as its queue (app-wide) holds the next one until it is gone. */
    private static void toastGone() {
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    /** The app's toast: a system toast, or its own toast view over the screen when notifications are off. */
    private static boolean toastShown(Activity activity, String text) {
        return text.equals(ShadowToast.getTextOfLatestToast())
                || AppSession.findText(activity.getWindow().getDecorView(), text) != null;
    }

    private static View shown(FragmentActivity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getView();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static String text(View root, String name) {
        View v = root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Lays the panel out as on a screen, so its lists bind their rows. */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
