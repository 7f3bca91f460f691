/*
 * Registers every JS SDK provider namespace the host app offers with the base
 * JsSdkInitProviderOrActions. Each addProvider call pairs a string key with a provider class, and
 * all 27 keys here are distinct. A key does not have to match its class name: "util" maps to
 * JsSdkXmUtilProvider, "jssdk" to JsSdkInnerProvider, "payment" to JsSdkPayProvider, and "xmedia"
 * to XmMediaProvider from the separate provider.media package.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk;

import android.app.Application;

import com.ximalaya.ting.android.host.hybrid.provider.media.XmMediaProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.abtest.JsSdkABTestProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.account.JsSdkAccountProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.apm.JsSdkApmProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.busi.JsSdkBusiProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.configcenter.ConfigCenterProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.device.JsSdkDeviceProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.game.JsSdkGameProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer.JsSdkGPlayerProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.launcher.JsSdkLauncherProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.masterClass.JsSdkMasterClassProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.media.JsSdkMediaProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.miniGame.MiniGameProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.nav.JsSdkNavProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.net.JsSdkNetProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.notify.JsSdkNotifyProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.page.JsSdkPageProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.payment.JsSdkPayProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.playpge.JsSdkPlayPageProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.qiji.JsSdkQiJiProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.statistic.JsSdkStatisticProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.storage.JsSdkStorageProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.tob.JsSdkTobProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.JsSdkUIProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.JsSdkXmUtilProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.calendar.JsSdkCalendarProvider;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.inner.JsSdkInnerProvider;
import com.ximalaya.ting.android.hybridview.NoProguard;
import com.ximalaya.ting.android.hybridview.provider.JsSdkInitProviderOrActions;

/**
 * All registration happens in the constructor, so the provider set is fixed once an instance
 * exists.
 */
public class XmInitSdkProviderOrActions extends JsSdkInitProviderOrActions implements NoProguard {
    public XmInitSdkProviderOrActions(Application app) {
        // The superclass is given the Application before any provider is added.
        super(app);

        // Keys are case-sensitive strings, so camel-case keys such as "miniGame" and "masterClass"
        // must be matched exactly.
        addProvider("device", JsSdkDeviceProvider.class);
        addProvider("storage", JsSdkStorageProvider.class);
        addProvider("launcher", JsSdkLauncherProvider.class);
        addProvider("ui", JsSdkUIProvider.class);
        addProvider("notify", JsSdkNotifyProvider.class);
        addProvider("util", JsSdkXmUtilProvider.class);
        // "media" and "xmedia" are separate keys backed by different classes, JsSdkMediaProvider
        // and XmMediaProvider.
        addProvider("media", JsSdkMediaProvider.class);
        addProvider("game", JsSdkGameProvider.class);
        addProvider("page", JsSdkPageProvider.class);
        addProvider("payment", JsSdkPayProvider.class);
        addProvider("nav", JsSdkNavProvider.class);
        addProvider("account", JsSdkAccountProvider.class);
        addProvider("statistic", JsSdkStatisticProvider.class);
        addProvider("net", JsSdkNetProvider.class);
        addProvider("gplayer", JsSdkGPlayerProvider.class);
        addProvider("busi", JsSdkBusiProvider.class);

        // 游戏迷你版本
        addProvider("miniGame", MiniGameProvider.class);

        addProvider("xmedia", XmMediaProvider.class);

        // The "jssdk" key is served by JsSdkInnerProvider from the util.inner package, not by a
        // class named after the key.
        addProvider("jssdk", JsSdkInnerProvider.class);
        addProvider("apm", JsSdkApmProvider.class);
        addProvider("abtest", JsSdkABTestProvider.class);
        // 统一配置中心
        addProvider("configcenter", ConfigCenterProvider.class);

        addProvider("tob", JsSdkTobProvider.class);

        // The "calendar" provider also lives under the util package, in util.calendar.
        addProvider("calendar", JsSdkCalendarProvider.class);

        addProvider("qiji", JsSdkQiJiProvider.class);

        // The "playpage" key maps to a class in the playpge package; the key and the package name
        // are spelled differently.
        addProvider("playpage", JsSdkPlayPageProvider.class);

        // 大师课程
        addProvider("masterClass", JsSdkMasterClassProvider.class);
    }
}
