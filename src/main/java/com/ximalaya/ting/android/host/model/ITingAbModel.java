package com.ximalaya.ting.android.host.model;

/**
 * The answer of the iting A/B request (NoPrivacyRequest.getItingAb), read by Gson: the test the
 * device falls in and the iting link to open for it.
 */
public class ITingAbModel {
    private String abTestName;
    private String iting;

    public String getAbTestName() {
        return abTestName;
    }

    public String getIting() {
        return iting;
    }
}
