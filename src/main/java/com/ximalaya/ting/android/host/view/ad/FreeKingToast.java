/*
 * Shows a centered short toast whose content is a layout inflated from the framework resources,
 * built through ToastCompat rather than Toast. Any failure while inflating or showing is printed
 * and otherwise ignored.
 */
package com.ximalaya.ting.android.host.view.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;

public class FreeKingToast {
    /**
     * Private so the class is used only through its static method.
     */
    private FreeKingToast() {

    }

    public static void showToast(Context context){
        try {
            View layout = LayoutInflater.from(context).inflate(R.layout.framework_free_king_toast_layout, null);
            // The text is empty because the inflated layout replaces the default toast view.
            ToastCompat toastCompat = ToastCompat.makeText(context, "", Toast.LENGTH_SHORT);
            toastCompat.setGravity(Gravity.CENTER, 0, 0);
            toastCompat.setDuration(Toast.LENGTH_SHORT);
            toastCompat.setView(layout);
            toastCompat.show();
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
