/*
 * Holds the token answer as a plain bean. Every field has a getter and a setter.
 */
package com.ximalaya.ting.android.upload.model;

/** The upload token answer: ret (0 ok), msg, the token and the host to upload to. */
public class TokenResponse {
    private int ret;
    private String msg;
    private String token;
    private String uploadDomain;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    /**
     * Prints ret, msg and uploadDomain but leaves out the token.
     */
    @Override
    public String toString() {
        return "TokenResponse{ret=" + ret + ", msg='" + msg + "', uploadDomain='" + uploadDomain + "'}";
    }
}
