/*
 * Builds the title bar's action menu from the page's "items" array. One item becomes a single
 * button whose tap returns that item's id. Two or more collapse into a "default_more" button that
 * opens an action sheet listing them, and an empty array only clears the menu. The call also
 * updates the attached fragment's share button handler and registers a listener that removes the
 * added button when the container resets. At most one action sheet is shown at a time, and reset
 * and onDestroy dismiss it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.nav;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.provider.nav.dropbox.UIBaseAction;
import com.ximalaya.ting.android.host.hybrid.provider.ui.fadetitle.DefaultFadeTitleView;
import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.JsSdkActionSheetDialog;
import com.ximalaya.ting.android.host.hybrid.utils.FileUtils;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetMenuAction extends UIBaseAction {

    /**
     * The sheet currently showing, or null; cleared on dismiss so a later tap can open a new one.
     */
    private JsSdkActionSheetDialog actionSheetDialog;

    @Override
    public void doAction(final IHybridContainer hybridContainer, final JSONObject args, BaseJsSdkAction.AsyncCallback callback, final Component comp, final String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);

        super.doAction(hybridContainer, args, callback, comp, scheme);
        //验证titleView是否可用,bar和fadeBar是两套不同的实现
        if (hybridContainer.getTitleView() == null) {
            if (HybridEnv.isDebug()) {
                ToastCompat.makeText(hybridContainer.getActivityContext(), "titleView is null!!", Toast.LENGTH_SHORT).show();
            }
            callback.callback(NativeResponse.fail(-1, "titleView is null!!"));
            return;
        }

        // Fade title bars need a different icon lookup further down, so the style is noted before
        // the menu changes.
        boolean tempTag = hybridContainer.getTitleView() instanceof DefaultFadeTitleView;
        final TitleViewInterface titleview = hybridContainer.getTitleView();
        final JSONArray items = args.optJSONArray("items");
        if (items == null) {
            callback.callback(NativeResponse.fail(-1, "items is empty"));
            return;
        }

        // The attached fragment must be a NativeHybridFragment, or this cast throws.
        NativeHybridFragment fragment = (NativeHybridFragment) hybridContainer.getAttachFragment();
        if (fragment.getShareButtonHandler() != null) {
            fragment.getShareButtonHandler().setShareButtonState(3);
        }

        try {
            // Existing buttons are cleared first, so each call replaces the menu rather than
            // adding to it; failures are only printed.
            titleview.removeAllActionMenu();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty array stops after the clear with success, leaving no menu buttons.
        if (items.length() == 0) {
            Logger.d("ShareButtonHandler", "setMenu clear all icon ");
            callback.callback(NativeResponse.success());
            return;
        }
        String id = null;
        String text = null;
        String icon = "more";
        final String tag;
        String tempIcon = "";
        // Example: three items give id and tag "default_more", text "action" and icon "more"; the
        // real entries appear only when showDropMenu runs on tap.
        if (items.length() != 1) {
            id = "default_more";
            text = "action";
            tempIcon = "more";
            tag = id;
        } else {
            try {
                // A single item must carry string id, icon and text; any missing key throws, id is
                // set to null, and the call fails below.
                JSONObject item = items.getJSONObject(0);
                id = item.getString("id");
                icon = item.getString("icon");
                text = item.getString("text");
                tempIcon = item.getString("icon");
            } catch (JSONException e) {
                e.printStackTrace();
                id = null;
            }
            if (TextUtils.isEmpty(id)) {
                callback.callback(NativeResponse.fail(-1, "id is empty"));
                return;
            }
            try {
                // Also removes any more button by id, ignoring errors, before the single button is
                // added.
                titleview.removeActionMenu("default_more");
            } catch (Exception e) {

            }
            tag = id;
        }

        // Icon names that do not start with http are treated as local and resolved to a resource
        // name, using the fade lookup for fade title bars.
        if (!tempIcon.startsWith("http") && !tempIcon.startsWith("https")) {
            if (tempTag) {
                tempIcon = findIconResNameForFade(icon, comp, hybridContainer.getActivityContext());
            } else {
                tempIcon = findIconResName(icon, comp, hybridContainer.getActivityContext());
            }
            if (!TextUtils.isEmpty(tempIcon)) {
                // If the resolved name matches no drawable and no file exists at that path, the
                // method returns without adding a button or answering the page.
                int resId = HybridEnv.getResource(tempIcon, "drawable");
                if (resId <= 0) {
                    if (!FileUtils.fileIsExist(tempIcon)) {
                        return;
                    }
                }
            }
        } else {
            // Remote icons keep their URL unchanged.
            tempIcon = icon;
        }

        // A tap on the more button opens the action sheet; a tap on a single item returns {"id":
        // tag}, and does so again on every tap.
        MenuItemHolder holder = new MenuItemHolder(id, text, tempIcon, -1, new MenuItemHolder.OnMenuItemClickedListener() {
            @Override
            public void onMenuItemClicked() {
                if ("default_more".equals(tag)) {
                    showDropMenu(hybridContainer, args, comp, scheme, callback);
                } else {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("id", tag);
                        callback.callback(NativeResponse.success(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        titleview.addActioneMenu(holder);
        titleview.updateActionBar();

        // When the container resets, this listener removes exactly the button added here, found by
        // its tag.
        hybridContainer.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void reset(IJsSdkContainer jsSdkContainer) {
                titleview.removeActionMenu(tag);
            }
        });
        // Finish statistics are recorded only after the button is in place; the page's callback
        // fires later, on taps.
        StatisticsHelper.statisticsDoActionFinish(callback);
    }

    /*展示hybrid中出现的下拉菜单*/
    private void showDropMenu(IHybridContainer hybridContainer, JSONObject options, final Component comp, String scheme, final BaseJsSdkAction.AsyncCallback callback) {
        // Reads the items from the args captured at setup, at tap time. Local icon names are
        // resolved with the non-fade lookup and written back into those same JSON objects.
        try {
            List<JSONObject> items = new ArrayList<>();
            // Nothing is shown when checkLifecycle fails or the items array is missing.
            if (options != null && hybridContainer.checkLifecycle() && options.optJSONArray("items") != null) {
                JSONArray itemsArr = options.optJSONArray("items");
                for (int i = 0; i < itemsArr.length(); i++) {
                    JSONObject item = itemsArr.getJSONObject(i);
                    String text = item.optString("text");
                    String id = item.optString("id");
                    String icon = item.optString("icon");
                    if (!TextUtils.isEmpty(icon)) {
                        if (icon.startsWith("http") || icon.startsWith("https")) {
                            item.put("icon", icon);
                        } else {
                            icon = findIconResName(icon, comp, hybridContainer.getActivityContext());
                            item.put("icon", icon);
                        }
                    }
                    // Entries lacking either text or id are dropped; for
                    // [{id:"a",text:"A"},{id:"b"}] only the first is listed.
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(id)) {
                        items.add(item);
                    }
                }
            }
            // With no usable entries the tap does nothing and the callback is not invoked.
            if (items.size() == 0) {
                return;
            }

            // A tap while a sheet is already open is ignored, so sheets never stack.
            if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
                return;
            }

            actionSheetDialog = new JsSdkActionSheetDialog(hybridContainer.getActivityContext());
            actionSheetDialog
                    .setSheetList(items)
                    .setCallback(callback)
                    .setMenu(true)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Clearing the field here lets the next tap build a fresh sheet.
                            actionSheetDialog = null;
                        }
                    });
            actionSheetDialog.show();
        } catch (Exception e) {
            // Any exception, including a JSON error while reading an item, fails the callback.
            callback.callback(NativeResponse.fail());
        }
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        dismissActionSheetDialog();
        super.reset(hybridContainer);
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        // Dismisses an open sheet so it does not outlive the destroyed container.
        dismissActionSheetDialog();
        super.onDestroy(hybridContainer);
    }

    /**
     * Acts only on a showing sheet; dismissing also fires the dismiss listener, which clears the
     * field as well.
     */
    private void dismissActionSheetDialog() {
        if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
            actionSheetDialog.dismiss();
            actionSheetDialog = null;
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
