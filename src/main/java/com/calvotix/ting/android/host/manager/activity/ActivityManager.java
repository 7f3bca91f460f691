/*
 * Extends the base activity manager with two operations on the inherited ACTIVITY_STACK of weak
 * references. retainOneActivity removes and finishes activities until one stack entry remains. It
 * exits the application when no MainActivity was among those removed. finishWebActivity closes
 * every live WebActivity.
 */
package com.calvotix.ting.android.host.manager.activity;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.framework.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class ActivityManager extends com.ximalaya.ting.android.host.manager.activity.ActivityManager {
    public static synchronized void retainOneActivity(){
        boolean jumpMainActivity=false;
        // The size check is re-evaluated each pass, so removal stops when one entry is left.
        // Cleared references are not removed and still count toward the size. Example: with three
        // live activities, the first two in iteration order are finished and the third stays.
        for (Iterator<WeakReference<Activity>> iterator = ACTIVITY_STACK.iterator(); iterator.hasNext() && ACTIVITY_STACK.size()>1;) {
            WeakReference<Activity>  activityWeakReference = iterator.next();
            if(activityWeakReference!=null){
                Activity activity=activityWeakReference.get();
                if(activity!=null){
                    iterator.remove();
                    if(activity instanceof MainActivity){
                        ((MainActivity) activity).finishMy();
                        jumpMainActivity=true;
                    }else{
                        activity.finish();
                    }

                }

            }
        }
        // Exit runs only when no removed activity was a MainActivity.
        if(!jumpMainActivity){
            BaseApplication.sInstance.exit();
        }

    }


    public static void finishWebActivity(){
        for (Iterator<WeakReference<Activity>> iterator = ACTIVITY_STACK.iterator(); iterator.hasNext() ;) {
            WeakReference<Activity>  activityWeakReference = iterator.next();
            if(activityWeakReference!=null){
                Activity activity=activityWeakReference.get();
                // A cleared reference yields null, which fails instanceof, so such entries stay in
                // the stack.
                if(activity instanceof WebActivity){
                    activity.finish();
                    iterator.remove();
                }

            }
        }


    }

}
