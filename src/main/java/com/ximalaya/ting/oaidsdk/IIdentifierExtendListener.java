/*
 * Identifier callback that also reports certificate failure and privacy-consent time.
 */
package com.ximalaya.ting.oaidsdk;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public interface IIdentifierExtendListener extends IIdentifierListener {

    void onCertInitFail();

    long privacyAgreeTime();
}
