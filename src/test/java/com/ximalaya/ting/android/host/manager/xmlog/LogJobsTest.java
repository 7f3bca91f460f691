package com.ximalaya.ting.android.host.manager.xmlog;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ximalaya.chitchat.devserver.LogApi;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.chitchat.start.ShadowEncryptUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The app's logs (xmlog) are written as it runs and uploaded to the log collector. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LogJobsTest.ShadowEncryptUtilWithLogKey.class)
public class LogJobsTest {

    /** The native library's stand-in, also answering the key the log header is encrypted with (a made-up one). */
    @Implements(EncryptUtil.class)
    public static class ShadowEncryptUtilWithLogKey extends ShadowEncryptUtil {
        @Implementation
        protected String getPrivacyStr(Context context, String name) {
            return "xlog_comm_key".equals(name) ? "chitchat-dev-xlog-key" : null;
        }
    }

    /** The lines the app writes as the user signs in reach the collector with the next timed upload (25 s after start). */
    @Test
    public void writtenLogsAreUploaded() throws Exception {
        AppSession.signIn();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // the page views the tracker wrote while the user signed in (the SMS code page among them)
        assertTrue(AppSession.idleUntil(() -> LogApi.files().stream().flatMap(f -> f.lines.stream())
                .anyMatch(line -> line.startsWith("type=vtTrack&&subType=pageview&&") && line.contains("手机验证码页面"))));
        // the files the collector took are deleted on the device, so none goes up twice
        File logDir = new File(XmLogger.getConfig().getUploadHandler().getFileDir());
        assertTrue(AppSession.idleUntil(() -> LogApi.files().stream().noneMatch(f -> new File(logDir, f.name).exists())));
    }
}
