/*
 * Routes play-page JS SDK calls to native actions: three action names are registered to their own
 * classes, and any other name is served by the shared XPlayCommonActions instance. Before
 * dispatching, exec writes the action name into the arguments, so a handler serving many names can
 * tell which call it received.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge;

import android.util.Log;

import com.ximalaya.ting.android.host.hybrid.providerSdk.playpge.actions.XPlayCommonActions;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

import org.json.JSONObject;

public class JsSdkPlayPageProvider extends BaseJsSdkProvider {
    private static final String TAG = "JsSdkPlayPageProvider";
    public JsSdkPlayPageProvider() {
        super();
        addAction("open_play_list_page", OpenPlayListAction.class);
        addAction("ToListen", ToListenJsAction.class);
        addAction("podCastShowNotes", PodCastShowNotesJsAction.class);
    }

    @Override
    public BaseJsSdkAction getAction(String action) {
        BaseJsSdkAction actionImpl = super.getAction(action);
        // An unregistered name, meaning one not added in the constructor, gets the common handler
        // rather than a null action.
        return actionImpl != null ? actionImpl : XPlayCommonActions.INSTANCE;
    }

    @Override
    public void exec(IJsSdkContainer hybridContainer, String actionName, JSONObject args, String systemId, BaseJsSdkAction.AsyncCallback callback) throws Throwable {
        if (args == null) {
            args = new JSONObject();
        }
        // Runs after the null check above, so the put has an object to write to; this overwrites
        // any actionName key the page sent itself.
        args.put("actionName", actionName);

        super.exec(hybridContainer, actionName, args, systemId, callback);
        Log.d(TAG, "exec: actionName = " + actionName + "; args = " + args + "; url = " + systemId);
    }
}
