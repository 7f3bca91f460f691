package com.ximalaya.ting.android.configurecenter.model;

/** A group whose merged item count does not match the server's count. */
public class ExceptionGroup {

    public String groupName;
    public long version;
    public int clientItemNum;
    public int serverItemNum;
    public String itemValues;

    public ExceptionGroup(String groupName, long version, int clientItemNum, int serverItemNum, String itemValues) {
        this.groupName = groupName;
        this.version = version;
        this.clientItemNum = clientItemNum;
        this.serverItemNum = serverItemNum;
        this.itemValues = itemValues;
    }
}
