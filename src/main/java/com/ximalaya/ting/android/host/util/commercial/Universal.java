/*
 * Opens an album's product-specific page, supplied by the "commercial" bundle, and keeps per-user
 * training-camp progress. The entry methods check the album's productCategory. When it is 0 they
 * first fetch the album's simple info, retrying once on error, and store the returned category.
 * Otherwise they go straight to realEnterUniversalFragment, which waits for the bundle through
 * Router, asks its fragment action for the page for that category, attaches a Bundle of album,
 * option and track count, and starts it from a fragment or from MainActivity. The training-camp
 * methods share one static map of percentages, which initRPMap loads lazily from MMKV for the
 * current uid before every read or write.
 */
package com.ximalaya.ting.android.host.util.commercial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.commercial.ICommercialFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.CommercialActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.HostBundleMmkvUtil;
import com.ximalaya.ting.android.host.util.common.JsonUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stateless apart from the two static fields below, which only the training-camp methods use.
 */
class Universal {
    /**
     * Storage key that REPORT_PERCENTAGE_MAP was last loaded for. It is null until the first load,
     * so the first initRPMap call always loads; a new uid gives a different key and forces a
     * reload.
     */
    private static String rpMapInitKey;

    /**
     * Maps "uid_albumId" keys to a reported percentage. It is concurrent because it is read and
     * written from request callbacks as well as callers.
     */
    private static final Map<String, Double> REPORT_PERCENTAGE_MAP = new ConcurrentHashMap<>();

    /**
     * 需要根据不同的Album进入不同的页面的
     * @param fromFragment
     * @param albumM
     * @param option
     * @param needFinishSelf   进入后是否关闭当前页面
     * @return
     */
    public static boolean enterUniversalFragment(final BaseFragment2 fromFragment, AlbumM albumM, final AlbumEventManage.AlbumFragmentOption option, boolean needFinishSelf) {

        // False only for null arguments. Every other case returns true although navigation happens
        // later and may not happen at all, for example when the fetched category is still 0.
        if (fromFragment == null || albumM == null) {
            return false;
        }

        // albumType=0没有对应的类型
        if (albumM.getProductCategory() == 0) {
            // 发现有0的，需要进行请求一次
            requestProductCategory(true, fromFragment, albumM, option, needFinishSelf);
            // Returns before the request completes, so true says only that the lookup was started.
            return true;
        }

        // This overload always passes an unread track count of 0 into the arguments.
        realEnterUniversalFragment(fromFragment, albumM, option, needFinishSelf, 0);
        return true;
    }

    /**
     * MainActivity overload: newTrackCount is carried into the fragment arguments under
     * "newTrackCount", and this path can also open the monthly ticket dialog.
     */
    public static boolean enterUniversalFragment(final MainActivity fromFragment, AlbumM albumM, final AlbumEventManage.AlbumFragmentOption option, int newTrackCount) {

        if (fromFragment == null || albumM == null) {
            return false;
        }

        if (albumM.getProductCategory() == 0) {
            // 发现有0的，需要进行请求一次
            requestProductCategory(true, fromFragment, albumM, option, newTrackCount);
            return true;
        }

        realEnterUniversalFragment(fromFragment, albumM, option, newTrackCount);
        return true;
    }

