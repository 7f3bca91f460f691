package com.ximalaya.ting.android.quicklogin;

import java.util.Map;

/**
 * What the one-key SDK returned, as the parameters of the account server's one-key requests.
 */
public interface IGetRequestParams {
    Map<String, String> getRequestParams();
}
