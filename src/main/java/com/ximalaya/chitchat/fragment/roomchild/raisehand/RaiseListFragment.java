/*
 * Shows the users who raised a hand in a room, inside a vertical slide panel, with a label for the
 * current raise permission and a hint when nobody is listed. The owner pushes data through
 * setChUserList, insertRaiseUser, removeRaiseUser and setRaiseType, and these calls can come
 * before the views exist. Each one checks for null views first, and loadData applies the stored
 * list again once the UI is built. Taps on invite, avatar and the settings button go to an
 * IRaiseHandClickListener, and the panel dismisses itself after an invite or avatar callback.
 */
package com.ximalaya.chitchat.fragment.roomchild.raisehand;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.common.viewutil.recyclerview.HolderRecyclerAdapter;
import com.ximalaya.ting.android.host.fragment.BaseVerticalSlideContentFragment;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.myclub.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RaiseListFragment extends BaseVerticalSlideContentFragment implements View.OnClickListener {
    protected RecyclerView mRecyclerView;
    protected TextView mHintTv;
    protected RaiseListAdapter mRaiseListAdapter;
    /**
     * Given to the adapter as its data. It stays null until a list is set or a user is inserted.
     */
    protected List<UserInfo> mChUserList;

    private TextView mTvRole;

    /**
     * Can be called before initUi. The list is kept, passed to the adapter once it exists, and the
     * hint updates only when its view is present.
     */
    public void setChUserList(List<UserInfo> list) {
        mChUserList = list;
        if (mRaiseListAdapter != null) {
            mRaiseListAdapter.setDataList(mChUserList);
        }
        setRvHintText();
    }
    /**
     * With raiseType 3, an empty or null list shows the same text that the role label uses for
     * that type. Any other type shows the empty-list hint instead. A non-empty list clears the
     * hint in both cases.
     */
    private void setRvHintText() {
        if(mHintTv == null) {
            return;
        }
        if(raiseType == 3) { //禁止
            if(mChUserList == null || mChUserList.size() == 0) {
                mHintTv.setText("禁止举手");
            } else {
                mHintTv.setText("");
            }
        } else {
            if (mChUserList == null) {
                mHintTv.setText("还没有人举手");
            } else if (mChUserList.size() == 0) {
                mHintTv.setText("还没有人举手");
            } else {
                mHintTv.setText("");
            }
        }
    }
    /**
     * Skips null users and users whose id is already listed, so repeated raise events for one user
     * add a single row.
     */
    public void insertRaiseUser(UserInfo userInfo) {
        if(userInfo == null) {
            return;
        }
        // Creates the list lazily and hands it to the adapter, so the notifyDataSetChanged below
        // refers to this list.
        if (mChUserList == null) {
            mChUserList = new ArrayList<>();
            if (mRaiseListAdapter != null) {
                mRaiseListAdapter.setDataList(mChUserList);
            }
        }
        if (mChUserList.size() > 0) {
            for (UserInfo user : mChUserList) {
                if (user.getUserId() == userInfo.getUserId()) {
                    return;
                }
            }
        }
        mChUserList.add(userInfo);
        if (mRaiseListAdapter != null) {
            mRaiseListAdapter.notifyDataSetChanged();
        }
        // After an add the list cannot be empty, so the hint is cleared directly instead of going
        // through setRvHintText.
        if (mHintTv != null) {
            mHintTv.setText("");
        }
    }

    /**
     * Removes the first entry whose id matches and stops. The hint is worked out again only when
     * the list has just become empty.
     */
    public void removeRaiseUser(UserInfo userInfo) {
        if (mChUserList == null) {
            return;
        }
        for (int i = 0; i < mChUserList.size(); i++) {
            UserInfo user = mChUserList.get(i);
            if (user.getUserId() == userInfo.getUserId()) {
                // The return right after this removal keeps the index loop from going on over a
                // list that has just shrunk.
                mChUserList.remove(user);
                if (mRaiseListAdapter != null) {
                    mRaiseListAdapter.notifyDataSetChanged();
                    if (mChUserList.size() == 0) {
                        if (mHintTv != null) {
                            setRvHintText();
                        }
                    }
                    return;
                }
            }
        }
    }

    protected IRaiseHandClickListener mRaiseHandClickListener;

    public void setRaiseHandClickListener(IRaiseHandClickListener raiseHandClickListener) {
        mRaiseHandClickListener = raiseHandClickListener;
    }

    /**
     * Chooses both the role label text and the empty-list hint. Only values 1 to 3 have a label
     * text, and any other value leaves the label as it was.
     */
    private int raiseType;
    public void setRaiseType(int type) {
        raiseType = type;
        setRaiseText();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.live_chitchat_fra_raise_list;
    }

    @Override
    protected void initUi(Bundle bundle) {
        init();
    }


    /**
     * The adapter check means a repeated initUi neither rebuilds the list nor registers its
     * listeners twice.
     */
    private void init() {
        if (mRaiseListAdapter != null) {
            return;
        }
        mRecyclerView = findViewById(R.id.live_chitchat_raise_rv);
        mTvRole = findViewById(R.id.live_chitchat_raise_role);
        mHintTv = findViewById(R.id.live_chit_hint);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // mChUserList may still be null here. setChUserList or loadData supplies it later.
        mRaiseListAdapter = new RaiseListAdapter(this, mActivity, mChUserList);
        mRecyclerView.setAdapter(mRaiseListAdapter);
        findViewById(R.id.live_chitchat_raise_setting).setOnClickListener(this);
        mRaiseListAdapter.setRecyclerItemClickListener(
                new HolderRecyclerAdapter.IOnRecyclerItemClickListener<UserInfo, RaiseListAdapter.RaiseHolder>() {
            @Override
            public void onItemClick(View v,RaiseListAdapter.RaiseHolder holder,UserInfo data, int position) {
                handRightActionClick(v, holder, data);
            }
        });
        // Applies a raiseType that was set before the views existed.
        setRaiseText();


    }

    private void setRaiseText() {
        if(mTvRole == null) {
            return;
        }
        if(raiseType == 1) {
            mTvRole.setText("所有人可举手");
        }
        if(raiseType == 2) {
            mTvRole.setText("发言者关注的人可举手");
        }
        if(raiseType == 3) {
            mTvRole.setText("禁止举手");
        }
        setRvHintText();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_chitchat_raise_setting) {
            if (mRaiseHandClickListener != null) {
                mRaiseHandClickListener.onInviteSettingClick();
            }
        }
    }

    @Override
    protected String getPageLogicName() {
        return "";
    }

    @Override
    protected void loadData() {
        // Pushes the list that was stored before the views existed into the now-created adapter
        // and hint.
        setChUserList(mChUserList);
    }

    /**
     * Reacts only to the invite view. Without a listener, the panel is not dismissed either.
     */
    protected void handRightActionClick(View v, RaiseListAdapter.RaiseHolder holder, UserInfo item) {
        if (v == holder.invite) {
            if (mRaiseHandClickListener != null) {
                mRaiseHandClickListener.onInviteClick(item);
                dismiss();
            }
        }
    }
    /**
     * Called by the adapter for avatar taps. As with invite, the panel is dismissed only after a
     * listener has handled the tap.
     */
    public void handAvatarActionClick(UserInfo item) {
        if (mRaiseHandClickListener != null) {
            mRaiseHandClickListener.onClickUserAvatar(item);
            dismiss();
        }
    }

    public interface IRaiseHandClickListener {
        void onInviteClick(UserInfo item);

        void onInviteSettingClick();

        void onClickUserAvatar(UserInfo info);
    }


}
