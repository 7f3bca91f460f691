/*
 * Fetches the H5 component configuration for the current JS version and turns the response into
 * Component objects. A single static instance, holding the application context, is the default
 * callback: on success it parses the body in a MyAsyncTask background step and hands any non-empty
 * result to HybridAPI.updateComp, and on error it only logs. When refresh is given a listener, a
 * one-off callback parses the same way but passes the result, possibly null or empty, to that
 * listener instead of updating components.
 */
package com.ximalaya.ting.android.host.hybrid;

import android.content.Context;

import com.ximalaya.ting.android.host.hybrid.utils.ComponentParser;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.hybridview.HybridAPI;
import com.ximalaya.ting.android.hybridview.RefreshResultListener;
import com.ximalaya.ting.android.hybridview.ToRefreshCompListener;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

public class RefreshComp implements ToRefreshCompListener, IDataCallBack<String> {

    private static final String TAG = "RefreshComp";
    private static RefreshComp instance;

    private Context context;

    private RefreshComp(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static RefreshComp getInstance(Context context) {
        if (instance == null) {
            synchronized (RefreshComp.class) {
                if (instance == null) {
                    instance = new RefreshComp(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onSuccess(String content) {
        new MyAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                List<Component> componentList = ComponentParser.parse(context, content);
                // A null or empty parse leaves the existing components unchanged rather than
                // clearing them.
                if (componentList != null && componentList.size() > 0) {
                    HybridAPI.updateComp(componentList);
                }
                return null;
            }
        }.myexec();
    }

    @Override
    public void onError(int errorCode, String description) {
        Logger.e(TAG, "---refreshComp---" + errorCode + "---" + description);
    }

    @Override
    public void refresh(final RefreshResultListener refreshResultListener) {

        IDataCallBack callBack;
        if (refreshResultListener != null) {
            callBack = new IDataCallBack<String>() {
                @Override
                public void onSuccess(String content) {
                    new MyAsyncTask<Void, Void, List>() {

                        @Override
                        protected List doInBackground(Void... voids) {
                            return ComponentParser.parse(context, content);
                        }

                        @Override
                        protected void onPostExecute(List list) {
                            // Receives the parsed list as is, so the listener must handle a null
                            // or empty result.
                            refreshResultListener.onRefreshSuccess(list);
                        }
                    }.myexec();
                }

                @Override
                public void onError(int errorCode, String description) {
                    // Errors go straight to the listener, with no parsing and no logging.
                    refreshResultListener.onRefreshFail(errorCode, description);
                }
            };
        } else {
            // Without a listener the singleton itself receives the response, so a success updates
            // the HybridAPI components directly.
            callBack = this;
        }
        CommonRequestM.getH5ComponentConfig(null, HybridAPI.jsVersion(), callBack);
    }
}
