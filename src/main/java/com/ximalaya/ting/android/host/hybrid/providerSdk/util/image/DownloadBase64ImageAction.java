/*
 * Serves a hybrid-page request to save data into the app's external cache directory and returns
 * the saved file's path. doAction validates that the type is either base64 or json and that the
 * data is not empty. saveImage then routes to a background task that writes either a decoded
 * data-URL image or the raw text. Each task reports to the page callback itself and shows a
 * failure toast when it returns false.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.image;

import android.text.TextUtils;
import android.util.Base64;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.player.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class DownloadBase64ImageAction extends BaseAction {
    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject args, final BaseJsSdkAction.AsyncCallback callback, Component component, String link) {
        super.doAction(hybridContainer, args, callback, component, link);
        String imageString = args.optString("data");
        String type = args.optString("type");
        // The type is checked before the data, so a request with both a bad type and empty data
        // reports "error type".
        if (!"base64".equals(type) && !"json".equals(type)) {
            callback.callback(NativeResponse.fail(-1, "error type"));
            return;
        }
        if (!TextUtils.isEmpty(imageString)) {
            saveImage(hybridContainer, imageString, type, callback);
        } else {
            callback.callback(NativeResponse.fail(-1, "source 不能为空"));
        }
    }

    public void saveImage(final IHybridContainer hybridContainer, final String base64ImageString, final String type, final BaseJsSdkAction.AsyncCallback callback) {
        if ("base64".equals(type)) {
            saveBase64Image(hybridContainer, base64ImageString, callback);
        } else if ("json".equals(type)) {
            saveJsonFile(hybridContainer, base64ImageString, callback);
        }
    }

    private void saveBase64Image(final IHybridContainer hybridContainer, final String base64ImageString, final BaseJsSdkAction.AsyncCallback callback) {
        new MyAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Everything before the first comma is the data-URL header; everything after it is
                // the encoded image.
                int dataStart = base64ImageString.indexOf(",");
                if (dataStart == -1) {
                    callback.callback(NativeResponse.fail(-1, "base64 format error"));
                    return false;
                }
                String picTypeStr = base64ImageString.substring(0, dataStart);
                // Turns a header such as "data:image/png;base64" into the extension "png". A
                // header that does not match is kept whole and used as the extension.
                picTypeStr = picTypeStr.replaceAll("data:image/(.+);base64", "$1");
                if (TextUtils.isEmpty(picTypeStr)) {
                    callback.callback(NativeResponse.fail(-1, "base64 format error"));
                    return false;
                }
                try {
                    // Naming by the hash of the whole input means the same image always maps to
                    // the same file. A null external cache dir throws here and is reported through
                    // the catch.
                    String filename = MD5.md5(base64ImageString) + "." + picTypeStr;
                    String cacheDirPath = hybridContainer.getActivityContext().getExternalCacheDir().getAbsolutePath();
                    String filePath = cacheDirPath + "/" + filename;
                    File file = new File(filePath);
                    // The extension comes from page input and may contain path segments such as
                    // "/../"; this containment check rejects any name that resolves outside the
                    // cache dir.
                    if (!isInsideDir(file, new File(cacheDirPath))) {
                        callback.callback(NativeResponse.fail(-1, "base64 format error"));
                        return false;
                    }
                    // An existing file with this name is returned as is, without decoding again.
                    // If the context has gone, it falls through and rewrites the file.
                    if (file.exists()) {
                        if (hybridContainer.getActivityContext() != null) {
                            callback.callback(NativeResponse.success(filePath));
                            return true;
                        }
                    } else {
                        file = FileUtil.fileIsExistCreate(filePath);
                    }
                    byte[] decodedBytes = Base64.decode(base64ImageString.substring(dataStart), Base64.DEFAULT);
                    boolean saveFile = writeByteArrayToFile(decodedBytes, file);
                    if (saveFile) {
                        if (hybridContainer.getActivityContext() != null) {
                            callback.callback(NativeResponse.success(filePath));
                            return true;
                        }
                    } else {
                        callback.callback(NativeResponse.fail(-1, "保存失败，写文件失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(NativeResponse.fail(-1, e.getMessage()));
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // False covers both reported failures and the case where the context disappeared
                // after writing, in which the page gets no callback but a toast is still shown.
                if (!aBoolean) {
                    CustomToast.showFailToast("保存失败");
                }
            }
        }.myexec();
    }

    private void saveJsonFile(final IHybridContainer hybridContainer, final String content, final BaseJsSdkAction.AsyncCallback callback) {
        new MyAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Unlike images, JSON content is written again even when a file with this name
                    // already exists.
                    String filename = MD5.md5(content) + ".json";
                    String filePath = hybridContainer.getActivityContext().getExternalCacheDir().getAbsolutePath() + "/" + filename;
                    // The file has to be created first, because writeByteArrayToFile refuses a
                    // file that does not exist.
                    File file = FileUtil.fileIsExistCreate(filePath);
                    boolean saveFile = writeByteArrayToFile(content.getBytes(Charset.forName("UTF-8")), file);
                    if (saveFile) {
                        if (hybridContainer.getActivityContext() != null) {
                            callback.callback(NativeResponse.success(filePath));
                            return true;
                        }
                    } else {
                        callback.callback(NativeResponse.fail(-1, "保存失败，写文件失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(NativeResponse.fail(-1, e.getMessage()));
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (!aBoolean) {
                    CustomToast.showFailToast("保存失败");
                }
            }
        }.myexec();
    }

    /**
     * Canonical paths resolve "..", so a file that only looks inside the directory by its text is
     * still rejected. A canonicalization failure throws and is reported through the caller's
     * catch.
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling directory from matching by prefix, e.g. dir
        // "/x/cache" against file "/x/cache2/a" fails.
        return filePath.startsWith(dirPath + File.separator);
    }

    private boolean writeByteArrayToFile(byte[] content, File file) {
        // The file is expected to be created beforehand; it is overwritten from the start, not
        // appended.
        if (file == null || !file.exists()) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(content);
            // a failing close counts as a failed write
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
