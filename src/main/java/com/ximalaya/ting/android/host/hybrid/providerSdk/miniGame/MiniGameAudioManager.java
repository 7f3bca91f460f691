/*
 * Runs microphone volume monitoring for mini-game web containers, with one AudioVolumeReader per
 * container, and reports the results back to JavaScript. Start and stop requests reach this
 * singleton through checkPermissionAndStartRecord and stopRecord, which answer the caller's own
 * callback. A separate callback stored by registerCallback, with its event names, receives start,
 * state-change, volume and end events. A lifecycle listener added on each start pauses monitoring
 * through stopTempRecord when the page pauses, and restarts it through reStartRecord on resume,
 * guarded by two per-container flags. All per-container state sits in WeakHashMaps keyed by the
 * container, and release drops a container's reader and holder.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.miniGame;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGameAudioManager {

    public static final String TAG = "MiniGameAudioManager";
    /**
     * Values for the status field of the payloads sent to JavaScript: recording goes with start
     * and volume events, stopped goes with end events.
     */
    protected static final String STATUS_RECORDING = "recording";
    protected static final String STATUS_STOPPED = "stopped";

    /**
     * Event names that JavaScript may register through registerCallback; each dispatch checks the
     * holder's set for the exact name before sending.
     */
    private static final String LISTENER_TYPE_ONRECORDSTART = "onRecordStart";
    private static final String LISTENER_TYPE_ONRECORDSTATECHANGE = "onRecordStateChange";
    private static final String LISTENER_TYPE__ONRECORDVOLUMECHANGE = "onRecordVolumeChange";
    private static final String LISTENER_TYPE_ONRECORDEND = "onRecordEnd";

    /**
     * Per container: false from a JS start, and set to true only by stopRecord; page pauses never
     * change it, so onResume can restart recording.
     */
    private final WeakHashMap<IJsSdkContainer, Boolean> mJsCallStoppedMap = new WeakHashMap<>();
    /**
     * Per container: becomes true only when the JS-initiated start reports success; pause/resume
     * handling stays idle until then.
     */
    private final WeakHashMap<IJsSdkContainer, Boolean> mStartSuccessMap = new WeakHashMap<>();
    private MiniGameAudioManager(){}
    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily, and class initialisation runs it only once.
     */
    private static class InnerHolder{
        private static MiniGameAudioManager sMiniGameAudioManager = new MiniGameAudioManager();
    }
    public static MiniGameAudioManager getInstance(){
        return InnerHolder.sMiniGameAudioManager;
    }

    /**
     * One reader per container, created by startRecord and reused for later starts, so the
     * interval from the first start stays in effect until release removes the reader.
     */
    protected WeakHashMap<IJsSdkContainer, AudioVolumeReader> mAudioManagerWeakHashMap = new WeakHashMap<>();
    /**
     * One listener registration per container; a new registration replaces the old one instead of
     * merging the event sets.
     */
    protected WeakHashMap<IJsSdkContainer, CallbackHolder> mCallbackHolderWeakHashMap = new WeakHashMap<>();

    /**
     * Event names and the long-lived JavaScript callback from a register call; that callback is
     * invoked many times, once for each event dispatched.
     */
    class CallbackHolder{
        private Set<String> listeners;

        private BaseJsSdkAction.AsyncCallback callback;

        public CallbackHolder(Set<String> listeners, BaseJsSdkAction.AsyncCallback callback) {
            this.listeners = listeners;
            this.callback = callback;
        }

        /**
         * Nulls both fields so that code still holding a replaced holder stops dispatching; every
         * dispatch site checks callback for null before it reads listeners.
         */
        public void release(){
            callback = null;
            listeners = null;
        }
    }

    /**
     * Builds the volume event payload, for example status recording, eventType
     * onRecordVolumeChange, volume 42; on JSONException the partly filled object is still
     * returned.
     */
    private JSONObject getVolumeCallBackParams(String eventType, String status, int volume) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("eventType", eventType);
            jsonObject.put("volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Payload for start, state-change and end events, carrying eventType plus status.
     */
    private JSONObject getEventStateCallBackParams(String eventType, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", eventType);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Payload that answers the start or stop caller directly, carrying only status.
     */
    private JSONObject getStateCallBackParams(String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Checks RECORD_AUDIO against the container's context and starts at once if it is granted.
     * Otherwise it asks for the permission through the main route's function action, which needs
     * the top activity to implement the permission callback interface. Each failure path answers
     * the caller with the same permission failure response, including a missing or unsuitable
     * activity, a refusal, and any exception from routing.
     */
    public void checkPermissionAndStartRecord(final long interval, final IJsSdkContainer container, final BaseJsSdkAction.AsyncCallback callback) {
        final Activity activity = MainApplication.getTopActivity();
        boolean hasPermission = ContextCompat.checkSelfPermission(container.getActivityContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            startRecord(interval, container, callback);
        } else {
            if (!(activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack)) {
                callback.callback(NativeResponse.fail(-1L, "获取录音权限失败"));
                return;
            }
            try {
                // The router lookup and the cast may throw; the catch below turns that into a
                // failure reply.
                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                IMainFunctionAction functionAction = router.getFunctionAction();
                functionAction.checkPermission(activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity, new HashMap<String, Integer>() {
                    {
                        put(Manifest.permission.RECORD_AUDIO, R.string.host_deny_perm_record);
                    }
                }, new IMainFunctionAction.IPermissionListener() {
                    @Override
                    public void havedPermissionOrUseAgree() {
                        startRecord(interval, container, callback);
                    }

                    @Override
                    public void userReject(Map<String, Integer> permissionAndOpAction) {
                        callback.callback(NativeResponse.fail(-1L, "获取录音权限失败"));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail(-1L, "获取录音权限失败"));
            }

        }
    }

    /**
     * Creates or reuses the container's reader, rejects a second start while it runs, resets both
     * lifecycle flags, adds a pause/resume listener and then begins monitoring.
     */
    private void startRecord(final long interval, final IJsSdkContainer container, final BaseJsSdkAction.AsyncCallback callback){
        AudioVolumeReader audioVolumeReader = mAudioManagerWeakHashMap.get(container);
        if (audioVolumeReader == null) {
            // The volume callback holds the container only weakly because the reader is a value in
            // a WeakHashMap keyed by that container; a strong reference from value to key would
            // keep the entry from ever being cleared.
            final WeakReference<IJsSdkContainer> containerRef = new WeakReference<>(container);
            audioVolumeReader = new AudioVolumeReader(interval, new AudioVolumeReader.IVolumeCallback() {
                @Override
                public void onGetVolume(int volume) {
                    IJsSdkContainer owner = containerRef.get();
                    if (owner == null) {
                        return;
                    }
                    // Volume readings reach JavaScript only through a registered holder whose set
                    // includes onRecordVolumeChange; the start caller's callback never receives
                    // them.
                    CallbackHolder holder = mCallbackHolderWeakHashMap.get(owner);
                    if (holder != null && holder.callback != null && holder.listeners.contains(LISTENER_TYPE__ONRECORDVOLUMECHANGE)) {
                        holder.callback.callback(NativeResponse.success(getVolumeCallBackParams(LISTENER_TYPE__ONRECORDVOLUMECHANGE, STATUS_RECORDING, volume)));
                    }
                }
            });
            mAudioManagerWeakHashMap.put(container, audioVolumeReader);
        }

        // A running reader means a start is already in effect, so the caller gets a failure and
        // the flags and listeners stay as they are.
        if (audioVolumeReader.isGetVoiceRun()) {
            callback.callback(NativeResponse.fail(-1L, "正在录音中"));
            return;
        }

        // Both flags are reset before monitoring begins, so the lifecycle listener does nothing
        // until onSuccess marks the start as successful.
        mJsCallStoppedMap.put(container, false);
        mStartSuccessMap.put(container, false);
        container.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener(){
            @Override
            public void onPause() {
                // A pause only stops monitoring for now; mJsCallStoppedMap stays false, so the
                // matching onResume restarts it.
                if (Boolean.TRUE.equals(mStartSuccessMap.get(container)) && Boolean.FALSE.equals(mJsCallStoppedMap.get(container))) {
                    stopTempRecord(container);
                }

            }

            @Override
            public void onResume() {
                // Restarts only if the start had succeeded and JavaScript has not called stop
                // since.
                if (Boolean.TRUE.equals(mStartSuccessMap.get(container)) && Boolean.FALSE.equals(mJsCallStoppedMap.get(container))) {
                    reStartRecord(container);
                }
            }
        });

        audioVolumeReader.startMonitor(new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Set before any reply, so a pause that arrives after success is handled; on error
                // it stays false and pause/resume stay idle.
                mStartSuccessMap.put(container, true);
                if (callback != null) {
                    callback.callback(NativeResponse.success(getStateCallBackParams(STATUS_RECORDING)));
                }

                CallbackHolder holder = mCallbackHolderWeakHashMap.get(container);
                if (holder != null && holder.callback != null) {        //监听成功之后，再回调对应监听事件
                    if (holder.listeners.contains(LISTENER_TYPE_ONRECORDSTART)) {
                        holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDSTART, STATUS_RECORDING)));
                    }

                    if (holder.listeners.contains(LISTENER_TYPE_ONRECORDSTATECHANGE)) {
                        holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDSTATECHANGE, STATUS_RECORDING)));
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // Only the caller learns of the failure; registered listeners get no event.
                if (callback != null) {
                    callback.callback(NativeResponse.fail(-1L, s));
                }
            }
        });
    }

    /**
     * 临时重新开启录音
     * @param container
     */
    public void reStartRecord(final IJsSdkContainer container){
        // Used by the lifecycle listener on resume. It does nothing without a reader or while one
        // is running, and it has no caller to answer, so start errors are dropped and only
        // listeners hear of success.
        AudioVolumeReader audioVolumeReader = mAudioManagerWeakHashMap.get(container);
        if (audioVolumeReader == null) {
            return;
        }

        if (audioVolumeReader.isGetVoiceRun()) {
            return;
        }

        audioVolumeReader.startMonitor(new IDataCallBack<Integer>() {

            @Override
            public void onSuccess(Integer integer) {

                CallbackHolder holder = mCallbackHolderWeakHashMap.get(container);
                if (holder != null && holder.callback != null) {
                    if (holder.listeners.contains(LISTENER_TYPE_ONRECORDSTART)) {
                        holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDSTART, STATUS_RECORDING)));
                    }

                    if (holder.listeners.contains(LISTENER_TYPE_ONRECORDSTATECHANGE)) {
                        holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDSTATECHANGE, STATUS_RECORDING)));
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 暂停录音(页面切换时触发)
     * @param container
     */
    public void stopTempRecord(final IJsSdkContainer container) {
        // Skips when there is no reader or it is already stopped, so repeated pauses send no
        // duplicate end events; it leaves mJsCallStoppedMap untouched, which lets onResume
        // restart.
        AudioVolumeReader audioVolumeReader = mAudioManagerWeakHashMap.get(container);
        if (audioVolumeReader == null) {
            return;
        }

        if (!audioVolumeReader.isGetVoiceRun()) {
            return;
        }

        audioVolumeReader.stopMonitor(new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {

                CallbackHolder holder = mCallbackHolderWeakHashMap.get(container);
                if (holder != null && holder.callback != null) {
                    if (holder.listeners.contains(LISTENER_TYPE_ONRECORDEND)) {
                        holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDEND, STATUS_STOPPED)));
                    }

                    if (holder.listeners.contains(LISTENER_TYPE_ONRECORDSTATECHANGE)) {
                        holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDSTATECHANGE, STATUS_STOPPED)));
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void stopRecord(final IJsSdkContainer hybridContainer, final BaseJsSdkAction.AsyncCallback callback) {

        // Without a reader nothing was started for this container, so stopping is answered as
        // success right away.
        AudioVolumeReader audioVolumeReader = mAudioManagerWeakHashMap.get(hybridContainer);
        if (audioVolumeReader == null) {
            callback.callback(NativeResponse.success(getStateCallBackParams(STATUS_STOPPED)));
            return;
        }
        // Marked before stopping completes, so the lifecycle listener never restarts recording,
        // even if stopMonitor later reports an error.
        mJsCallStoppedMap.put(hybridContainer, true);
        audioVolumeReader.stopMonitor(new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.d(TAG,"stopMonitor onSuccess");
                // The caller's reply goes out before the end and state-change events sent to
                // registered listeners.
                callback.callback(NativeResponse.success(getStateCallBackParams(STATUS_STOPPED)));

                CallbackHolder holder = mCallbackHolderWeakHashMap.get(hybridContainer);
                if (holder != null && holder.callback != null) {
                    if (holder.listeners.contains(LISTENER_TYPE_ONRECORDEND)) {
                        holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDEND, STATUS_STOPPED)));
                    }

                    if (holder.listeners.contains(LISTENER_TYPE_ONRECORDSTATECHANGE)) {
                        holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDSTATECHANGE, STATUS_STOPPED)));
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                callback.callback(NativeResponse.fail(-1L, "stop fail"));
            }
        });
    }

    /**
     * Releases and drops any previous holder first, so at most one callback per container receives
     * events; names in the earlier set that are missing from the new set stop arriving.
     */
    public void registerCallback(IJsSdkContainer container, Set<String> listeners, BaseJsSdkAction.AsyncCallback callback) {

        CallbackHolder holder = mCallbackHolderWeakHashMap.get(container);
        if (holder != null) {
            holder.release();
            mCallbackHolderWeakHashMap.remove(container);
        }

        holder = new CallbackHolder(listeners, callback);
        mCallbackHolderWeakHashMap.put(container, holder);
    }

    public void release(final IJsSdkContainer container) {
        // Removing the reader means the next startRecord builds a new one, which picks up that
        // call's interval.
        AudioVolumeReader audioVolumeReader = mAudioManagerWeakHashMap.remove(container);
        if (audioVolumeReader != null) {
            audioVolumeReader.stopMonitor(new IDataCallBack<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    Log.d(TAG,"stopMonitor onSuccess");
                    CallbackHolder holder = mCallbackHolderWeakHashMap.get(container);
                    if (holder != null && holder.callback != null) {
                        if (holder.listeners.contains(LISTENER_TYPE_ONRECORDEND)) {
                            holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDEND, STATUS_STOPPED)));
                        }

                        if (holder.listeners.contains(LISTENER_TYPE_ONRECORDSTATECHANGE)) {
                            holder.callback.callback(NativeResponse.success(getEventStateCallBackParams(LISTENER_TYPE_ONRECORDSTATECHANGE, STATUS_STOPPED)));
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }

        // The holder is removed and released after stopMonitor is requested; once released, its
        // callback receives no further events.
        CallbackHolder holder = mCallbackHolderWeakHashMap.remove(container);
        if (holder != null) {
            holder.release();
        }

    }
}
