/*
 * Puts a menu button on the hybrid title bar from a request's "itemList". An empty or missing list
 * removes the "default_more" button. A single valid item becomes a button whose click returns its
 * key to the page. Two or more items collapse into a "default_more" button whose click calls the
 * "ui" provider's showActionSheet with the same args. The icon name is resolved with the fade or
 * normal helper, and the button is skipped when that name matches neither a drawable nor an
 * existing file. A lifecycle listener removes the button when the container resets.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.hybrid.provider.nav.dropbox.UIBaseAction;
import com.ximalaya.ting.android.host.hybrid.provider.ui.fadetitle.DefaultFadeTitleView;
import com.ximalaya.ting.android.host.hybrid.utils.FileUtils;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetNavTitleDropButtonsAction extends UIBaseAction {

    protected static final String TAG = "UIProvider";

    @Override
    public void doAction(final IHybridContainer hybridContainer, final JSONObject args, final AsyncCallback callback, final Component comp,
                         final String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        // Without a title view the request returns unanswered; debug builds also show a toast.
        if (hybridContainer.getTitleView() == null) {
            Log.e(TAG, "titleView is null!!");
            if (HybridEnv.isDebug()) {
                ToastCompat.makeText(hybridContainer.getActivityContext(), "titleView is null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Fade detection uses the concrete DefaultFadeTitleView class and only decides which icon
        // lookup helper runs below.
        boolean isFade = hybridContainer.getTitleView() instanceof DefaultFadeTitleView;
        final TitleViewInterface titleview = hybridContainer.getTitleView();
        JSONArray itemlist = args.optJSONArray("itemList");
        String key;
        String text;
        String icon;

        // Any exception from removal is ignored, so clearing a button that is not there cannot
        // fail; the callback is not answered.
        if(itemlist == null || itemlist.length() == 0){
            try{
                titleview.removeActionMenu("default_more");
            }catch(Exception e){}
            return;
        }

        if (itemlist.length() == 1) {
            key = null;
            icon = null;
            text = null;
            try {
                // getString throws when a field is missing, so "key", "icon" and "text" are all
                // required. For example, {"key":"share","text":"Share"} without "icon" throws, key
                // becomes null, and the request returns unanswered.
                JSONObject item = (JSONObject) itemlist.getJSONObject(0);
                key = item.getString("key");
                icon = item.getString("icon");
                text = item.getString("text");
            } catch (JSONException e) {
                e.printStackTrace();
                key = null;
            }
            // A valid single item first removes any "default_more" button left by an earlier
            // multi-item request.
            if (!TextUtils.isEmpty(key)) {
                try{
                    titleview.removeActionMenu("default_more");
                }catch(Exception e){}
            }else{
                return;
            }
        } else {
            // With several items, their contents are not read here; the whole args go to
            // showActionSheet when the button is clicked.
            key = "default_more";
            text = "action";
            icon = "more";
        }

        // style stays -1 unless "style" is present; a present but non-numeric value gives optInt's
        // default of 0.
        int style = -1;
        if (args.has("style")) {
            style = args.optInt("style");
        }
        String iconResName ;
        
        if(isFade){
            iconResName = findIconResNameForFade(icon, comp, hybridContainer.getActivityContext());
        }else{
            iconResName = findIconResName(icon, comp, hybridContainer.getActivityContext());
        }

        // An empty resolved name skips this check and the item is still added. A non-empty name
        // must match a drawable with id above 0 or an existing file, or the request returns
        // without adding anything or answering.
        if (!TextUtils.isEmpty(iconResName)) {
            if (HybridEnv.getResource(iconResName, "drawable") <= 0 && !FileUtils.fileIsExist(iconResName)) {
                return;
            }
        }

        // key is reassigned above, so the anonymous listener needs this final copy to capture it.
        final String tag = key;
        MenuItemHolder holder = new MenuItemHolder(key, text, iconResName, style, new MenuItemHolder.OnMenuItemClickedListener() {

            @Override
            public void onMenuItemClicked() {
                if ("default_more".equals(tag)) {
                    // Args go through unchanged, so showActionSheet receives the full itemList,
                    // and its result reaches the same callback.
                    callNative(hybridContainer, "ui", "showActionSheet", args, comp, scheme, callback);
                } else {
                    // For a single item, the click answers with the item's key as the response
                    // data.
                    callback.callback(NativeResponse.success(tag));
                }
            }
        });
        // The holder is added, then updateActionBar redraws the bar to include it.
        titleview.addActioneMenu(holder);
        titleview.updateActionBar();
        // Every successful request registers a further listener, and each one removes its own
        // tag's button on reset.
        hybridContainer.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void reset(IJsSdkContainer jsSdkContainer) {
                // remove the menu item
                titleview.removeActionMenu(tag);
            }
        });

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
