/*
 * Shows a bottom sheet that lists the users who tipped a given user, loaded by uid and bizId. It
 * also offers a button to tip that user, and tapping a row opens that tipper's profile. Values
 * come from factory fields, or from the arguments bundle when it holds "uid". onViewCreated then
 * builds the views, wires the listeners and loads the data, in that order, because the listeners
 * and the loading both use the views. A shared tip-result LiveData, observed for this fragment's
 * lifecycle and removed in onDestroy, reloads the list after a tip to the same uid. bizType 1
 * selects the room dialogs, and any other value selects the personal-page flows.
 */
package com.calvotix.ting.android.host.fragment.reward;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2;
import com.calvotix.ting.android.host.adapter.RewardRankingAdapter;
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.praise.TipUserInfo;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.image.ImageUrlFormat;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.myclub.data.UserInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 收到的打赏榜
 */
public class RewardRankingDialogFragment extends BaseBottomSheetDialogFragment implements RewardRankingAdapter.OnItemClickListener, Observer<Pair<Long, Integer>> {

    /**
     * Header avatar URL; openRewardPage also uses it to build a UserModel when mUser is null.
     */
    private String mAvatarUrl;
    private long uid;

    /**
     * Stays -1 unless the long factory or the arguments set it; it is sent with the ranking
     * request and, for bizType 1, with the tip dialog.
     */
    private long bizId = -1;
    /**
     * Only the value 1 is tested: it switches openRewardPage and onItemClick to the room flows.
     */
    private long bizType;

    private RewardRankingAdapter mAdapter;
    /**
     * The adapter holds this same list, so refreshes clear and refill it in place rather than
     * replacing it.
     */
    private final List<TipUserInfo> mListData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private View mRewardEntryBtn;
    private ImageView mIvAvatar;

    /**
     * Set only by the UserModel factory and never written to arguments; openRewardPage falls back
     * to a UserModel built from uid and mAvatarUrl when it is null.
     */
    private UserModel mUser;

    /**
     * The arguments stay empty, so the containsKey("uid") check in onViewCreated fails and these
     * fields are used as set, with bizId -1 and bizType 0.
     */
    public static RewardRankingDialogFragment newInstance(UserModel userModel) {
        final Bundle args = new Bundle();
        RewardRankingDialogFragment fragment = new RewardRankingDialogFragment();
        fragment.setArguments(args);
        fragment.mUser = userModel;
        fragment.uid = userModel.getUid();
        fragment.mAvatarUrl =  userModel.getSmallLogo();
        return fragment;
    }

    /**
     * Values go to both the bundle and the fields; an empty avatarUrl is skipped, so mAvatarUrl
     * stays null.
     */
    public static RewardRankingDialogFragment newInstance(long uid,long bizId,int bizType,String avatarUrl) {
        final Bundle args = new Bundle();
        RewardRankingDialogFragment fragment = new RewardRankingDialogFragment();
        args.putLong("uid", uid);
        args.putLong("bizId", bizId);
        args.putInt("bizType", bizType);
        fragment.setArguments(args);
        fragment.uid = uid;
        fragment.bizId = bizId;
        fragment.bizType = bizType;
        if (!TextUtils.isEmpty(avatarUrl)){
            args.putString("avatarUrl", avatarUrl);
            fragment.mAvatarUrl = avatarUrl;
        }
        return fragment;
    }


