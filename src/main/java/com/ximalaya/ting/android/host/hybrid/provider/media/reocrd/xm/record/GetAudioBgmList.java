/*
 * Opens the music picker so a hybrid page can choose background music, then reports the picked
 * tracks back as JSON. doAction collects the ids the page preselected into mSelectedBgSound and
 * calls startAddMusicFragment. That method asks for storage permission on the attached
 * BaseFragment2, loads the music bundle through Router and starts its add-music fragment with the
 * preselection. When the picker finishes, HybridViewFragmentFinish turns the returned map into a
 * list, stores it in BgSoundManager and answers the page callback, which it holds only weakly.
 * reset clears the preselection and drops the finish handler.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import android.Manifest;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MusicActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.host.soundeffects.BgSoundManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取音效列表
 *
 */
public class GetAudioBgmList extends BaseAction {
    /**
     * Finish handler for the current request. It is rebuilt on every doAction and set to null by
     * reset, while the picker keeps its own reference through setCallbackFinish.
     */
    private HybridViewFragmentFinish mFragmentFinish;

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    /**
     * Tracks preselected from the page's id array, handed to the picker as its starting selection.
     * doAction only appends to this list; reset is what empties it.
     */
    private List<BgSound> mSelectedBgSound = new ArrayList<>();

    @Override
    public void doAction(IHybridContainer hybridContainer,
                         JSONObject jsonObject,
                         AsyncCallback callback,
                         Component component,
                         String currentUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, currentUrl);

