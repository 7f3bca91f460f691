package com.ximalaya.ting.android.host.model.myspace;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: the entrances of
 * one module of the "mine" page.
 */
public class MineModuleItemInfo {
    public List<MineEntranceItemInfo> entrances;
}