    @Override
    public void onViewCreated(View rootView, Bundle saveInstanceState) {
        super.onViewCreated(rootView, saveInstanceState);
        Bundle args = getArguments();
        // Bundle values replace the fields only when the long factory wrote them, so they return
        // when the fragment is rebuilt from its arguments.
        if (args != null && args.containsKey("uid")) {
            uid = args.getLong("uid");
            bizId = args.getLong("bizId", -1);
            bizType = args.getInt("bizType");
            mAvatarUrl = args.getString("avatarUrl");
        }

        initView(rootView);
        initListener();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView(View rootView){
        mRecyclerView = rootView.findViewById(R.id.host_reward_recycler_view);
        mIvClose = rootView.findViewById(R.id.host_iv_close);
        mTvTitle = rootView.findViewById(R.id.host_tv_title);
        mRewardEntryBtn = rootView.findViewById(R.id.host_reward_entry_btn);
        mIvAvatar = rootView.findViewById(R.id.host_iv_avatar);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Scales the list to 453/812 of the screen height; a 1624 px screen gives 1624 * 453 / 812
        // = 906 px.
        layoutParams.height = (int)(DeviceUtil.getScreenHeight(mContext) * 453f / 812);
        mRecyclerView.setLayoutParams(layoutParams);


        mAdapter = new RewardRankingAdapter(getContext(),mListData);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mAdapter);

        // Hides the tip button when the ranking belongs to the logged-in user.
        if (uid == UserInfoManager.getUid()){
            mRewardEntryBtn.setVisibility(View.GONE);
        }else {
            mRewardEntryBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置监听
     */
    private void initListener(){
        mIvClose.setOnClickListener(v -> dismiss());
        mRewardEntryBtn.setOnClickListener(v -> openRewardPage());
        // Observing with this fragment as owner ties delivery to its lifecycle; onChanged filters
        // by uid.
        McTipSendObserver.getInstance().getTipResultSuc().observe(this,this);
    }

    @Override
    public void showProgressDialog() {
        // Skips the progress dialog once the fragment can no longer update its UI; it works only
        // inside a BaseFragmentActivity2.
        if (!canUpdateUi()){
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity2){
            BaseFragmentActivity2 baseFragmentActivity2 = (BaseFragmentActivity2)activity;
            baseFragmentActivity2.showProgressDialog(true,true,null);
        }
    }

    @Override
    public void hideProgressDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity2){
            BaseFragmentActivity2 baseFragmentActivity2 = (BaseFragmentActivity2)activity;
            baseFragmentActivity2.hideProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        McTipSendObserver.getInstance().getTipResultSuc().removeObserver(this);
        // A request still running when the dialog closes replies after the activity is gone, so
        // the progress dialog it showed is hidden here while the activity is still known.
        hideProgressDialog();
    }

    /**
     * 初始化数据
     */
    private void initData(){

        // Shows the default avatar while the image loads.
        Glide.with(mIvAvatar).load(ImageUrlFormat.formatAvatar(mAvatarUrl)).placeholder(R.drawable.host_default_avatar_88).into(mIvAvatar);

        refreshList();
    }

    /**
     * 刷新列表
     */
    private void refreshList(){
        // Both callbacks hide the progress dialog before the canUpdateUi check, so it is hidden
        // even when the result is ignored.
        showProgressDialog();

        CommonRequestM.getUserTipMinePageRankingList(uid,bizId, new IDataCallBack<List<TipUserInfo>>() {
            @Override
            public void onSuccess(List<TipUserInfo> object) {

                hideProgressDialog();
                if (!canUpdateUi()){
                    return;
                }
                // A null or empty list is routed to onError with -101, so the user sees a toast
                // and the dialog closes instead of showing an empty list.
                if (ToolUtil.isEmptyCollects(object)){
                    onError(-101,"数据为空");
                    return;
                }
                mListData.clear();
                mListData.addAll(object);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                hideProgressDialog();
                if (!canUpdateUi()){
                    return;
                }
                // A null message falls back to a generic text; the state-loss variant lets the
                // dismiss run even if the reply comes after state is saved.
                CustomToast.showFailToast(message == null?"服务错误":message);
                dismissAllowingStateLoss();
            }
        });
    }


    /**
     * 打开打赏弹窗
     */
    private void openRewardPage(){

        // The tip dialog takes a list of recipients; here it holds only this ranking's owner.
        List<UserModel> users = new ArrayList<>();
        UserModel userModel = mUser;
        if (userModel == null){
            userModel = new UserModel();
            userModel.setUid(uid);
            userModel.setSmallLogo(mAvatarUrl);
        }
        users.add(userModel);

        try {
            // Room mode passes -1 and bizId, and other modes pass uid; if the router lookup or
            // call throws, the error is printed and the tap does nothing.
            if (bizType == 1){
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                        .showMcUserCommonTipDialog(users,-1L,bizId);
            }else {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showMcUserCommonTipDialog(users,uid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getContentViewId() {
        return R.layout.host_dialog_reward_ranking;
    }

    @Override
    public boolean isExpandedOnStart() {
        return true;
    }

    @Override
    public void onItemClick(TipUserInfo userInfo) {
        // Ignores rows without a positive uid.
        if (userInfo == null || userInfo.getUid() <= 0 ){
            return;
        }

        // Room mode shows the room profile dialog without host support; otherwise it starts
        // UserInfoFragment.
        if (bizType == 1){
            UserInfo info = new UserInfo();
            info.setUserId(userInfo.getUid());
            info.setLogo(userInfo.getLogoPicSmall());
            showUserProfile(info,false);
        }else {
            UserInfoFragment fragment = UserInfoFragment.newInstance(userInfo.getUid().longValue());
            FragmentStarter.checkActivityAndStartFragment(fragment);
        }

        // Closes the ranking after starting navigation in either branch.
        dismissAllowingStateLoss();
    }


    private void showUserProfile(UserInfo info, boolean supportHost) {
        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showRoomUserProfileDialog(info, supportHost);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(Pair<Long, Integer> integerIntegerPair) {
        // The pair's first value is the uid that received a tip; events for other uids are
        // ignored, and the second value is unused.
        if (integerIntegerPair.getFirst().longValue() != uid){
            return;
        }
        refreshList();
    }
}
