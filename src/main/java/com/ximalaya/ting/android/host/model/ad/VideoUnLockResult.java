/*
 * Holds the result of a video unlock request and stamps each instance with its creation time.
 * getExpireTime uses that stamp to turn the relative unlock duration into an absolute expiry
 * moment.
 */
package com.ximalaya.ting.android.host.model.ad;

public class VideoUnLockResult {
    /**
     * Values for toastType.
     */
    public static final int TOAST_TYPE_ALBUM_DIALOG = 1;
    public static final int TOAST_TYPE_ACTIVITY_DIALOG = 2;

    private long responseId;
    private int ret;
    private String clientIp;
    private boolean success;
    private int unlockTime;
    private boolean isUnlockLimit;
    /**
     * 服务端返回的处理结果
     */
    private String serviceResult;
    /**
     * 服务端给我们的提示
     */
    private String toast;
    private int failCode;

    /**
     * 提示类型：TOAST_TYPE_ALBUM_DIALOG 或 TOAST_TYPE_ACTIVITY_DIALOG
     */
    private int toastType;
    /**
     * 用于标识当前对象实例的创建时间的时间戳。
     */
    private long createObjectTime = System.currentTimeMillis();

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * getExpireTime reads this value as minutes.
     */
    public int getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(int unlockTime) {
        this.unlockTime = unlockTime;
    }

    public boolean isIsUnlockLimit() {
        return isUnlockLimit;
    }

    public void setIsUnlockLimit(boolean isUnlockLimit) {
        this.isUnlockLimit = isUnlockLimit;
    }

    /**
     * Returns an epoch-millisecond expiry time, or 0 for a null argument. The two
     * currentTimeMillis calls cancel out, apart from the few milliseconds between them, so the
     * result is about createObjectTime plus unlockTime minutes. For example, an object created at
     * T with unlockTime 30 gives T + 30 * 60 * 1000 = T + 1,800,000. The minute-to-millisecond
     * product is computed in int before being added to the long, so it is exact only for
     * unlockTime up to 35791.
     */
    public static long getExpireTime(VideoUnLockResult videoUnLockResult) {
        if (videoUnLockResult != null) {
            return System.currentTimeMillis() + videoUnLockResult.getUnlockTime() * 60 * 1000 - (System.currentTimeMillis() - videoUnLockResult.createObjectTime);
        }
        return 0;
    }

    public String getServiceResult() {
        return serviceResult;
    }

    public void setServiceResult(String serviceResult) {
        this.serviceResult = serviceResult;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public int getFailCode() {
        return failCode;
    }

    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }

    public int getToastType() {
        return toastType;
    }

    public void setToastType(int toastType) {
        this.toastType = toastType;
    }
}