        // When the container is null or fails checkLifecycle, doAction does nothing, and no
        // callback is made from here.
        if (hybridContainer != null && hybridContainer.checkLifecycle()) {

            mFragmentFinish = new HybridViewFragmentFinish(hybridContainer, callback);

            try {
                JSONArray idSelectedArray = null;
                if (jsonObject != null) {
                    // The page passes preselected ids as a JSON array under the key id, e.g. [3,
                    // 7]. A missing key or a non-array value leaves this null, and nothing is
                    // preselected.
                    idSelectedArray = jsonObject.optJSONArray("id");
                }
                if (idSelectedArray != null) {
                    //默认选中 选择的id
                    for (int i = 0; i < idSelectedArray.length(); i++) {
                        // Entries that are not numbers become -1 and are skipped, as are ids
                        // BgSoundManager returns no sound for. For example, [3, "x"] keeps only
                        // the sound for 3, if one exists.
                        long id = idSelectedArray.optLong(i, -1);

                        if (id != -1) {
                            BgSound bgSound = BgSoundManager.getInstance().getBgSound(id);
                            if (bgSound != null) {
                                mSelectedBgSound.add(bgSound);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 直接进入音乐列表
            startAddMusicFragment(hybridContainer, mFragmentFinish);

        }
    }

    private void startAddMusicFragment(IHybridContainer hybridContainer, final HybridViewFragmentFinish fragmentFinish) {
        // Every outcome below is reported through fragmentFinish, so without it there is no way to
        // answer the page.
        if (fragmentFinish == null) return;
        final BaseFragment2 baseFragment2;
        if (hybridContainer.getAttachFragment() instanceof BaseFragment2) {
            baseFragment2 = (BaseFragment2) hybridContainer.getAttachFragment();
        } else {
            baseFragment2 = null;
        }

        // Both the permission prompt and the picker need a BaseFragment2 host. Any other attached
        // fragment ends in the page-not-found failure.
        if (baseFragment2 != null) {
            final BaseFragment2 fra = baseFragment2;

            baseFragment2.checkPermission(new HashMap<String, Integer>() {
                {
                    put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
                }
            }, new IMainFunctionAction.IPermissionListener() {
                @Override
                public void havedPermissionOrUseAgree() {
                    // The picker fragment comes from the music bundle, so it is created only after
                    // Router reports the bundle installed. Local and remote install errors both
                    // fail the request with -1.
                    Router.getActionByCallback("music", new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            BaseFragment addMusicFragment = null;
                            try {
                                // If creation throws, addMusicFragment stays null and no fragment
                                // is started.
                                addMusicFragment = ((MusicActionRouter) Router.getActionRouter("music")).getFragmentAction()
                                        .newAddMusicFragmentForRecord(null, mSelectedBgSound, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (addMusicFragment != null) {
                                // Registering fragmentFinish lets the picker report its result
                                // back through onFinishCallback.
                                if (addMusicFragment instanceof BaseFragment2) {
                                    ((BaseFragment2) addMusicFragment).setCallbackFinish(fragmentFinish);
                                }
                                ((BaseFragment2) hybridContainer.getAttachFragment()).startFragment(addMusicFragment);
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                            fragmentFinish.failed(-1, "MusicBundle 安装失败");
                        }

                        @Override
                        public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                            fragmentFinish.failed(-1, "MusicBundle 安装失败");
                        }
                    }, true, 3);
                }

                @Override
                public void userReject(Map<String, Integer> map) {
                    // A denial both shows a toast and fails the request with the same localized
                    // message.
                    CustomToast.showFailToast(R.string.host_deny_perm_read_sdcard);
                    fragmentFinish.failed(-1, fra.getString(R.string.host_deny_perm_read_sdcard));
                }
            });
        } else {
            fragmentFinish.failed(-1, "页面不存在");
        }
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        if (mSelectedBgSound != null) {
            mSelectedBgSound.clear();
        }
        if (mFragmentFinish != null) {
            mFragmentFinish = null;
        }
    }

    /**
     * Bridges the picker's finish event to the page callback. The container and the callback are
     * both held through WeakReference. If the callback has been collected, the selection is still
     * stored in BgSoundManager, but nothing is reported to the page.
     */
    static class HybridViewFragmentFinish implements IFragmentFinish {
        WeakReference<IHybridContainer> mHybridRef;
        WeakReference<AsyncCallback> mCallbackRef;

        public HybridViewFragmentFinish(IHybridContainer hybridContainer, AsyncCallback callback) {
            mHybridRef = new WeakReference<>(hybridContainer);
            mCallbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onFinishCallback(Class<?> zlass, int requestCode, Object... returnValues) {
            // There are three cases. A LinkedHashMap as the first value yields its values in map
            // order. A null varargs array means the selection was cleared and yields an empty
            // success. Anything else, including an empty array, is a -1 failure whose message
            // names the array's class rather than the element's.
            List<BgSound> selectedBgmList = new ArrayList<>();

            if (returnValues != null
                    && returnValues.length > 0
                    && returnValues[0] instanceof LinkedHashMap) {
                //已选音乐列表
                LinkedHashMap linkedHashMap = (LinkedHashMap) returnValues[0];
                // Keys are ignored, and entries are read as Integer to BgSound through a raw cast.
                // Only non-null entries are added, in the map's insertion order.
                Set<Map.Entry<Integer, BgSound>> entrySet = linkedHashMap.entrySet();
                for (Map.Entry<Integer, BgSound> entry : entrySet) {
                    if (entry != null) {
                        selectedBgmList.add(entry.getValue());
                    }
                }
                success(selectedBgmList);
            } else if (returnValues == null) {
                //清空数据
                success(selectedBgmList);
            } else {
                failed(-1, "选取bgm返回未知类型:" + returnValues.getClass());
            }
        }

        public AsyncCallback getCallback() {
            if (mCallbackRef != null) {
                return mCallbackRef.get();
            }
            return null;
        }

        public void failed(int state, String err) {
            AsyncCallback asyncCallback = getCallback();
            if (asyncCallback != null) {
                asyncCallback.callback(NativeResponse.fail(state, err));
            }
        }

        /**
         * The manager is updated before the callback check, so the selection is recorded even when
         * the page callback is gone. An empty list is also passed to addBgmList.
         */
        public void success(final List<BgSound> bgSounds) {
            //更新manager数据
            BgSoundManager.getInstance().addBgmList(bgSounds);

            AsyncCallback asyncCallback = getCallback();
            if (asyncCallback != null) {
                // Each track becomes an object with id, name and duration multiplied by 1000, e.g.
                // 90 becomes 90000. When isEmptyCollects reports the list empty, the page gets an
                // empty string instead of a JSON array.
                if (!ToolUtil.isEmptyCollects(bgSounds)) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(BgSound.class, new JsonSerializer<BgSound>() {
                        @Override
                        public JsonElement serialize(BgSound src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty(
                                "id", src.id
                                );
                                // name falls back to showTitle when title is null or empty.
                                if (!TextUtils.isEmpty(src.title)) {
                                    jsonObject.addProperty(
                                    "name", src.title
                                    );
                                } else {
                                    jsonObject.addProperty(
                                    "name", src.showTitle
                                    );
                                }
                                jsonObject.
                                addProperty(
                                "duration", src.duration * 1000L
                                );
                                return jsonObject;
                        }
                    });
                    Gson gson = gsonBuilder.create();
                    asyncCallback.callback(NativeResponse.success(gson.toJson(bgSounds)));
                } else {
                    asyncCallback.callback(NativeResponse.success(""));
                }
            }
        }
    }
}
