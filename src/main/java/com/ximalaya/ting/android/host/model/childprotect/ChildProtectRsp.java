package com.ximalaya.ting.android.host.model.childprotect;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ChildProtectRsp {
    public Data data;

    /**
     * The "data" object of the child-protect status replies (query, open and close).
     */
    public static class Data {
        public boolean isMinorProtectionOpen;
        public String age;
        public boolean isChild;
        public boolean isPWCorrect;
    }
}