    /**
     * 进入定制专辑页，不需要探测productCategory
     */
    public static void directlyEnterUniversalCustomAlbumFragment(final MainActivity mainActivity, final AlbumM album, final AlbumEventManage.AlbumFragmentOption option, final int unReadTrackCount) {
        // Skips the productCategory lookup entirely and asks for the custom album fragment instead
        // of a category-specific one.
        if (mainActivity == null || album == null) {
            return;
        }

        // All work happens in onInstallSuccess; both install-error callbacks are empty, so a
        // failed install opens nothing and reports nothing to the caller.
        Router.getActionByCallback("commercial", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    // The router is looked up again after the install callback; a null router or
                    // fragment action ends the call silently.
                    CommercialActionRouter router = (CommercialActionRouter) Router.getActionRouter("commercial");
                    if (router == null) {
                        return;
                    }
                    ICommercialFragmentAction fragmentAction = router.getFragmentAction();
                    if (fragmentAction == null) {
                        return;
                    }

                    BaseFragment2 baseFragment2 = fragmentAction.getUniversalCustomAlbumFragment();
                    if (baseFragment2 != null) {
                        // Arguments are attached before startFragment so the new page has album,
                        // option and count when it is created.
                        baseFragment2.setArguments(createUniversalFragmentArgument(album, option, unReadTrackCount));
                    }
                    if (mainActivity != null) {
                        mainActivity.startFragment(baseFragment2);
                    }
                    // The vote dialog is posted 500 ms after startFragment on the UI thread, with
                    // its own try/catch so a dialog failure does not affect the opened page.
                    if (option != null && option.openMonthlyTicketDialog) {
                        HandlerManager.postOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showVoteDialogWithInitialTab("album", 0, album.getId(), option.anchorId, option.initialMonthlyTicketTab);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    // Any exception from lookup, casting or starting is printed and swallowed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }

    /**
     * requestRetry is true on the first call and onError calls again with false, so at most two
     * requests are made; if both fail, nothing opens.
     */
    private static void requestProductCategory(boolean requestRetry, final BaseFragment2 fromFragment, final AlbumM albumM, final AlbumEventManage.AlbumFragmentOption option, final boolean needFinishSelf) {
        // 请求一下接口
        Map<String, String> requestParams = new HashMap<>();
        // The album id is sent as a decimal string.
        requestParams.put("albumId", albumM.getId() + "");
        CommonRequestM.getAlbumSimpleInfo(requestParams, new IDataCallBack<AlbumM>() {
            @Override
            public void onSuccess(AlbumM albumM2) {
                // A null result or a category that is still 0 stops here, with no page opened and
                // no further retry.
                if (albumM2 == null || albumM2.getProductCategory() == 0) {
                    // 如果返回值为0，或者返回null则不做处理
                    return;
                }

                // 实际进入的逻辑
                albumM.setProductCategory(albumM2.getProductCategory());
                // The category was copied into the caller's albumM, so that same object now
                // carries a nonzero category when it is parcelled into the fragment arguments.
                realEnterUniversalFragment(fromFragment, albumM, option, needFinishSelf, 0);
            }

            @Override
            public void onError(int i, String s) {
                // 第一次，接口错误，需要再尝试一次
                if (requestRetry) {
                    requestProductCategory(false, fromFragment, albumM, option, needFinishSelf);
                }
            }
        });
    }

    /**
     * Same two-attempt shape as the fragment variant, ending in the MainActivity entry path.
     */
    private static void requestProductCategory(boolean requestRetry, final MainActivity mainActivity, final AlbumM albumM, final AlbumEventManage.AlbumFragmentOption option, final int unReadTrackCount) {
        // 请求一下接口
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("albumId", albumM.getId() + "");
        CommonRequestM.getAlbumSimpleInfo(requestParams, new IDataCallBack<AlbumM>() {
            @Override
            public void onSuccess(AlbumM albumM2) {
                if (albumM2 == null || albumM2.getProductCategory() == 0) {
                    // 如果返回值为0，或者返回null则不做处理
                    return;
                }

                // 实际进入的逻辑
                albumM.setProductCategory(albumM2.getProductCategory());
                realEnterUniversalFragment(mainActivity, albumM, option, unReadTrackCount);
            }

            @Override
            public void onError(int i, String s) {
                // 第一次，接口错误，需要再尝试一次
                if (requestRetry) {
                    Universal.requestProductCategory(false, mainActivity, albumM, option, unReadTrackCount);
                }
            }
        });
    }

    private static void realEnterUniversalFragment(final BaseFragment2 fromFragment, final AlbumM albumM, final AlbumEventManage.AlbumFragmentOption option, final boolean needFinishSelf, final int unReadTrackCount) {
        // The starting fragment is held weakly while the bundle install is pending; if it has been
        // collected by then, no page starts.
        final WeakReference<BaseFragment2> reference = new WeakReference<>(fromFragment);
        Router.getActionByCallback("commercial", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    CommercialActionRouter router = (CommercialActionRouter) Router.getActionRouter("commercial");
                    if (router == null) {
                        return;
                    }
                    ICommercialFragmentAction fragmentAction = router.getFragmentAction();
                    if (fragmentAction == null) {
                        return;
                    }

                    BaseFragment2 baseFragment2 = null;
                    // The category alone decides which page class the commercial bundle returns.
                    baseFragment2 = fragmentAction.getUniversalProductFragment(albumM.getProductCategory());

                    if (baseFragment2 != null) {
                        baseFragment2.setArguments(createUniversalFragmentArgument(albumM, option, unReadTrackCount));
                    }
                    // Resolved only after the install so the fragment still alive at that moment
                    // is used.
                    BaseFragment2 sf = reference.get();
                    if (sf != null) {
                        sf.startFragment(baseFragment2);
                        // The current page is finished only after the new one has been started,
                        // and a failure in finish() is caught on its own so it cannot hide the
                        // start.
                        if (needFinishSelf) {
                            try {
                                sf.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }

    /**
     * Unlike the fragment variant, this keeps a strong reference to the activity and may show the
     * monthly ticket dialog after starting.
     */
    private static void realEnterUniversalFragment(final MainActivity mainActivity, final AlbumM albumM, final AlbumEventManage.AlbumFragmentOption option, final int unReadTrackCount) {
        Router.getActionByCallback("commercial", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    CommercialActionRouter router = (CommercialActionRouter) Router.getActionRouter("commercial");
                    if (router == null) {
                        return;
                    }
                    ICommercialFragmentAction fragmentAction = router.getFragmentAction();
                    if (fragmentAction == null) {
                        return;
                    }

                    BaseFragment2 baseFragment2 = null;
                    baseFragment2 = fragmentAction.getUniversalProductFragment(albumM.getProductCategory());


                    if (baseFragment2 != null) {
                        baseFragment2.setArguments(createUniversalFragmentArgument(albumM, option, unReadTrackCount));
                    }
                    final MainActivity a = mainActivity;
                    if (a != null) {
                        a.startFragment(baseFragment2);
                    }
                    if (option != null && option.openMonthlyTicketDialog) {
                        HandlerManager.postOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showVoteDialogWithInitialTab("album", 0, albumM.getId(), option.anchorId, option.initialMonthlyTicketTab);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }

    /**
     * A null album yields an empty Bundle; otherwise keys "album", "option" and "newTrackCount"
     * are set, and option is stored even when null.
     */
    private static Bundle createUniversalFragmentArgument(AlbumM albumM, AlbumEventManage.AlbumFragmentOption option, int unReadTrackCount) {
        Bundle bundle = new Bundle();
        if (albumM == null) {
            return bundle;
        }
        bundle.putParcelable("album", albumM);
        bundle.putSerializable("option", option);
        bundle.putInt("newTrackCount", unReadTrackCount);

        return bundle;
    }


    /**
     * Loads the persisted map at most once per user key. A null context returns before the key is
     * recorded, so a later call tries again. After the key is recorded, an empty or unparsable store
     * is not read again for it.
     */
    private static void initRPMap() {
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return;
        }
        String savedKey = getTrainingCampMMKVSavedKey();
        // Equal keys mean this user's map is already loaded.
        if (savedKey.equals(rpMapInitKey)) {
            // 已经init过了，不需要继续init了
            return;
        }
        rpMapInitKey = savedKey;
        // Entries of the previous user are dropped before the new user's store is read.
        REPORT_PERCENTAGE_MAP.clear();

        // Reads the JSON map from the "MAIN_MMKV_FILE_FOOTPRINT" file under the per-uid key,
        // defaulting to an empty string.
        String temp = HostBundleMmkvUtil.get(context, "MAIN_MMKV_FILE_FOOTPRINT", savedKey, "");
        if (TextUtils.isEmpty(temp)) {
            return;
        }

        try {
            Map<String, Double> pm = GsonUtils.parseMapFromJson(temp, new TypeToken<Map<String, Double>>() {
            }.getType());
            if (pm != null) {
                // Parsed entries are merged into the map emptied above, so after this it holds
                // only this user's stored data.
                REPORT_PERCENTAGE_MAP.putAll(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 缓存一下上报信息，第一次添加时写入 MMKV
     *
     * @param albumId
     * @param percentage
     */
    public static boolean cacheTrainingCampReportInfo(long albumId, double percentage) {
        // Loading first is needed so that firstAdd sees persisted keys; without it, every key
        // would look new after a restart.
        initRPMap();

        String key = getTrainingCampRelativeKey(albumId);
        // Computed before the put, which would otherwise make every key look present.
        boolean firstAdd = !REPORT_PERCENTAGE_MAP.containsKey(key);
        REPORT_PERCENTAGE_MAP.put(key, percentage);

        // Only a new key triggers a write, and the whole map is serialized. A changed percentage
        // for an existing key stays in memory until some new key causes the next write, so after a
        // restart the older stored value is read back.
        if (firstAdd) {
            // 第一次添加，除了缓存到列表中，还需要写到 MMKV 中
            JsonUtil.toJson(REPORT_PERCENTAGE_MAP, new JsonUtil.IResult() {
                @Override
                public void execute(String result) {
                    Context context = BaseApplication.getMyApplicationContext();
                    if (context != null) {
                        // The storage key is computed again when the JSON is ready, using the uid
                        // at that moment.
                        HostBundleMmkvUtil.save(context, "MAIN_MMKV_FILE_FOOTPRINT", getTrainingCampMMKVSavedKey(), result);
                    }
                }
            });
        }
        // Always true; the write happens through a callback and its outcome is not reported.
        return true;
    }

    /**
     * Returns -1 when there is no entry. Example: uid 100 and album 5 look up "100_5"; if that key
     * was never cached, the result is -1.
     */
    public static double getTrainingCampCheckPercentage(long albumId) {
        initRPMap();

        String key = getTrainingCampRelativeKey(albumId);
        // 训练营没有上报信息
        if (!REPORT_PERCENTAGE_MAP.containsKey(key)) {
            return -1;
        }

        // ConcurrentHashMap holds no null values, so null here means the entry disappeared after
        // containsKey, for example through a reload clearing the map; that case also gives -1.
        Double r = REPORT_PERCENTAGE_MAP.get(key);
        if (r == null) {
            return -1;
        } else {
            return r.doubleValue();
        }
    }

    /**
     * Calls the private overload with retry false, so an error response leads to no second
     * request.
     */
    public static boolean reportTrainingCampCourse(long albumId, long courseId, int contentType) {
        return reportTrainingCampCourse(albumId, courseId, contentType, false);
    }

    // 上报训练营的课程入口
    private static boolean reportTrainingCampCourse(final long albumId, final long courseId, final int contentType, boolean retry) {
        // The album id is sent as campId, the course id as trackId and the content type as
        // trackType, all as strings.
        Map<String, String> params = new HashMap<>();
        params.put("campId", albumId + "");
        params.put("trackId", courseId + "");
        params.put("trackType", contentType + "");

        CommonRequestM.basePostRequest(UrlConstants.getInstanse().getTrainingCampCourseReportUrl(), params, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // On success a local broadcast carries album_id, track_id and content_type.
                // LocalBroadcastManager delivers it only to receivers registered in this process.
                Intent intent = new Intent();
                intent.setAction("CommercialHostUtil.ACTION_UNIVERSAL_TRAINING_CAMP_REPORT_SUCCESS");
                intent.putExtra("album_id", albumId);
                intent.putExtra("track_id", courseId);
                intent.putExtra("content_type", contentType);
                LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onError(int i, String s) {
                // The repeat call passes false, so at most one extra request follows a failure.
                if(retry){
                    reportTrainingCampCourse(albumId, courseId, contentType, false);
                }
            }
        }, new CommonRequestM.IRequestCallBack<String>() {
            // The response string is returned unchanged; the body is never inspected, so any
            // successful response counts as reported.
            @Override
            public String success(String response) throws Exception {
                return response;
            }
        });

        // Always true, because the request has only been queued at this point.
        return true;
    }


    /**
     * Per-user key for one album, for example uid 100 and album 7 give "100_7".
     */
    private static String getTrainingCampRelativeKey(long albumId) {
        return UserInfoMannage.getUid() + "" + "_" + albumId;
    }

    /**
     * Embedding the uid gives each user a separate stored map, and a change of user changes this
     * key, which makes initRPMap reload.
     */
    private static String getTrainingCampMMKVSavedKey() {
        return UserInfoMannage.getUid() + "" + "_TRAINING_CAMP_PERCENTAGE_KEY";
    }
}
