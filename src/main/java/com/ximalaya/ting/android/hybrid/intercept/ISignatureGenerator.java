package com.ximalaya.ting.android.hybrid.intercept;

import java.util.Map;

/**
 * Signs the parameters of a request to the resource server and checks the server's signature.
 */
public interface ISignatureGenerator {

    /** Adds the signature (and what it needs) to the request parameters. */
    void addSignatureForParams(Map<String, String> params);

    /** The signature of the parameters. */
    String getSignatureForParams(Map<String, String> params);

    /** Whether the server's answer must carry a signature that is checked. */
    boolean isNeedDownloadResSignatureReCheck();
}
