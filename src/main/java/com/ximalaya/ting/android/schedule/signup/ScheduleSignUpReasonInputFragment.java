/*
 * Lets the user type a reason for signing up to a schedule, up to 140 characters, and submits it.
 * initUi reads the schedule and a flag from the arguments that newInstance packs. It then wires
 * the views and the text watcher and raises the keyboard. The watcher keeps the counter and the
 * confirm button in step with the text. Confirm calls submitContent, which on success marks the
 * model as signed up, starts adding a calendar event and finishes the page. onDestroyView then
 * reads mHasSubmittedSuccess to choose between showing the schedule detail dialog and sending a
 * trace for leaving without submitting.
 */
package com.ximalaya.ting.android.schedule.signup;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.listener.TextWatcherWrapper;
import com.calvotix.ting.android.host.manager.permission.PermissionManager;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.listener.IKeyDispatch;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.ScheduleRequest;
import com.ximalaya.ting.android.schedule.create.CalendarReminderUtils;
import com.ximalaya.ting.android.schedule.create.ScheduleDetailDialogFragment;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ScheduleSignUpReasonInputFragment extends BasePageFragment implements View.OnClickListener {

    /**
     * Upper bound on the reason, counted in UTF-16 chars through String.length(), so a character
     * outside the Basic Multilingual Plane, such as most emoji, uses two of the 140.
     */
    private static final int TITLE_COUNT_LIMIT = 140;
    private ScheduleModel mScheduleModel;
    private EditText mEditText;
    private TextView mTvCharsCount;
    private TextView mBtnConfirm;
    /**
     * Set only in the submit success callback; onDestroyView uses it to choose between showing the
     * detail dialog and sending the not-submitted trace.
     */
    private boolean mHasSubmittedSuccess;
    /**
     * When true and the submit succeeded, the detail dialog is shown over the top fragment as this
     * page's view is torn down.
     */
    private boolean mNeedShowScheduleDialogAfterSignUp;

    private final TextWatcher mTextWatcher = new TextWatcherWrapper() {
        @Override
        public void afterTextChanged(Editable editable) {
            // The button fades to 30% opacity while the text is empty, matching submitContent's
            // refusal to send empty text; the button stays clickable.
            mBtnConfirm.setAlpha(editable.length() > 0 ? 1f : 0.3f);
            int editAbleLength = TextUtils.isEmpty(editable) ? 0 : editable.toString().length();
            // Deleting from the Editable here re-enters afterTextChanged, so over-limit text is
            // trimmed one char per call: at 141 chars the toast shows and the last char is
            // deleted, and the nested call sees 140 and sets the counter.
            if (editAbleLength > TITLE_COUNT_LIMIT) {
                NotifyBar.showToast(String.format(Locale.US, "不能超过%d个字", TITLE_COUNT_LIMIT));
                editable.delete(editable.length() - 1, editable.length());
            }
            // The counter is orange whenever there is text and grey when empty, and it shows the
            // current length rather than the room left.
            mTvCharsCount.setTextColor(ContextCompat.getColor(mContext,
                    editable.length() > 0 ? R.color.host_main_color_orange_ff9935 : R.color.host_main_color_bbbbbb));
            mTvCharsCount.setText(String.valueOf(editable.length()));
        }
    };

    /**
     * initUi reads the arguments back under the same two keys, so the key strings here and there
     * must match.
     */
    public static ScheduleSignUpReasonInputFragment newInstance(ScheduleModel schedule, boolean needShowScheduleDialogAfterSignUp) {
        ScheduleSignUpReasonInputFragment fragment = new ScheduleSignUpReasonInputFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", schedule);
        bundle.putBoolean("needShowScheduleDialogAfterSignUp", needShowScheduleDialogAfterSignUp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Callers should build the page through newInstance, because the click, submit and destroy
        // paths all read fields of mScheduleModel.
        if (getArguments() != null) {
            mScheduleModel = getArguments().getParcelable("extra_data");
            mNeedShowScheduleDialogAfterSignUp = getArguments().getBoolean("needShowScheduleDialogAfterSignUp");
        }
        findViewById(R.id.host_iv_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        mEditText = (EditText) findViewById(R.id.host_edit_text);
        mTvCharsCount = (TextView) findViewById(R.id.host_tv_chars_count);
        mBtnConfirm = (TextView) findViewById(R.id.host_tv_confirm);
        mBtnConfirm.setOnClickListener(this);
        // Registers the confirm button as the child for KeyboardAdjustHelper to raise within the
        // content layout.
        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(mBtnConfirm)
                .startAutoAdjust((ViewGroup) findViewById(R.id.host_layout_content));

        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.requestFocus();

        // Focus is requested at once, but the keyboard is shown only when doAfterAnimation calls
        // back.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                SoftInputUtil.showSoftInput(mContext, mEditText);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_schedule_sign_up_reason_input;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_white);
    }

    /**
     * Nothing is fetched here; all data comes from the schedule passed in the arguments.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        ((MainActivity) mActivity).setKeyDispatch(new IKeyDispatch() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Returning true consumes Enter key events while this page is resumed, so a
                // hardware Enter never reaches the edit text; other keys pass through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // 拦截回车键
                    return true;
                }
                return false;
            }
        });
        new XMTraceApi.Trace()
                .pageView(36205, "活动报名填写页")
                .put("currPage", "活动报名填写页")
                .createTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and clears the key dispatcher set in onMyResume, so the Enter block
        // does not outlast this page; the exit trace pairs with the page-view trace sent there.
        SoftInputUtil.hideSoftInput(mContext, mEditText);
        ((MainActivity) mActivity).setKeyDispatch(null);
        new XMTraceApi.Trace()
                .pageExit2(36206)
                .createTrace();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A successful submit leads to the detail dialog if one was requested; otherwise leaving
        // is recorded as trace 36207 with the schedule and creator ids.
        if (mHasSubmittedSuccess) {
            if (mNeedShowScheduleDialogAfterSignUp && mActivity instanceof MainActivity) {
                // The dialog attaches to the child fragment manager of whichever fragment is on
                // top; if that fragment is null or not added, no dialog is shown.
                Fragment currentFragment = ((MainActivity) mActivity).getTopFragment();
                if (currentFragment != null && currentFragment.isAdded()) {
                    // Passes the same model instance whose userSignUpStatus was set to 1 on
                    // success.
                    ScheduleDetailDialogFragment f = ScheduleDetailDialogFragment.newInstance(mScheduleModel);
                    f.show(currentFragment.getChildFragmentManager(), f.getClass().getSimpleName());

                }
            }

        } else {
            new XMTraceApi.Trace().click(36207)
                    .put("scheduleId", String.valueOf(mScheduleModel.id))
                    .put("anchorId", String.valueOf(mScheduleModel.creatorUid))
                    .put("currPage", "活动报名填写页")
                    .createTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnConfirm) {
            // The confirm trace is sent on every click, including when submitContent returns early
            // on empty text.
            submitContent();
            new XMTraceApi.Trace().click(36208)
                    .put("anchorId", String.valueOf(mScheduleModel.creatorUid))
                    .put("scheduleId", String.valueOf(mScheduleModel.id))
                    .put("currPage", "活动报名填写页")
                    .createTrace();
        }
    }

    private void submitContent() {
        // Empty text returns before the progress dialog is shown, so there is nothing to hide.
        if (mEditText.getText().length() == 0) {
            return;
        }
        showProgressDialog();

        ScheduleRequest.submitScheduleSignUp(mScheduleModel.id, mEditText.getText().toString(), new IDataCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // When canUpdateUi() is false the result is ignored: the flag, the model and the
                // calendar are left unchanged.
                if (!canUpdateUi()) {
                    return;
                }
                // The flag and the status must be set before finishFragment, because onDestroyView
                // reads the flag to decide whether to show the detail dialog.
                mHasSubmittedSuccess = true;
                mScheduleModel.userSignUpStatus = 1;
                // The page finishes right after the calendar step starts; that step does not
                // report back here.
                addCalendarEvent();
                hideProgressDialog();
                finishFragment();
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                // On failure the page stays open with the text kept, and the server message is
                // shown so the user can try again.
                hideProgressDialog();
                NotifyBar.showToast(s);
            }
        });
    }

    /**
     * Asks for read and write calendar access, mapping each permission to the string resource that
     * explains it; the activity must implement ISetRequestPermissionCallBack for the cast to hold.
     */
    private void addCalendarEvent() {
        String permission1 = Manifest.permission.READ_CALENDAR;
        String permission2 = Manifest.permission.WRITE_CALENDAR;
        Map<String, Integer> permissionMap = new HashMap<>();
        permissionMap.put(permission1, R.string.host_record_permission_read_calendar);
        permissionMap.put(permission2, R.string.host_record_permission_write_calendar);
        PermissionManager.checkPermission(getActivity(), (IMainFunctionAction.ISetRequestPermissionCallBack) getActivity(), permissionMap,
                new IMainFunctionAction.IPermissionListener() {
                    @Override
                    public void havedPermissionOrUseAgree() {

                        // Below API 24 no event is written, and the user is told so instead.
                        if (Build.VERSION.SDK_INT < 24) {
                            NotifyBar.showToast("当前系统不支持自动添加日程");
                            return;
                        }
                        // 添加日历提醒事件
                        // 先删除原事件
                        // 再添加事件
                        // 然后弹出toast
                        CalendarReminderUtils.deleteCalendarEvent(mContext, mScheduleModel.title);
                        // Deletion is keyed only on the schedule title, so the event for a
                        // same-titled schedule is replaced rather than added twice; the final
                        // argument is passed as 0.
                        CalendarReminderUtils.addCalendarEvent(mContext, mScheduleModel.title,
                                mScheduleModel.description, mScheduleModel.startTime, 0);
                        NotifyBar.showToast("日程添加成功");
                    }

                    // A refusal is ignored, because the sign-up has already succeeded and the page
                    // finishes either way.
                    @Override
                    public void userReject(Map<String, Integer> map) {

                    }
                }, "“MyClub”想访问您的日历，这样能将你预定的活动提醒添加到你的日历中。");
    }
}
