/*
 * Contract for a keyed "test" menu: entries are added by string key, then updated, removed or
 * cleared, and drawn into a LinearLayout by inflateMenu. Registered listeners hear clicks and
 * check changes, and getMenuValue reads an entry's checked state. MenuItem2 is a plain holder for
 * one entry.
 */
package com.ximalaya.ting.android.host.manager.router.main;

import android.view.View;
import android.widget.LinearLayout;

public interface ITestManager {

    void inflateMenu(LinearLayout menuContainer);

    void addMenu(String key, String name, boolean checkable);

    void addMenu(String key, String name);

    void updateMenu(String key, boolean selected);

    void removeMenu(String key);

    void clearMenus();

    boolean getMenuValue(String key);

    void addListener(TestClickAndCheckListener listener);

    void removeListener(TestClickAndCheckListener listener);

    interface TestClickAndCheckListener{

        /**
         * 当"测试"菜单点击时回调
         * @param v
         * @param key
         */
        void onClick(View v, String key);

        /**
         * Called when a checkable entry is toggled, with its new checked state.
         */
        void onCheck(View v, String key, boolean checked);
    }

    /**
     * Holds one menu entry; its identity is its key alone, so it can be found in collections by
     * key.
     */
    class MenuItem2{
        public String key;
        public String title;
        public boolean checkable;
        public boolean checked;


        public MenuItem2(String key, String title, boolean checkable, boolean checked) {
            this.key = key;
            this.title = title;
            this.checkable = checkable;
            this.checked = checked;
        }

        public MenuItem2() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MenuItem2 menuItem2 = (MenuItem2) o;

            // Only the key is compared: two items with the same key but different titles or
            // checked states are equal, and two null keys are equal.
            return key != null ? key.equals(menuItem2.key) : menuItem2.key == null;
        }

        @Override
        public int hashCode() {
            // Kept consistent with equals by hashing only the key; a null key hashes to 0.
            return key != null ? key.hashCode() : 0;
        }
    }
}
