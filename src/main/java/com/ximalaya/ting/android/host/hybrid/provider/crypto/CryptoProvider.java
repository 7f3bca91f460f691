/*
 * Maps the sign and encrypt action names to the classes that handle each of them.
 */
package com.ximalaya.ting.android.host.hybrid.provider.crypto;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

public class CryptoProvider extends ActionProvider {

    public CryptoProvider() {
        addAction("sign", SignAction.class);
        addAction("encrypt", EncryptAction.class);
    }
}
