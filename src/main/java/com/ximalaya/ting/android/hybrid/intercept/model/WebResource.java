/*
 * Plain data holder for one entry of the resource config: the relative filePath, its resolved
 * fullFilePath, the matchCond string, the expected md5, the mimeType and an op code.
 */
package com.ximalaya.ting.android.hybrid.intercept.model;

public class WebResource {


    /**
     * Values meant for op. The config parser copies whatever integer the config holds without
     * checking it against these.
     */
    public static final int OP_DELETE = 0;
    public static final int OP_ADD = 1;

    String filePath;
    /**
     * Not set by the constructor, so it stays null until setFullFilePath is called. The config
     * parser calls it with the directory joined to filePath.
     */
    String fullFilePath;
    String matchCond;
    String md5;
    String mimeType;
    int op;

    public WebResource(String filePath, String matchCond, String md5, String mimeType, int op) {
        this.filePath = filePath;
        this.matchCond = matchCond;
        this.md5 = md5;
        this.mimeType = mimeType;
        this.op = op;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public String getMatchCond() {
        return matchCond;
    }

    public void setMatchCond(String matchCond) {
        this.matchCond = matchCond;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFullFilePath() {
        return fullFilePath;
    }

    public void setFullFilePath(String fullFilePath) {
        this.fullFilePath = fullFilePath;
    }
}
