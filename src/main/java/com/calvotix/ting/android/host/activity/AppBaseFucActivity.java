/*
 * Activity base that routes activity results to fragments and to a single photo listener.
 * onActivityResult first lets the base class run. dispatchResult then decodes the target fragment
 * from the upper 16 bits of the request code, and handleResult delivers the lower 16 bits to that
 * fragment and, recursively, to all its child fragments. Finally, request codes 10, 11 and 12 are
 * forwarded to the registered photo listener.
 */
package com.calvotix.ting.android.host.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.listener.IPhotoAction;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

public class AppBaseFucActivity extends BaseFragmentActivity2 {
    /**
     * Single listener slot: adding replaces any previous listener, and removing clears it only
     * when the same instance is passed.
     */
    protected IPhotoAction mPhotoAction;

    protected void dispatchResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //16位有值，就是Fragment的
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            if (fragmentManager.getFragments() == null || index < 0 || index >= fragmentManager.getFragments().size()) {
                return;
            }
            Fragment fragment = fragmentManager.getFragments().get(index);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Every fragment in the subtree, visited depth-first, receives the same masked code.
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    public void addPhotoActionListener(IPhotoAction l) {
        mPhotoAction = l;
    }

    public void removePhotoActionListener(IPhotoAction l) {
        if (mPhotoAction == l) {
            mPhotoAction = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchResult(requestCode, resultCode, data);

        // Codes 10 and 11 pass the result data to catchPhoto, and 12 calls cropPhoto. A cancelled
        // result calls canceled in each case; other result codes are ignored.
        if (mPhotoAction != null) {
            if (requestCode == 10) {
                if (resultCode == Activity.RESULT_OK) {
                    mPhotoAction.catchPhoto(requestCode, data);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mPhotoAction.canceled();
                }
            } else if (requestCode == 11) {
                if (resultCode == Activity.RESULT_OK) {
                    mPhotoAction.catchPhoto(requestCode, data);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mPhotoAction.canceled();
                }
            } else if (requestCode == 12) {
                Logger.e("BaseFragmentActivity2", "看看返回的东西      resultCode = " + resultCode + "   " + mPhotoAction);
                if (resultCode == Activity.RESULT_OK) {
                    mPhotoAction.cropPhoto();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mPhotoAction.canceled();
                }
            }
        }
    }
}
