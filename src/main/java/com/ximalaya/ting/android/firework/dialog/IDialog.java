/*
 * Fluent naming and opt-out calls shared by dialogs, builders and fragments; each call returns the
 * implementing type T.
 */
package com.ximalaya.ting.android.firework.dialog;

import androidx.fragment.app.Fragment;

public interface IDialog<T> {
    /**
     * 请手动加上dialog名字, 不填则使用classname
     */
    T setDialogId(String dialogId);
    /**
     * 请手动加上dialog名字, 不填则使用classname
     */
    T setDialogId(Fragment pageId, String dialogId);


    T ignore();
}
