/*
 * Base for record item views on BaseItemView, holding a URL and an integer length behind plain
 * getters.
 */
package com.ximalaya.ting.android.host.socialModule;

public abstract class RecordViewBaseItem extends BaseItemView {

    public static class RecordItemData{
        public String mUrl;
        public int mLength;

        public String getUrl() {
            return mUrl;
        }

        public int getLength() {
            return mLength;
        }
    }
}
