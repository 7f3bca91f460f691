/*
 * Specialises BundleTask for a Resource: downloads from the resource URL and checks the file
 * against the expected md5. It installs the file through BundleInstaller and skips the download
 * when BundleManager already holds an equal or newer copy. After each run it reports two events
 * through LogManager2, one for the download step and one for the install step.
 */
package com.ximalaya.android.resource.offline.download;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.bundle.BundleManager;
import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.settings.LogManager2;
import com.ximalaya.android.resource.offline.utils.Log2;
import com.ximalaya.android.resource.offline.utils.Md5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DownloadTask2 extends BundleTask<Resource> {
    public DownloadTask2(final Resource bundle, final DownloadListener2 listener) {
        // The task priority comes from the resource weight.
        super(bundle, listener, bundle.getWeight());
    }

    @Override
    protected final void onResult(boolean downloadSucceed, boolean verifySucceed, boolean assembleSucceed, long spendTime, BundleException2 error, String log) {
        boolean success = downloadSucceed && verifySucceed && assembleSucceed;
        Map<String, Object> args = new HashMap<>();
        args.put("bundle", bundle.getBundleName());
        args.put("version", bundle.getVersion());
        args.put("url", bundle.getUrl());
        args.put("downsuc", downloadSucceed);
        args.put("verifysuc", verifySucceed);
        args.put("assemblesuc", assembleSucceed);
        args.put("suc", success);
        args.put("runloop", spendTime);
        if (!success) {
            args.put("note", log);
            if (error != null) {
                args.put("errorcode", String.valueOf(error.errorCode));
                args.put("errormsg", error.getErrorMessage());
            }
        }
        // Reporting errors are caught and printed, so reporting never changes the task's outcome.
        try {
            JSONObject result = new JSONObject();
            result.put("id", bundle.getId());
            // code is 1 when the file downloaded and passed the md5 check, else 2. The install
            // outcome is reported separately.
            result.put("code",downloadSucceed && verifySucceed ? 1 : 2);
            if(!success && error != null){
                result.put("msg", error.getErrorMessage());
            }
            LogManager2.SingletonHolder.getInstance().log("offline_resource", "dldResult", result.toString());
            // deployResult is only sent when an install was attempted. For diff packages, extra is
            // sent as lastVersion.
            if(downloadSucceed && verifySucceed){
                JSONObject assembleResult = new JSONObject();
                assembleResult.put("id", bundle.getId());
                assembleResult.put("diff", bundle.diff);
                if(bundle.diff){
                    assembleResult.put("lastVersion", bundle.extra);
                }
                assembleResult.put("code", assembleSucceed ? 1 : 2);
                if(!assembleSucceed){
                    assembleResult.put("msg", error.getErrorMessage());
                }
                LogManager2.SingletonHolder.getInstance().log("offline_resource", "deployResult", assembleResult.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final boolean assemble(File file) throws BundleException2 {
        ResourceEnv.getApplication();
        // A new installer is created for each call. install throws BundleException2 on failure,
        // and BundleTask records that as the install error.
        BundleInstaller installer = new BundleInstaller();
        installer.install(file, bundle);
        return true;
    }

    @Override
    protected final boolean verify(File file) {
        // Throws instead of returning false. BundleTask's catch treats the throw as a failed
        // attempt and may retry.
        if (file == null || bundle == null)
            throw new IllegalArgumentException("");
        // A missing or empty file, or a resource with no expected md5, fails verification.
        if (file.exists() && file.length() > 0) {
            if (!TextUtils.isEmpty(bundle.getMd5())) {
                String md5 = Md5Utils.getFileMd5(file);
                if (md5 == null) {
                    // 以受检异常抛出，由下载流程统一捕获记录
                    throw DownloadTask2.<RuntimeException>throwUnchecked(new Exception("fail to verify file:" + file.getAbsolutePath()));
                }
                // This is a plain case-sensitive comparison, so the expected md5 must use the same
                // letter case as the Md5Utils output.
                boolean valid = bundle.getMd5().equals(md5);
                if (!valid) {
                    Log2.log("[down] fail to match " + bundle.getBundleName() + " md5, " + md5 + " / " + bundle.getMd5());
                }
                return valid;
            }
        }
        return false;
    }

    @Override
    protected boolean shouldDownload() {
        // Skips the download only when the manager already has this bundleId downloaded and the
        // new resource is not newer than it.
        Resource resource = BundleManager.Holder.getInstance().getBundle(bundle.getBundleId());
        boolean result = true;
        if (resource != null && resource.isDownloaded() && !bundle.isNewerThan(resource)) {
            result = false;
        }
        return result;
    }

    @Override
    protected final String getDownloadUrl() {
        return bundle.getUrl();
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
