package com.ximalaya.ting.android.host.model.myspace;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class MineModuleItemInfo {
    public MineEntranceItemInfo entrances;
}
