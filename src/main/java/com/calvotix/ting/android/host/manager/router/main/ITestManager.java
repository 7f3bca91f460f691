/*
 * Declares a developer test menu built from items identified by a string key. Items are added,
 * removed and updated by that key, filled into a LinearLayout, and clicks and checkbox changes
 * reach registered listeners. TestMenuItem's equality uses only the key, so collections treat
 * items sharing a key as one.
 */
package com.calvotix.ting.android.host.manager.router.main;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 帮助开发者更快定位和处理问题的工具
 */
public interface ITestManager {
    /**
     * checkBox marks whether the item shows a checkbox, and value holds its checked state.
     */
    class TestMenuItem {
        public String key;
        public String title;
        public boolean checkBox;
        public boolean value;

        public TestMenuItem(String key, String title, boolean checkBox, boolean value) {
            this.key = key;
            this.title = title;
            this.checkBox = checkBox;
            this.value = value;
        }

        /**
         * The no-argument constructor leaves key and title null and both flags false.
         */
        public TestMenuItem() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The exact-class check keeps a subclass instance from equalling a plain TestMenuItem.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            TestMenuItem that = (TestMenuItem) o;
            // The title and flags are ignored, so two items with the key "a" are equal even with
            // different titles. A null key equals only another null key.
            return key != null ? key.equals(that.key) : that.key == null;
        }

        @Override
        public int hashCode() {
            // The hash matches equals by using only the key. A null key hashes to 0.
            return key != null ? key.hashCode() : 0;
        }
    }

    /**
     * 菜单事件的回调
     */
    public static interface TestClickAndCheckListener {
        public void onClick(View v, String key);
        /**
         * The checked argument carries the checkbox's new state for the item named by key.
         */
        public void onCheck(View v, String key, boolean checked);
    }


    /**
     * 清空所有添加的测试菜单
     */
    void clearMenus();

    /**
     * 添加item
     *
     * @param key   唯一标识
     * @param title 描述
     */
    void addMenu(String key, String title);
    /**
     * 添加item
     *
     * @param key   唯一标识
     * @param title 描述
     * @param checkBox 是否带选框
     */
    void addMenu(String key, String title, boolean checkBox);
    /**
     * 根据key删除菜单项
     *
     * @param key 唯一标识
     */
    void removeMenu(String key);
    /**
     * 更新checkBox类型的状态
     */
    void updateMenu(String key, boolean checked );

    /**
     * 获取{@link ITestManager.TestMenuItem#value}
     *
     * @param key TestMenuItem key
     */
    boolean getMenuValue(String key);

    /**
     * 将测试菜单填充到容器中
     */
    void inflateMenu(LinearLayout container);

    /**
     * 添加监听
     */
    void addListener(TestClickAndCheckListener listener);
    /**
     * 移除监听
     */
    void removeListener(TestClickAndCheckListener listener);

}
