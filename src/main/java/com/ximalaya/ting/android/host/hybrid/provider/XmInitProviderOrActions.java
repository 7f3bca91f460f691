/*
 * Sets up the native side of the hybrid web container by handing a fixed table of module names and
 * provider classes to the helper's addProvider, one call per module, right after the base
 * constructor runs. Provider classes are passed rather than instances. Each provider in turn maps
 * its own action names to action classes, as AccountProvider does for the account module, so a
 * module name here plus an action name there identify one native action.
 */
package com.ximalaya.ting.android.host.hybrid.provider;

import android.app.Application;

import com.ximalaya.ting.android.host.hybrid.provider.account.AccountProvider;
import com.ximalaya.ting.android.host.hybrid.provider.device.DeviceProvider;
import com.ximalaya.ting.android.host.hybrid.provider.env.XmEnvProvider;
import com.ximalaya.ting.android.host.hybrid.provider.file.FileProvider;
import com.ximalaya.ting.android.host.hybrid.provider.game.GameProvider;
import com.ximalaya.ting.android.host.hybrid.provider.http.HttpProvider;
import com.ximalaya.ting.android.host.hybrid.provider.media.MediaProvider;
import com.ximalaya.ting.android.host.hybrid.provider.nav.NavProvider;
import com.ximalaya.ting.android.host.hybrid.provider.page.XMPageProvider;
import com.ximalaya.ting.android.host.hybrid.provider.payment.PaymentProvider;
import com.ximalaya.ting.android.host.hybrid.provider.statistic.StatisticProvider;
import com.ximalaya.ting.android.host.hybrid.provider.ui.XMUiProvider;
import com.ximalaya.ting.android.hybridview.InitProviderOrActionsHelper;
import com.ximalaya.ting.android.hybridview.NoProguard;
import com.ximalaya.ting.android.host.hybrid.provider.crypto.CryptoProvider;

public class XmInitProviderOrActions extends InitProviderOrActionsHelper implements NoProguard {

    public XmInitProviderOrActions(Application app) {
        // Java requires the base constructor first; it hands the application to the helper before
        // any of the thirteen addProvider calls below.
        super(app);
        addProvider("crypto", CryptoProvider.class);
        addProvider("http", HttpProvider.class);
        addProvider("media", MediaProvider.class);
        addProvider("device", DeviceProvider.class);
        addProvider("page", XMPageProvider.class);
        addProvider("account", AccountProvider.class);
        addProvider("payment", PaymentProvider.class);
        addProvider("env", XmEnvProvider.class);
        addProvider("ui", XMUiProvider.class);
        addProvider("file", FileProvider.class);
        // The module key here is navBar while the class is NavProvider, so module names do not
        // simply follow class names.
        addProvider("navBar", NavProvider.class);
        addProvider("statistic", StatisticProvider.class);
        addProvider("game", GameProvider.class);

    }

}
