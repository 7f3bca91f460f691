/*
 * Handles a page's request to pick images. It clamps the requested count and checks camera and
 * storage permission. It then opens a native selection page and passes the chosen file paths to an
 * ActImageControllerNew, whose callback sends the final JSON array or error back to the page. Each
 * hybrid container keeps one controller in a weak map. A new request, reset or onDestroy removes
 * and destroys the one already there.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.image;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * describe: 图片选择器
 */
public class UploadImageAction extends BaseAction {

    /**
     * Weak keys let a container be garbage-collected without an explicit removal, and each key
     * maps to the controller of its most recent request.
     */
    private WeakHashMap<IHybridContainer, ActImageControllerNew> map = new WeakHashMap<>();

    @Override
    public void doAction(final IHybridContainer hybridContainer, final JSONObject args, final BaseJsSdkAction.AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, args, callback, component, moduleName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);
        boolean multiple = args.optBoolean("multiple", false);
        // optInt yields 0 when "max" is absent or not a number, so the clamp below turns a missing
        // value into 1; e.g. 12 becomes 9, 0 becomes 1, 5 stays 5.
        int max = args.optInt("max");
        if (max > 9) {
            max = 9;
        } else if (max < 1) {
            max = 1;
        }
        final int maxSelect;
        // A single-selection request ignores max: multiple false with max 9 still gives a limit of
        // 1.
        if (multiple) {
            maxSelect = max;
        } else {
            maxSelect = 1;
        }

        // The previous controller for this container is destroyed before a new one is built, so an
        // earlier unfinished request cannot answer after this one.
        ActImageControllerNew actImageControllerNew = map.remove(hybridContainer);
        if(actImageControllerNew!=null){
            actImageControllerNew.destroy();
        }
        final ActImageControllerNew controller = new ActImageControllerNew(hybridContainer.getActivityContext(), hybridContainer.getAttachFragment(), args);
        // A successful pick reaches the page only through this callback; the permission and picker
        // branches below report only failures themselves.
        controller.setHandleImageCallback(new IDataCallBack<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                callback.callback(NativeResponse.success(jsonArray));
            }

            @Override
            public void onError(int i, String s) {
                callback.callback(NativeResponse.fail(i, s));
            }
        });
        // The picker opens only when the attached fragment is a BaseFragment2. Otherwise this
        // method reports failure -1, but the controller is still registered below.
        if(hybridContainer.getAttachFragment()!=null && hybridContainer.getAttachFragment() instanceof BaseFragment2){
            ((BaseFragment2)hybridContainer.getAttachFragment()).checkPermission(new HashMap<String, Integer>() {
                {
                    put(Manifest.permission.CAMERA, null);
                    put(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                }
            }, new IMainFunctionAction.IPermissionListener() {
                @Override
                public void havedPermissionOrUseAgree() {
                    Intent intent = new Intent();
                    // The intent names the selection page and carries the limit; "origin" is
                    // forwarded only when the page supplied a non-empty value.
                    intent.putExtra("_fragment_name", "selectImage");
                    intent.putExtra("_max_select", maxSelect);
                    String origin = args.optString("origin");
                    if(!TextUtils.isEmpty(origin)){
                        intent.putExtra("origin",origin);
                    }


                    hybridContainer.startPageForResult(intent, new IHybridContainer.PageCallback() {
                        @Override
                        public int callback(NativeResponse nativeResponse) {
                            Object data = nativeResponse.getData();
                            List<String> imageList = new ArrayList<>();
                            // A result that is not a list, or is an empty list, is reported as "no
                            // picture is selected"; list elements are cast to ImgItem and only
                            // their paths are kept.
                            if (data != null && data instanceof List) {


                                List<ImgItem> selectedImages = (List<ImgItem>) data;
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    for (ImgItem item : selectedImages) {
                                        imageList.add(item.getPath());
                                    }
                                    // The controller answers the page later through the callback
                                    // set above, so this branch sends no response of its own.
                                    controller.handleSelectedImage(imageList);
                                } else {
                                    callback.callback(NativeResponse.fail(-1L, "no picture is selected"));
                                }
                            } else {
                                callback.callback(NativeResponse.fail(-1L, "no picture is selected"));
                            }

                            return 0;
                        }
                    });
                }
                @Override
                public void userReject(Map<String, Integer> permissionsLimitMap){
                    callback.callback(NativeResponse.fail(-1L, "user reject permission"));

                }
            });
        } else {
            callback.callback(NativeResponse.fail(-1L, "picker is not available"));
        }


        // Storing the controller lets the next request, reset or onDestroy for the same container
        // find and destroy it.
        map.put(hybridContainer, controller);

    }

    @Override
    public void reset(IHybridContainer container) {
        // reset and onDestroy run the same remove-then-destroy step before delegating to the base
        // class.
        ActImageControllerNew actImageControllerNew = map.remove(container);
        if(actImageControllerNew!=null){
            actImageControllerNew.destroy();
        }
        super.reset(container);
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        ActImageControllerNew actImageControllerNew = map.remove(container);
        if(actImageControllerNew!=null){
            actImageControllerNew.destroy();
        }
        super.onDestroy(container);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
