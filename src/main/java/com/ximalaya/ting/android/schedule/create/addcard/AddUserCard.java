/*
 * Keeps the list of hosts for a schedule and draws one row per host by hand through
 * AddUserAdapter. The list starts with the signed-in user, grows with the model's guests in
 * setScheduleModel and with people picked in the chooser screen, and shrinks when a row's remove
 * button is confirmed in a dialog. The creator's row cannot be removed, and removing oneself is
 * handed to IRemoveSelfListener rather than editing the list. Each list change made by the user is
 * followed by update and a card-change notification.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvotix.ting.android.host.common.viewutil.recyclerview.HolderRecyclerAdapter;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.create.AddUserAdapter;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;

import java.util.ArrayList;
import java.util.List;

public class AddUserCard extends BaseItemCard {
    private IRemoveSelfListener mRemoveSelfListener;
    protected LinearLayout mAddUserReView;
    protected View mAddUserBtn;
    protected AddUserAdapter mAddUserAdapter;
    /**
     * Passed to the adapter at construction and returned as-is by getChUserList, so changes made
     * here are what the rows and callers read.
     */
    protected ArrayList<ChUserInfo> mChUserList = new ArrayList<>();
    /**
     * Built from UserInfoManager at construction and compared by uid to tell whether a removal
     * targets the signed-in user.
     */
    protected ChUserInfo mMyInfo = new ChUserInfo();

    public AddUserCard(CreateScheduleFragment fragment) {
        super(fragment);
        mAddUserBtn = this.mCreateScheduleFragment.findViewById(R.id.main_chit_schedule_add_user);
        mAddUserBtn.setOnClickListener(this);
        mAddUserReView = (LinearLayout) this.mCreateScheduleFragment.findViewById(R.id.main_chit_schedule_users);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mMyInfo.realName = UserInfoManager.getInstance().getRealName();
        mMyInfo.uid = UserInfoManager.getUid();
        mMyInfo.avatar = UserInfoManager.getInstance().getAvatar();
        mChUserList.add(mMyInfo);
        mAddUserAdapter = new AddUserAdapter(mContext, mChUserList);
        // Only taps on a row's remove view lead to removal; other taps on the row do nothing.
        mAddUserAdapter.setRecyclerItemClickListener(new HolderRecyclerAdapter.IOnRecyclerItemClickListener<ChUserInfo, AddUserAdapter.AddUserHolder>() {
            @Override
            public void onItemClick(View view, AddUserAdapter.AddUserHolder holder, ChUserInfo info,
                                    int position) {
                if (view == holder.remove) {
                    removeUser(info);
                }
            }
        });
        // Draws the initial single row for the signed-in user before any model is set.
        update();
    }

    @Override
    public BaseItemCard setScheduleModel(ScheduleModel model) {
        // Each guest is converted and appended, and an entry equal to one already listed is
        // removed first so it appears once, at the end; e.g. list [me] with guests [A, me] becomes
        // [A, me] when the two entries for me are equal.
        if (model != null && model.guests.size() > 0) {
            for (UserModel up : model.guests) {
                ChUserInfo chUserInfo = new ChUserInfo();
                chUserInfo.realName = up.getRealName();
                chUserInfo.uid = up.getUid();
                chUserInfo.avatar = up.getSmallLogo();
                if(mChUserList.contains(chUserInfo)){
                    mChUserList.remove(chUserInfo);
                }
                mChUserList.add(chUserInfo);
            }
        }
        // The list is changed but not redrawn here; rows refresh on the next update call.
        return super.setScheduleModel(model);
    }

    protected void removeUser(final ChUserInfo chUserInfo) {
        // The creator is protected: with no model the signed-in user counts as creator, otherwise
        // the model's creatorUid is compared.
        if ((mScheduleModel == null&&chUserInfo.uid == UserInfoManager.getUid())||(mScheduleModel!=null&&mScheduleModel.creatorUid==chUserInfo.uid)) {
            NotifyBar.showToast("不能移除预告创建人哦~");
            return;
        }
        // Removing oneself gets no title and a leave-this-schedule message instead of the removal
        // wording.
        final boolean isRemovingMySelf = mMyInfo.uid == chUserInfo.uid;

        final DialogBuilder dialogBuilder = new DialogBuilder(MainApplication.getMainActivity());
        if (!isRemovingMySelf) {
            dialogBuilder.setTitle("删除" + chUserInfo.realName + "作为主持人 ？");
        }
        dialogBuilder.setMessage(isRemovingMySelf ? "若继续，你将退出本场预告" : chUserInfo.realName + "将不再出现在预告列表中或预告通知中");
        dialogBuilder.setCancelBtn("取消", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.setOkBtn("确定", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                dialogBuilder.dismiss();
                // Self-removal leaves the list as it is and only calls the listener.
                if (isRemovingMySelf) {
                    if (mRemoveSelfListener != null) {
                        mRemoveSelfListener.onSelfRemove();
                    }
                } else {
                    // Other users are dropped from the list, the rows are redrawn and the listener
                    // is told, in that order.
                    mChUserList.remove(chUserInfo);
                    update();
                    if (mCardDataChangeListener != null){
                        mCardDataChangeListener.onCardChange(AddUserCard.this);
                    }
                }
            }
        });
        dialogBuilder.showConfirm();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mAddUserBtn) {
            try {

                // Reaching or casting the main bundle router can fail; the catch turns any such
                // failure into a logged no-op.
                MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                // The chooser receives the current list, and whatever it returns is appended here
                // without any duplicate check.
                mainActionRouter.getFragmentAction().showChoosePeopleFragment(mCreateScheduleFragment, mChUserList,
                        new IDataCallBack<List<ChUserInfo>>() {
                    @Override
                    public void onSuccess(List<ChUserInfo> object) {
                        // A null result leaves the list and rows unchanged and notifies no one.
                        if (object == null) return;
                        mChUserList.addAll(object);
                        update();
                        // Listeners are told after the chosen users are added, so they read the
                        // new list.
                        if (mCardDataChangeListener!=null){
                            mCardDataChangeListener.onCardChange(AddUserCard.this);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The live list, not a copy, so callers that modify it change what the card shows and submits.
     */
    public ArrayList<ChUserInfo> getChUserList() {
        return mChUserList;
    }



    @Override
    public void update() {
        super.update();
        // Rows are rebuilt from scratch on each call, creating and binding one holder per entry
        // with position i counted in list order.
        mAddUserReView.removeAllViews();
        int i = 0;
        for (ChUserInfo info : mChUserList) {
            AddUserAdapter.AddUserHolder addUserHolder = mAddUserAdapter.onCreateViewHolder(mAddUserReView, 0);
            mAddUserReView.addView(addUserHolder.itemView);

            mAddUserAdapter.onBindViewHolder(addUserHolder, i);

            // The remove button is made invisible, keeping its space, on the creator's row, judged
            // the same way as in removeUser.
            if (mScheduleModel == null) {
                addUserHolder.remove.setVisibility(UserInfoManager.getUid() == info.uid ? View.INVISIBLE : View.VISIBLE);
            } else {
                addUserHolder.remove.setVisibility(mScheduleModel.creatorUid == info.uid ? View.INVISIBLE : View.VISIBLE);
            }
            i++;
        }
    }

    public void setRemoveSelfListener(IRemoveSelfListener removeSelfListener) {
        mRemoveSelfListener = removeSelfListener;
    }

    /**
     * Implemented by the owner to handle the signed-in user confirming their own removal.
     */
    public interface IRemoveSelfListener {
        void onSelfRemove();
    }
}
