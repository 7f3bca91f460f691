/*
 * Mutable holder of an app key, a token and the token's creation timestamp, with public fields and
 * no validation.
 */
package com.calvotix.ting.android.host.model.account;

public class ImcTokenModel {
    public String appKey;
    public long createTokenTimestamp;
    public String token;

    @Override
    public String toString() {
        // Null fields print as the text null, and string values are wrapped in single quotes.
        return "ImcTokenModel{" +
                "appKey='" + appKey + '\'' +
                ", createTokenTimestamp=" + createTokenTimestamp +
                ", token='" + token + '\'' +
                '}';
    }
}
