/*
 * Forwards activity results to nested fragments and to one photo listener. onActivityResult lets
 * the base class handle the result first. dispatchResult then picks a top-level fragment from the
 * high 16 bits of the request code, and handleResult passes it the low 16 bits, going depth first
 * through every child fragment. Request codes 10, 11 and 12 then go to the registered
 * IPhotoAction. Only one listener is held: adding one replaces the old one, and removal clears it
 * only when the same instance is passed.
 */
package com.ximalaya.ting.android.host.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.listener.IPhotoAction;
import com.ximalaya.ting.android.xmutil.LogUtil;

import java.util.List;

public class AppBaseFucActivity extends BaseFragmentActivity2 {
    protected IPhotoAction mPhotoAction;

    public void addPhotoActionListener(IPhotoAction listener) {
        this.mPhotoAction = listener;
    }

    private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        // The mask keeps only the low 16 bits, so fragments see the code they chose, and
        // 0x0002000A arrives as 10.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> fragments = frag.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    protected void dispatchResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // The high 16 bits hold a one-based fragment index, and zero means no fragment is
        // targeted. For example, 0x0002000A gives 2, which becomes index 1 after the decrement.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // An index outside the current fragment list is ignored instead of throwing.
            if (fm.getFragments() != null && index >= 0 && index < fm.getFragments().size()) {
                Fragment frag = fm.getFragments().get(index);
                if (frag != null) {
                    handleResult(frag, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchResult(requestCode, resultCode, data);
        if (this.mPhotoAction != null) {
            // Result codes other than RESULT_OK and RESULT_CANCELED reach no
            // listener. Codes 10 and 11 pass data to catchPhoto, while 12 calls cropPhoto without
            // it.
            if (requestCode == 10) {
                if (resultCode == RESULT_OK) {
                    this.mPhotoAction.catchPhoto(requestCode, data);
                } else if (resultCode == RESULT_CANCELED) {
                    this.mPhotoAction.canceled();
                }
            } else if (requestCode == 11) {
                if (resultCode == RESULT_OK) {
                    this.mPhotoAction.catchPhoto(requestCode, data);
                } else if (resultCode == RESULT_CANCELED) {
                    this.mPhotoAction.canceled();
                }
            } else if (requestCode == 12) {
                LogUtil.debug("BaseFragmentActivity2",
                        "\u770b\u770b\u8fd4\u56de\u7684\u4e1c\u897f      resultCode = " + resultCode + "   "
                        + this.mPhotoAction);
                if (resultCode == RESULT_OK) {
                    this.mPhotoAction.cropPhoto();
                } else if (resultCode == RESULT_CANCELED) {
                    this.mPhotoAction.canceled();
                }
            }
        }
    }

    public void removePhotoActionListener(IPhotoAction listener) {
        if (this.mPhotoAction == listener) {
            this.mPhotoAction = null;
        }
    }
}
