package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.NoProguard;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A named group of actions (e.g. "account": login, logout, getUserInfo). Subclasses register
 * their action classes in the constructor with {@link #addAction}; each action is created the
 * first time it is called and then kept.
 */
public class BaseJsSdkProvider implements NoProguard {

    private static final String TAG = "BaseJsSdkProvider";

    private final Map<String, Class<? extends BaseJsSdkAction>> mActionClasses = new HashMap<>();
    private final Map<String, BaseJsSdkAction> mActions = new HashMap<>();

    public BaseJsSdkProvider() {
    }

    public void addAction(String name, Class<? extends BaseJsSdkAction> actionClass) {
        synchronized (mActions) {
            mActionClasses.put(name, actionClass);
            mActions.remove(name);
        }
    }

    /**
     * @return the action registered under the name, created on first use; null if none.
     */
    public BaseJsSdkAction getAction(String name) {
        synchronized (mActions) {
            BaseJsSdkAction action = mActions.get(name);
            if (action != null) {
                return action;
            }
            Class<? extends BaseJsSdkAction> clazz = mActionClasses.get(name);
            if (clazz == null) {
                return null;
            }
            try {
                java.lang.reflect.Constructor<? extends BaseJsSdkAction> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                action = c.newInstance();
                mActions.put(name, action);
            } catch (Exception e) {
                HybridViewLogger.e(TAG, "create action " + name + " failed: " + e);
            }
            return action;
        }
    }

    /**
     * Runs the named action for a call of the page.
     *
     * @param systemId the url of the calling page
     * @throws Throwable what the action throws; the bridge answers the page with an error
     */
    public void exec(IJsSdkContainer container, String actionName, JSONObject args, String systemId,
                     BaseJsSdkAction.AsyncCallback callback) throws Throwable {
        BaseJsSdkAction action = getAction(actionName);
        if (action == null) {
            callback.callback(NativeResponse.fail(-2L, "no such api: " + actionName));
            return;
        }
        action.doAction(container, args == null ? new JSONObject() : args, callback, systemId);
    }
}
