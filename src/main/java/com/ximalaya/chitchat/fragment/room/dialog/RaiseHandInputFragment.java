/*
 * Slide-up input for the reason attached to a raise-hand request. newInstance puts the room id and
 * any earlier reason into arguments. onViewCreated reads them, adds a watcher that keeps an "N/20"
 * count label current, prefills the earlier reason and wires the confirm button. Confirm logs a
 * click trace, passes the trimmed text to the registered IRaiseHandAction and dismisses; onResume
 * logs an exposure trace with the room id.
 */
package com.ximalaya.chitchat.fragment.room.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.host.fragment.BaseVerticalSlideContentFragment;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class RaiseHandInputFragment extends BaseVerticalSlideContentFragment {

    private TextView mTvCharsCount;
    private EditText mEtReasonInput;
    private IRaiseHandAction mRaiseHandAction;
    private String mLastInputReason;
    private long mRoomId;

    public static RaiseHandInputFragment newInstance(String lastInputReason, long roomId) {
        RaiseHandInputFragment fragment = new RaiseHandInputFragment();
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        args.putString("lastInputReason", lastInputReason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mRoomId = getArguments().getLong("roomId");
            mLastInputReason = getArguments().getString("lastInputReason");
        }
        mEtReasonInput = (EditText) findViewById(R.id.chit_et_reason);
        mTvCharsCount = (TextView) findViewById(R.id.chit_tv_chars_count);
        // The watcher is added before the prefill below, so setting the earlier reason also
        // updates the count label.
        mEtReasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Example: 5 characters give "5/20" (length 4), and the span covers [0, 1), so
                    // only the typed count is coloured orange.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s.length() + "/20");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.chit_orange_ff9935)),
                            0, spannableStringBuilder.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvCharsCount.setText(spannableStringBuilder);
                } else {
                    mTvCharsCount.setText("0/20");
                }
            }
        });
        // The trace and the callback run only when an action is registered; the dialog is
        // dismissed either way.
        findViewById(R.id.chit_tv_confirm).setOnClickListener(v -> {
            if (mRaiseHandAction != null) {
                // The status is based on the untrimmed length, so whitespace-only input logs
                // "true" even though the reason passed on is empty after trim.
                new XMTraceApi.Trace().setMetaId(44025)//弹框点击
                        .setServiceId("dialogClick")
                        .put("status", String.valueOf(mEtReasonInput.getText().length() > 0))
                        .put("roomId", String.valueOf(mRoomId))
                        .put("mcRoomMode", "大咖")
                        .createTrace();
                mRaiseHandAction.onConfirmRaiseHand(mEtReasonInput.getText().toString().trim());
            }
            dismiss();
        });
        if (!TextUtils.isEmpty(mLastInputReason)) {
            mEtReasonInput.setText(mLastInputReason);
            // Puts the cursor after the prefilled text so typing appends to it.
            mEtReasonInput.setSelection(mEtReasonInput.length());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the foreground logs another exposure.
        new XMTraceApi.Trace().setMetaId(44024)//弹框曝光
                .setServiceId("dialogView")
                .put("roomId",String.valueOf(mRoomId))
                .createTrace();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.chit_fra_raise_hand_input;
    }


    @Override
    protected String getPageLogicName() {
        return "";
    }

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the caller's action with the view; a confirm can no longer reach it after this.
        mRaiseHandAction = null;
    }

    public void setRaiseHandAction(IRaiseHandAction raiseHandAction) {
        mRaiseHandAction = raiseHandAction;
    }

    /**
     * Receives the trimmed reason, which may be an empty string.
     */
    public interface IRaiseHandAction {
        void onConfirmRaiseHand(String reason);
    }
}
