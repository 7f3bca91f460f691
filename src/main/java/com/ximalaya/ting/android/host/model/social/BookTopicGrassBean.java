/*
 * Holds a grass count as a String, so it is never parsed as a number here.
 */
package com.ximalaya.ting.android.host.model.social;

public class BookTopicGrassBean {
    private String grassCount;

    public String getGrassCount() {
        return grassCount;
    }

    public void setGrassCount(String grassCount) {
        this.grassCount = grassCount;
    }
}
