/*
 * Keeps one process-wide counter that starts at a random value and grows by a random step on each
 * randCount call.
 */
package com.ximalaya.ting.android.host.hybrid.utils;

public class ComponentSecuritySignUtils {
    private int mSignCount = 0;

    private static final ComponentSecuritySignUtils instance = new ComponentSecuritySignUtils();

    public static ComponentSecuritySignUtils getInstance() {
        return instance;
    }

    private ComponentSecuritySignUtils() {
        // Math.random() * 10 lies in [0,10) and the cast truncates the sum, so each step adds 0 to
        // 9; for example 0 + 9.7 becomes 9.
        this.mSignCount = (int) (this.mSignCount + Math.random() * 10);
    }


    /**
     * 在当前计数上累加一个0到10之间的随机数
     */
    public void randCount() {
        this.mSignCount = (int) (this.mSignCount + Math.random() * 10);
    }

    public int getCount() {
        return this.mSignCount;
    }
}
