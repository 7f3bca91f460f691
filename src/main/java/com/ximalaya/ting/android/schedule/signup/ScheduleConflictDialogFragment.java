/*
 * Shows a dialog that lists the titles of conflicting schedules and lets the user either back out
 * or continue signing up. newInstance packs the schedule model, the title list and a follow-up
 * flag into the fragment arguments, and initFromArguments reads the same keys back into fields.
 * onViewCreated wires the two buttons and fills the list container with at most three rows. Cancel
 * only dismisses the dialog. Confirm dismisses it and then opens ScheduleSignUpReasonInputFragment
 * with the same model and flag.
 */
package com.ximalaya.ting.android.schedule.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.fragment.other.BaseDialogFragmentNew;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;

/**
 * 时间冲突提示弹框
 */
public class ScheduleConflictDialogFragment extends BaseDialogFragmentNew implements View.OnClickListener {

    private ScheduleModel mScheduleModel;
    /**
     * The list is final and refilled in place rather than replaced, so other code can keep a
     * reference to it.
     */
    private final ArrayList<String> mScheduleTitles
            = new ArrayList<>();
    private boolean mNeedShowScheduleDialogAfterSignUp;

    /**
     * The argument keys written here must match the keys that initFromArguments reads.
     */
    public static ScheduleConflictDialogFragment newInstance(ScheduleModel model,
                                                             ArrayList<String> scheduleTitles,
                                                             boolean needShowScheduleDialogAfterSignUp) {
        ScheduleConflictDialogFragment fragment = new ScheduleConflictDialogFragment();
        Bundle bd = new Bundle();
        bd.putParcelable("extra_data", model);
        bd.putStringArrayList("titles", scheduleTitles);
        bd.putBoolean("needShowScheduleDialogAfterSignUp", needShowScheduleDialogAfterSignUp);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    protected void initFromArguments(Bundle bd) {
        mScheduleModel = bd.getParcelable("extra_data");
        // Clearing first keeps titles from doubling if the arguments are read more than once.
        mScheduleTitles.clear();
        // The titles list must be present in the arguments, because ArrayList.addAll throws
        // NullPointerException when given null.
        mScheduleTitles.addAll(bd.getStringArrayList("titles"));
        mNeedShowScheduleDialogAfterSignUp = bd.getBoolean("needShowScheduleDialogAfterSignUp");
    }

    @Override
    public int getContentViewId() {
        return R.layout.main_dialog_schedule_conflict;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.main_tv_cancel).setOnClickListener(this);
        findViewById(R.id.main_tv_confirm).setOnClickListener(this);
        showConflictContent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.main_tv_confirm) {
            // The model and flag are passed on unchanged, so the reason input screen receives
            // exactly what this dialog was created with.
            dismiss();
            // 继续报名，直接去填写 "想聊理由"
            FragmentStarter.startFragment(ScheduleSignUpReasonInputFragment.newInstance(mScheduleModel,
                    mNeedShowScheduleDialogAfterSignUp));
        }
    }

    /**
     * Adds min(3, size) rows. The first two rows are numbered only when there is more than one
     * title, and a third row, if reached, is always an ellipsis. For example, one title gives one
     * unnumbered row, two give "1. A" and "2. B", and five give "1. A", "2. B" and "···". An empty
     * list adds nothing.
     */
    private void showConflictContent() {
        LinearLayout container = findViewById(R.id.main_reasons_container);
        for (int i = 0; i < Math.min(3, mScheduleTitles.size()); i++) {
            // 优先显示前两个内容
            TextView tv = createItemTextView();
            if (i < 2) {
                if (mScheduleTitles.size() > 1) {
                    tv.setText((i + 1) + ". " + mScheduleTitles.get(i));
                } else {
                    tv.setText(mScheduleTitles.get(i));
                }
            } else {
                // 展现省略号
                tv.setText("···");
            }
            container.addView(tv);
        }
    }

    /**
     * Each row is a single line of 12sp text, since setTextSize(float) uses sp units. Text that is
     * too long is cut off with an ellipsis at the end.
     */
    private TextView createItemTextView() {
        TextView textView = new TextView(mContext);

        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.host_131313));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }
}
