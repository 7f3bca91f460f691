/*
 * Asks the user whether the captions in a room were good, sending a yes or no answer to the ASR
 * feedback endpoint. newInstance stores the room id in the arguments bundle and initFromArguments
 * reads it back, so the dialog should be built through newInstance. Yes and no each post the
 * answer and close the dialog without waiting for a reply. Cancel only closes.
 */
package com.ximalaya.chitchat.dialog;

import android.os.Bundle;
import android.view.View;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.other.BaseDialogFragmentNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

public class CaptionFeedbackDialogFragment extends BaseDialogFragmentNew {

    private long mRoomId;

    /**
     * The "room_id" key must match the one read in initFromArguments, otherwise mRoomId would stay
     * 0.
     */
    public static CaptionFeedbackDialogFragment newInstance(long roomId){
        CaptionFeedbackDialogFragment dialog = new CaptionFeedbackDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("room_id",roomId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
        mRoomId = bundle.getLong("room_id");
    }

    @Override
    public int getContentViewId() {
        return R.layout.chitchat_dialog_caption_feedback;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.chitchat_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out before dismiss, and its callback does not touch this
                // dialog's views, so closing right away does not affect the result.
                requestSendFeedback(true);
                dismiss();
            }
        });
        findViewById(R.id.chitchat_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSendFeedback(false);
                dismiss();
            }
        });
        findViewById(R.id.chitchat_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void requestSendFeedback(boolean isPositive){
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/chitchat-asr-business/stream/feedback";
        Map<String,String> hashMap = new HashMap<>();
        // Both values are sent as strings, for example positive=false and roomId=123 for a "no"
        // tap in room 123.
        hashMap.put("positive",String.valueOf(isPositive));
        hashMap.put("roomId",String.valueOf(mRoomId));
        CommonRequestM.basePostRequestParmasToJson(url, hashMap, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                // On success the thanks toast is shown. onError is empty, so a failed send shows
                // nothing to the user.
                NotifyBar.showToast("感谢您的反馈");
            }

            @Override
            public void onError(int i, String s) {

            }
        },null);
    }
}
