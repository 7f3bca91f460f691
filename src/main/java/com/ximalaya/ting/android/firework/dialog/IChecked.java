/*
 * Lets a wrapper that already ran the admission check mark a dialog and pass it the results.
 */
package com.ximalaya.ting.android.firework.dialog;

public interface IChecked {
    String getRealTitle();

    boolean isChecked();

    void setChecked(boolean checked);

    void setIgnore(boolean ignore);

    void setPageId(String pageId);

    void setDlgTitle(String dlgTitle);
}
