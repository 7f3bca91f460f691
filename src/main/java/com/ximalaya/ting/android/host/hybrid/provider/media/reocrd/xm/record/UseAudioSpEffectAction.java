/*
 * Applies a sound effect chosen by numeric id, or presets it when no recording is running. The id
 * arrives as a string and is parsed. A missing or non-numeric id stays -1 and fails. While
 * recording, the effect is applied at once and the inherited mTempSpId is cleared. Otherwise the
 * id is kept in mTempSpId and a preset success is reported.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class UseAudioSpEffectAction extends XmBaseMediaAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject,
                         BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);

        // Every outcome goes through the callback, so without one the call does nothing.
        if (null == asyncCallback) {
            return;
        }

        String strId = jsonObject.optString("id");
        int id = -1;
        if (!TextUtils.isEmpty(strId)) {
            try {
                // A string such as "abc" throws here, leaves id at -1 and ends in the failure
                // branch.
                id = Integer.parseInt(strId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (id != -1) {
            if (mediaRecorder != null && mediaRecorder.isRecording()) {
                // Any pending preset is cleared because the effect is applied directly.
                mTempSpId = -1;
                asyncCallback.callback(
                        mediaRecorder.useAudioSpEffect(id)
                                ? NativeResponse.success("声音特效使用成功")
                                : NativeResponse.fail(-1, "声音特效使用失败, 请检查参数"));
            } else {
                mTempSpId = id;
                asyncCallback.callback(NativeResponse.success("声音特效预设成功"));
            }
        } else {
            mTempSpId = -1;
            asyncCallback.callback(NativeResponse.fail(-1, "声音特效使用失败, 请检查参数"));
        }


    }
}
