/*
 * Static helpers that launch the main, login and welcome screens from any Context. Each starter
 * fills an Intent (the caller's, or a new one) with the target class. It adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an activity from a
 * non-Activity context requires a new task. Both main-screen starters first require a logged-in
 * session and otherwise hand off to the login flow. Transition animations and finishing the caller
 * apply only when the context is an Activity.
 */
package com.calvotix.ting.android.host.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.activity.WelComeActivity;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.login.LoginManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

public class ActivityStarter {
    public static final String KEY_START_TAG_FILL = "start_tag_fill";
    public static final String INTENT_KEY_CHECK_PRE_INPUT = "pre_check";
    private static final boolean CHECK_LOGIN = true;
    
    /**
     * Falls back to the application context and returns silently if that is also null. A caller's
     * Intent keeps its extras and flags; only its target class is replaced with MainActivity.
     */
    public static void startMainActivity(Context context, Intent data) {
        if (context == null) {
        	context = MainApplication.getMyApplicationContext();
        }
        if (context == null) {
        	return ;
        }
        
        // When not logged in, the login screen opens instead and the main screen is not started.
        if (!LoginManager.checkLogin()) {
            UserInfoManager.gotoLogin(context);
            return;
        }
        
        if (data == null) {
            data = new Intent();
        }
        data.setClass(context, MainActivity.class);

        if (!(context instanceof Activity)) {
            // 使其能开启新的任务栈
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(data);

        // The fade animation applies only to an Activity caller, since the application context has
        // no window transition to override.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            activity.overridePendingTransition(R.anim.host_fade_in, R.anim.host_fade_out);
        }
    }

    /**
     * 打开主界面，如果处于登陆状态
     *
     * @param context
     */
    public static void startMainActivity(Context context, boolean intent) {
        // Context lookup order is the given context, then the top activity, then the application
        // context, returning if all are null; preferring the top activity lets the launch skip the
        // new-task flag.
        if (context == null) {
			context = MainApplication.getTopActivity();
			if (context == null) {
				context = MainApplication.getMyApplicationContext();
				if (context == null) {
					return;
				}
			}
        }

        if (!LoginManager.checkLogin()) {
            UserInfoManager.gotoLogin(context);
            return;
        }

        Intent data = new Intent(context, MainActivity.class);

        boolean isActivity = context instanceof Activity;

        if (!isActivity) {
            // 使其能开启新的任务栈
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(data);

        if (isActivity) {
            Activity activity = (Activity) context;
            // When intent is true the calling activity is finished so the main screen replaces it,
            // unless the caller is itself MainActivity, which is left running.
            if (intent && !(activity instanceof MainActivity)) {
                activity.finish();
            }
            activity.overridePendingTransition(R.anim.framework_slide_in_right, R.anim.framework_slide_out_left);
        }
    }

    public static void startLoginActivity(Activity context, Intent data, boolean finishCurrent) {
        if (context == null) {
            return;
        }

        Class<? extends Activity> loginActivity = null;

        // The login activity class comes from the "main" action router; any exception here is
        // printed and leaves the class null, so nothing is launched.
        try {
            MainActionRouter mainActionRouter = Router.getActionRouter("main");
            loginActivity = mainActionRouter.getActivityAction().getLoginActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loginActivity == null) {
            return;
        }    

        if (data == null) {
            data = new Intent();
        }
        data.setClass(context, loginActivity);

        context.startActivity(data);

        Activity activity = context;
        if (finishCurrent) {
            // MainActivity is closed through its own finishMy rather than finish; any other
            // activity uses finish.
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).finishMy();
            } else {
                activity.finish();
            }
        }

        activity.overridePendingTransition(R.anim.framework_slide_in_right, R.anim.framework_slide_out_left);
    }

    public static void startWelComActivity(Context context, Intent data) {

        if (context == null) {
            return;
        }

        if (data == null) {
            data = new Intent();
        }

        if (!(context instanceof Activity)) {
            // 使其能开启新的任务栈
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Unlike the main-screen starters, no login check is made before opening the welcome
        // screen.
        data.setClass(context, WelComeActivity.class);
        context.startActivity(data);
    }
    
    public static Class getMainActivityClass() {
    	return MainActivity.class;
    }

    public static Class getWelComeActivityClass(){
        return WelComeActivity.class;
    }
}
