/*
 * Holds a cookie's name-value map, path and domain. The map is stored and returned by reference,
 * so a change made through either side shows in both; all three fields start null.
 */
package com.ximalaya.ting.android.player.cdn;

import java.util.HashMap;

/** The cookie sent with cdn reports: its values, path and domain. */
public class CdnCookie {
    private HashMap<String, String> map;
    private String path;
    private String doMain;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDoMain() {
        return doMain;
    }

    public void setDoMain(String doMain) {
        this.doMain = doMain;
    }
}
