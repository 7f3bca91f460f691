/*
 * Lists the current user's clubs so one can be picked, with a leading synthetic entry for choosing
 * none. The club id passed in the arguments decides which row shows the tick. loadData fetches the
 * list and prepends the none entry, and the adapter binds each row against mChooseClubId. Tapping
 * a row stores its id, hands the chosen ClubInfo back through the finish callback and closes the
 * fragment, so the caller gets either a real club or the entry whose clubId is NO_CLUB.
 */
package com.ximalaya.ting.android.club.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.common.viewutil.recyclerview.BaseRecyclerHolder;
import com.calvotix.ting.android.host.common.viewutil.recyclerview.HolderRecyclerAdapter;
import com.calvotix.ting.android.host.fragment.TitleBarFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

public class ChooseClubListFragment extends TitleBarFragment {

    /**
     * Created in initUi, and loadData's callback calls setDataList on it, so it must exist before
     * any data arrives.
     */
    protected HolderRecyclerAdapter<ClubInfo,ChooseHolder> adapter;
    protected RecyclerView mRecyclerView;
    /**
     * Id of the club to tick, first read from the clubId argument and later replaced by the tapped
     * row's id.
     */
    protected long mChooseClubId;
    /**
     * Sentinel clubId of the synthetic none row; loadData assigns the same value as the literal
     * -1.
     */
    public static final int NO_CLUB = -1;


    @Override
    public int getContentViewLayoutId() {
        return R.layout.main_home_fra_club_choose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChooseClubId = SafeGetter.getLongFromArgument(this, "clubId");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        addTitle("关联麦圈");
        mRecyclerView = (RecyclerView)findViewById(R.id.main_recycle_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Starts with no data, so rows appear only once loadData calls setDataList; every row uses
        // the single view type 0 registered below.
        adapter = new HolderRecyclerAdapter<ClubInfo, ChooseHolder>(mContext,null){
            @Override
            protected void iniTypeAndHolderClazz() {
                registerTypeAndHolderClazz(0,R.layout.main_home_club_item_choose_list,ChooseHolder.class);
            }

            @Override
            protected void onBindDataToViewHolder(ChooseHolder holder, ClubInfo entry, int position) {
                holder.name.setText(entry.name);
                // The "none" row is ticked whenever no real club is chosen, so both 0 and NO_CLUB
                // select it. It sets its own divider and returns before the divider handling below.
                if (entry.clubId == NO_CLUB) {
                    if (mChooseClubId <= 0) {
                        holder.choose.setVisibility(View.VISIBLE);
                        holder.choose.setImageResource(R.drawable.host_ic_select_sure_ok_purple);
                    } else {
                        holder.choose.setVisibility(View.INVISIBLE);
                    }
                    ViewStatusUtil.setVisible(View.GONE, holder.avatar);
                    // The divider shows on every row but the last; with three rows, positions 0
                    // and 1 show it and position 2 hides it.
                    holder.divider.setVisibility(position < getDataList().size() - 1 ? View.VISIBLE : View.GONE);
                    return;
                }
                // Real rows make the avatar and tick visible again, because a recycled holder may
                // come from the none row, which hid the avatar. An unticked row uses INVISIBLE,
                // which keeps the tick's space so names stay aligned.
                ViewStatusUtil.setVisible(View.VISIBLE, holder.avatar, holder.choose);
                holder.avatar.load(entry.logoPic);
                if (entry.clubId == mChooseClubId) {
                    holder.choose.setVisibility(View.VISIBLE);
                    holder.choose.setImageResource(R.drawable.host_ic_select_sure_ok_purple);
                } else {
                    holder.choose.setVisibility(View.INVISIBLE);
                }

                holder.divider.setVisibility(position < getDataList().size() - 1 ? View.VISIBLE : View.GONE);

            }


            // Left empty because selection is handled by the item click listener set below.
            @Override
            protected void onClick(View v, ChooseHolder holder, int position, ClubInfo entry) {

            }
        };
        adapter.setRecyclerItemClickListener(new HolderRecyclerAdapter.IOnRecyclerItemClickListener<ClubInfo,ChooseHolder>() {
            @Override
            public void onItemClick(View itemView, ChooseHolder holder, ClubInfo clubInfo, int position) {
                // Storing the id and refreshing updates the tick before the fragment closes. The
                // ClubInfo passed to setFinishCallBackData is the tapped row, which may be the
                // none entry with clubId -1.
                mChooseClubId = clubInfo.clubId;
                adapter.notifyDataSetChanged();
                setFinishCallBackData(clubInfo);
                finishFragment();
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        // The loading state is replaced by OK only when a non-empty list arrives; otherwise the
        // no-content or network-error state replaces it.
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        // A single request for the signed-in user's clubs with fixed arguments; this fragment
        // requests no further pages.
        CommonRequestM.getClubList(UserInfoManager.getUid(), false, 1,20,new IDataCallBack<CommonResponse<List<ClubInfo>>>() {
            @Override
            public void onSuccess(final CommonResponse<List<ClubInfo>> object) {
                if (!canUpdateUi()) {
                    return;
                }
                // The list update is posted to run on the main thread when it is idle, after the
                // canUpdateUi check above.
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        // A null response, null data or an empty list all lead to the no-content
                        // state, so the none row never appears on its own.
                        if (object != null && object.getData() != null && object.getData().size() > 0) {
                            // Leading entry that lets the user choose no club
                            ClubInfo clubInfo = new ClubInfo();
                            clubInfo.clubId = -1;
                            clubInfo.name = "不关联";
                            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                            // The none entry is inserted at index 0 of the returned list itself,
                            // and that list then becomes the adapter's data.
                            object.getData().add(0, clubInfo);
                            adapter.setDataList(object.getData());
                        } else {
                            getNoContentState().showSubTitle(true).subTitle("没有麦圈可关联").showTitle(false)
                                    .showClickButton(false).update();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                getNetErrorState().showTitle(true).update();
            }
        });
    }

    /**
     * Holds the views of the row layout registered in initUi; each is looked up once by id and
     * reused when the row is rebound.
     */
    public static class ChooseHolder extends BaseRecyclerHolder {

        public XmImageLoaderView avatar;
        public TextView name;
        public ImageView choose;
        public View divider;

        public ChooseHolder(View itemView) {
            super(itemView);
            avatar = (XmImageLoaderView) itemView.findViewById(R.id.main_club_avatar);
            name = (TextView) itemView.findViewById(R.id.main_club_name);
            choose = (ImageView) itemView.findViewById(R.id.main_club_choose);
            divider = (View) itemView.findViewById(R.id.divider_line);
        }
    }
}
