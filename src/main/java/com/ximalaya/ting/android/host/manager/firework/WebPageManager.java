/*
 * Supplies the web-content kind of firework page. For a firework whose content type is 3, it
 * builds an embedded full-screen hybrid fragment. A resource of type 2 loads a locally stored
 * component, and a resource of type 1 loads an http URL directly. The component id is always the
 * MD5 of the resource URL. Because of this, download, createFragmentByFirework and delete all
 * refer to the same component, and download must have finished before type 2 content can be shown.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.compmanager.CompSynchronizer;
import com.ximalaya.ting.android.hybridview.compmanager.sync.CompSyncExecutor;
import com.ximalaya.ting.android.hybridview.compmanager.sync.SyncResult;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

class WebPageManager implements IFireworkPage {
    private static final String TAG = "WebPageManager";

    /**
     * Returns null for a non-Firework input, for other content types, for a missing resource, for
     * an unknown resource type, and for a type 2 component not yet stored. In each case no page is
     * created.
     */
    @Override
    public Fragment createFragmentByFirework(FireworkShowInfo showInfo) {
        if (!(showInfo instanceof Firework)) {
            return null;
        }
        NativeHybridFragment hybridFragment = null;
        Firework firework = (Firework) showInfo;
        if (firework.getContentType() == 3 && firework.resource != null) {
            if (firework.resource.type == 2) {
                String url = firework.resource.url;
                if (!TextUtils.isEmpty(url)) {
                    String componentId = MD5.md5(url);
                    if (!TextUtils.isEmpty(componentId) && CompManager.getInstance().existComps(componentId)) {
                        // The component is opened through an internal component URL that points at
                        // its index page.
                        String compUrl = "iting://component.xm?compId=" + componentId + "&compPage=index";
                        hybridFragment = getNativeHybridFragment(compUrl);
                    }
                }
            } else if (firework.resource.type == 1) {
                String url = firework.resource.url;
                // Only URLs starting with "http" are loaded, which covers both http and https.
                if (url != null && url.startsWith("http")) {
                    hybridFragment = getNativeHybridFragment(url);
                }
            }
        }
        return hybridFragment;
    }

    /**
     * Asks CompManager to fetch the resource as a component under the MD5 of its URL. It returns
     * at once if that component already exists, so repeated calls do not fetch again. The resource
     * type is not checked here.
     */
    @Override
    public void download(FireworkShowInfo showInfo, IFireworkPopPage fireworkPopPage) {
        if (!(showInfo instanceof Firework)) {
            return;
        }
        Firework firework = (Firework) showInfo;
        String componentId;
        if (firework.getContentType() == 3 && firework.resource != null) {
            componentId = MD5.md5(firework.resource.url);
            if (CompManager.getInstance().existComps(componentId)) {
                return;
            }
            String compUrl = firework.resource.url;
            String md5 = firework.resource.md5;
            // The component version is fixed, so only the id, URL and md5 decide whether a
            // component is registered.
            String version = "1.0.0";

            if (!TextUtils.isEmpty(componentId)
                    && !TextUtils.isEmpty(compUrl)
                    && !TextUtils.isEmpty(md5)
                    && !TextUtils.isEmpty(version)) {
                Component component = new Component(
                        componentId,
                        compUrl,
                        md5,
                        version,
                        0,
                        null
                );
                List<Component> list = new ArrayList<>();
                list.add(component);
                CompManager.getInstance().refreshComp(list);
            }
        }
    }

    /**
     * Removes the stored component for this firework, but only once CompManager has been
     * initialised and the component is present. Deletion runs through CompSyncExecutor, and the
     * listener only logs on completion, whether it succeeded or not.
     */
    @Override
    public void delete(FireworkShowInfo showInfo) {
        if (!(showInfo instanceof Firework)) {
            return;

        }
        Firework firework = (Firework) showInfo;
        if (firework.getContentType() == 3 && firework.resource != null) {
            String componentId = MD5.md5(firework.resource.url);
            if(CompManager.hasInit() && CompManager.getInstance().existComps(componentId)) {
                Component component = CompManager.getInstance().queryComp(componentId);
                if (component == null) {
                    return;
                }
                CompSyncExecutor.getInstance().delete(component, new CompSynchronizer.SyncListener() {
                    @Override
                    public void onSyncProgressChanged(String compId, int status, long current, long total) {

                    }

                    @Override
                    public void onSyncComplete(String compId, boolean success, SyncResult failReason) {
                        Logger.d(TAG, "component deleted");
                    }
                });

            }
        }
    }

    /**
     * Builds the hybrid fragment with the given URL in "extra_url". It also sets full screen with
     * status bar, transparent, embedded and firework flags.
     */
    private NativeHybridFragment getNativeHybridFragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putBoolean("fullScreenWithStatusBar", true);
        bundle.putBoolean("transparent", true);
        bundle.putBoolean("embedded", true);
        bundle.putBoolean("extra_firework", true);
        return (NativeHybridFragment) NativeHybridFragment.newInstance(bundle);
    }

    @Override
    public int getTypeKey() {
        return 2;
    }
}
