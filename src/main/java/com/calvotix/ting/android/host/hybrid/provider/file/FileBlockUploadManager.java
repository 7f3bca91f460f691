/*
 * Uploads files through a single lazily configured ObjectUploadManager. That manager gets upload
 * tokens by first fetching a nonce, then posting signed file details. Listeners for hybrid
 * containers are kept one per container, so registering again replaces the earlier one. The
 * multi-file upload ties its listener to a container. The single-file upload wraps the caller's
 * listener in one that removes itself once an upload containing its item finishes or fails. Both
 * uploads use an upload host from ConfigureCenter when one is set.
 */
package com.calvotix.ting.android.host.hybrid.provider.file;

import android.text.TextUtils;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.google.gson.Gson;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.hybrid.provider.file.HybridToUploadObject;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.LoginEncryptUtil;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.http.ITokenFetcher;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.TokenResponse;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.upload.storage.Configuration;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class FileBlockUploadManager {

    /**
     * Holder class: the JVM creates the instance on the first getInstance call, and class
     * initialization is done once.
     */
    private static class InnerHoler {
        private static FileBlockUploadManager sFileBlockUploadManager = new FileBlockUploadManager();
    }

    public static FileBlockUploadManager getInstance() {
        return InnerHoler.sFileBlockUploadManager;
    }

    private FileBlockUploadManager() {}

    private ObjectUploadManager mObjectUploadManager;
    /**
     * Maps each hybrid container to the listener currently registered for it with the upload
     * manager.
     */
    private Map<IHybridContainer, IObjectUploadListener> mIObjectUploadListenerMap = new HashMap<>();

    /**
     * Sets up the manager on first use. A new configuration is installed only when the header
     * adder or client is missing, so a complete configuration already in place is kept.
     */
    public ObjectUploadManager getObjectUploadManager() {
        if (mObjectUploadManager == null) {
            mObjectUploadManager = ObjectUploadManager.getSingleInstance(BaseApplication.getMyApplicationContext());
            Configuration configuration = ObjectUploadManager.getConfiguration();
            if(configuration.mHeaderAdder == null || configuration.mUploadClient == null){
                mObjectUploadManager.setConfiguration(new Configuration.Builder()
                        .headerAdder(CommonRequestM.getInstanse())
                        .okHttpClient(BaseCall.getInstanse().getOkHttpClient())
                        .tokenFetcher(new ITokenFetcher() {
                            @Override
                            public TokenResponse getUploadToken(UploadItem uploadItem) {
                                // The current time in milliseconds is appended as the last path
                                // segment.
                                String nonceUrl = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/passport/nonce/" + System.currentTimeMillis();
                                Request nonceRequest = null;
                                try {
                                    Request.Builder requestBuilder = BaseBuilder.urlGet(nonceUrl);
                                    nonceRequest = CommonRequestM.getInstanse().addHeader(requestBuilder, null, nonceUrl)
                                            .build();
                                } catch (XimalayaException ignore) {
                                    return null;
                                }
                                String nonce = null;
                                try {
                                    Response response = BaseCall.getInstanse().doSync(nonceRequest);
                                    nonce = buildNonceResponse(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A null or "" nonce, from an error reply or a missing field,
                                // stops before the token request.
                                if (TextUtils.isEmpty(nonce)) {
                                    return null;
                                }
                                File file = new File(uploadItem.getFilePath());
                                Map<String, String> params = new HashMap<>();
                                params.put("nonce", nonce);
                                params.put("fileName", file.getName());
                                // The file size is sent as a decimal string; for example, 2048
                                // becomes "2048".
                                params.put("fileSize", uploadItem.getFileSize() + "");
                                params.put("uploadType", uploadItem.getUploadType());
                                // Signs the four fields above. The second argument is true
                                // whenever ConstantsForLogin.environmentId is not 1.
                                String signature = LoginEncryptUtil.getInstance().createLoginParamSign(BaseApplication.getMyApplicationContext(), 1 != ConstantsForLogin.environmentId, params);
                                // The signature is added after signing, so it is not part of the
                                // signed fields.
                                params.put("signature", signature);
                                // The JSON body carries all five fields. The same map is also
                                // handed to addHeader with the request URL.
                                String getPostData = new Gson().toJson(params);
                                String cmd = ChitchatUrls.getChitchatUploadTokenUrl();
                                Logger.i("cf_test", "updateToken:" + cmd);
                                Request request;
                                try {
                                    Request.Builder requestBuilder = BaseBuilder.urlPost(cmd, getPostData, "application/json");
                                    request = CommonRequestM.getInstanse().addHeader(requestBuilder, params, cmd)
                                            .build();
                                } catch (XimalayaException ignore) {
                                    return null;
                                }
                                try {
                                    Response response = BaseCall.getInstanse().doSync(request);
                                    return buildTokenResponse(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            }
                        }).build());
            }
        }
        return mObjectUploadManager;
    }

    /**
     * Returns data.nonce only when ret is 0; a missing ret counts as -1 and gives null. For
     * example, {"ret":0,"data":{"nonce":"n1"}} gives "n1". A missing nonce field gives "", which
     * the caller also rejects.
     */
    private static String buildNonceResponse(Response response) {
        try {
            String responseStr = response.body().string();
            JSONObject jsonRoot = new JSONObject(responseStr);
            int ret = jsonRoot.optInt("ret", -1);
            if(ret == 0){
                JSONObject dataJsonRoot = jsonRoot.optJSONObject("data");
                if(dataJsonRoot != null){
                    return dataJsonRoot.optString("nonce");
                }
            }
            return null;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignore) {
                return null;
            }
            return null;
        }
    }

    /**
     * ret defaults to -1 when absent, and msg comes from "msg" when ret is non-zero. ret 50001
     * replaces msg with the "data" string. The token is set from "data" whenever that key exists,
     * even on error. For example, {"ret":50001,"msg":"m","data":"d"} gives ret 50001, msg "d" and
     * token "d".
     */
    private static TokenResponse buildTokenResponse(Response response) {
        Logger.e("xm_conch", "buildTokenResponse " + response);
        TokenResponse tokenResponse = new TokenResponse();
        String message = null;
        try {
            // "数据解析错误" is set when this line throws, e.g. for a null response, and when the
            // body cannot be read or parsed.
            int code = response.code();
            try {
                String responseStr = response.body().string();
                JSONObject jsonRoot = new JSONObject(responseStr);
                int ret = jsonRoot.optInt("ret", -1);
                tokenResponse.setRet(ret);
                if (jsonRoot.has("ret") && ret != 0) {
                    message = jsonRoot.optString("msg");
                    tokenResponse.setMsg(message);
                }
                if (jsonRoot.has("ret") && ret == 50001) {
                    message = jsonRoot.optString("data");
                    tokenResponse.setMsg(message);
                }
                if (jsonRoot.has("data")) {
                    tokenResponse.setToken(jsonRoot.optString("data"));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                tokenResponse.setRet(-1);
                tokenResponse.setMsg(message == null ? "数据解析错误" : message);
            }
        } catch (Exception e2) {
            tokenResponse.setMsg(message == null ? "数据解析错误" : message);
        }
        return tokenResponse;
    }

    /**
     * Removes any listener already tracked for the same container before adding the new one. A
     * null container leaves the listener registered but untracked, so only the listener-based
     * removeUploadListener can remove it.
     */
    public void addUploadListener(IHybridContainer container, IObjectUploadListener uploadListener) {
        if (container != null && mIObjectUploadListenerMap.get(container) != null) {
            IObjectUploadListener iObjectUploadListener = mIObjectUploadListenerMap.remove(container);
            if (iObjectUploadListener != null) {
                getObjectUploadManager().removeUploadListener(iObjectUploadListener);
            }
        }
        getObjectUploadManager().addUploadListener(uploadListener);
        if (container != null) {
            mIObjectUploadListenerMap.put(container, uploadListener);
        }
    }

    /**
     * A container with no tracked listener changes nothing.
     */
    public void removeUploadListener(IHybridContainer container) {
        IObjectUploadListener iObjectUploadListener = mIObjectUploadListenerMap.remove(container);
        if (iObjectUploadListener != null) {
            getObjectUploadManager().removeUploadListener(iObjectUploadListener);
        }
    }

    public void removeUploadListener(IObjectUploadListener iObjectUploadListener) {
        if (iObjectUploadListener != null) {
            getObjectUploadManager().removeUploadListener(iObjectUploadListener);
        }
    }

    /**
     * Every path gets the same key and type. A null or empty list still calls upload, with no
     * files added.
     */
    public void uploadFile(IHybridContainer container, List<String> filePathList, String uploadType, String uploadKey,
                           IObjectUploadListener uploadListener) {
        addUploadListener(container, uploadListener);

        HybridToUploadObject hybridToUploadObject = new HybridToUploadObject();
        String host = null;
        try {
            // Exceptions from ConfigureCenter are logged, and the host stays null.
            host = ConfigureCenter.getInstance().getString("sys", "voiceAnalyzerUploadDomain");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no configured host, the HybridToUploadObject keeps its own default.
        if(!TextUtils.isEmpty(host)){
            hybridToUploadObject.setUploadHost(host);
        }
        if (filePathList != null && filePathList.size() > 0) {
            for (int i = 0; i < filePathList.size(); i++) {
                hybridToUploadObject.addFileInfo(filePathList.get(i), uploadKey, uploadType);
            }
        }

        getObjectUploadManager().upload(hybridToUploadObject);
    }

    public void uploadFile(String filePath, String uploadType, String uploadKey, IObjectUploadListener uploadListener) {
        // The same instance is later matched by reference to recognise this upload's completion.
        UploadItem originUploadItem = new UploadItem(filePath, uploadKey, "", uploadType);
        // Forwards every event to the caller's listener. On finish or error it also removes
        // itself; a single item finishing does not.
        IObjectUploadListener objectUploadListener = new IObjectUploadListener() {
            @Override
            public void onUploadStart(IToUploadObject uploadObject) {
                if (uploadListener != null) {
                    uploadListener.onUploadStart(uploadObject);
                }
            }

            @Override
            public void onUploadProgress(IToUploadObject uploadObject, int percent) {
                if (uploadListener != null) {
                    uploadListener.onUploadProgress(uploadObject, percent);
                }
            }

            @Override
            public void onUploadFinish(IToUploadObject uploadObject) {
                if (uploadListener != null) {
                    uploadListener.onUploadFinish(uploadObject);
                }
                removeUploadListenerOnUploadComplete(originUploadItem, this, uploadObject);
            }

            @Override
            public void onUploadError(IToUploadObject uploadObject, int errNo, String msg) {
                if (uploadListener != null) {
                    uploadListener.onUploadError(uploadObject, errNo, msg);
                }
                removeUploadListenerOnUploadComplete(originUploadItem, this, uploadObject);
            }

            @Override
            public void onItemUploadFinish(IToUploadObject uploadObject, UploadItem uploadItem) {
                if (uploadListener != null) {
                    uploadListener.onItemUploadFinish(uploadObject, uploadItem);
                }
            }
        };
        // A null container keeps this listener out of the map, so only the completion path below
        // removes it.
        addUploadListener(null, objectUploadListener);

        HybridToUploadObject hybridToUploadObject = new HybridToUploadObject();
        String host = null;
        try {
            host = ConfigureCenter.getInstance().getString("sys", "voiceAnalyzerUploadDomain");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(host)){
            hybridToUploadObject.setUploadHost(host);
        }
        hybridToUploadObject.addUploadItem(originUploadItem);
        getObjectUploadManager().upload(hybridToUploadObject);
    }

    /**
     * Posts to the main thread. The wrapper is removed only when the completed upload holds the
     * same UploadItem instance created in uploadFile. The wrapper also hears about other uploads,
     * which must not remove it.
     */
    private void removeUploadListenerOnUploadComplete(UploadItem originUploadItem, IObjectUploadListener objectUploadListener, IToUploadObject tuUploadObject){
        if(originUploadItem == null || objectUploadListener == null || tuUploadObject == null){
            return;
        }
        HandlerManager.postOnMainAuto(() -> {
            if(tuUploadObject.getUploadItems() == null || tuUploadObject.getUploadItems().size() <= 0){
                return;
            }
            for(UploadItem uploadItem : tuUploadObject.getUploadItems()){
                if(uploadItem == originUploadItem){
                    removeUploadListener(objectUploadListener);
                    break;
                }
            }
        });
    }

}
