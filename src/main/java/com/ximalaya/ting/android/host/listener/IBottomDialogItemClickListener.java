/*
 * Callback handed the bottom dialog together with the model of the clicked item.
 */
package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.view.BaseBottomDialog;

public interface IBottomDialogItemClickListener {
    void onItemClick(BaseBottomDialog dialog, BaseDialogModel model);
}
