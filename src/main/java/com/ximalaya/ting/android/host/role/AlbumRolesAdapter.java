/*
 * Feeds a RecyclerView with role cards for one album. setListData copies models into mListData,
 * getItemViewType reads each model's own type so a footer entry sits in the same list, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. The album id and
 * request id are read when a click happens, so until they are set they stay 0 and null. Card
 * clicks open the role detail page, like clicks either confess through RoleManager or open that
 * page, and footer taps go to IOnMoreClickListener. notifyRoleChangeData patches a single card
 * after a confession.
 */
package com.ximalaya.ting.android.host.role;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.RoleManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.role.AlbumRoleModel;
import com.ximalaya.ting.android.host.model.role.CharacterConfessResponse;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumRolesAdapter extends AbRecyclerViewAdapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_FOOTER = 1;
    /**
     * Adapter-owned copy of the rows, footer included; it is never reassigned, so setListData
     * replaces its contents in place and getItemCount is its size.
     */
    private final List<AlbumRoleModel> mListData = new ArrayList<>();
    private Context mContext;
    private IOnMoreClickListener mMoreClickListener;
    private String mRequestId;
    private long mAlbumId;

    public AlbumRolesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
    }

    public void setAlbumId(long albumId) {
        mAlbumId = albumId;
    }

    /**
     * Marks the first card whose characterId matches as confessed, adds one to its love count and
     * redraws just that row, so 41 becomes 42. An id of 0 matches nothing, and no match leaves the
     * list untouched.
     */
    public void notifyRoleChangeData(long characterId) {
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getCharacterId() == characterId && characterId != 0) {
                mListData.get(i).setHasConfession(true);
                long lovePoint = mListData.get(i).getLovePoint();
                lovePoint = lovePoint + 1;
                mListData.get(i).setLovePoint(lovePoint);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Copies the given rows, so later changes to the caller's list don't reach the adapter;
     * listData must not be null because addAll needs a collection.
     */
    public void setListData(List<AlbumRoleModel> listData) {
        mListData.clear();
        mListData.addAll(listData);
        notifyDataSetChanged();
    }


    public void setMoreClickListener(IOnMoreClickListener moreClickListener) {
        mMoreClickListener = moreClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than the footer gets the normal card layout.
        if (viewType == ITEM_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.host_item_album_roles_more, parent, false);
            viewHolder = new RoleMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.host_item_album_roles_normal, parent, false);
            viewHolder = new NormalRoleViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Guards against positions outside mListData; footer rows are list entries too, so they
        // pass this check.
        if (position < 0 || position >= mListData.size()) {
            return;
        }
        if (getItemViewType(position) == ITEM_TYPE_NORMAL && holder instanceof NormalRoleViewHolder) {
            NormalRoleViewHolder viewHolder = (NormalRoleViewHolder) holder;
            AlbumRoleModel model = mListData.get(position);
            if (model == null) {
                return;
            }
            // The first card gets a 16dp start margin and every other card 10dp; it is set on each
            // bind because a recycled holder can move between positions.
            if (viewHolder.mRootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ) {
                ((ViewGroup.MarginLayoutParams) viewHolder.mRootView.getLayoutParams()).setMarginStart(BaseUtil.dp2px(mContext, position == 0 ? 16 : 10));
            }

            ImageManager.from(mContext).displayImage(viewHolder.coverIv, model.getCharacterHeaderImg(), R.drawable.host_default_session_avatar);
            viewHolder.roleNameTv.setText(model.getCharacterName());
            // The author line shows only when the model has a positive uid, and is hidden
            // otherwise so a recycled view doesn't keep an old name.
            if (model.getUid() > 0) {
                viewHolder.authorNameTv.setText("主播：" +model.getNickname());
                ViewStatusUtil.setVisible(View.VISIBLE, viewHolder.authorNameTv);
            }else {
                ViewStatusUtil.setVisible(View.GONE, viewHolder.authorNameTv);
            }
            // Icon and count colour both follow hasConfession: the filled icon with red text once
            // confessed, the outline icon with white text before.
            viewHolder.likeIv.setImageResource(model.isHasConfession() ? R.drawable.host_ic_liked_yes_n_fill_regular_24 : R.drawable.host_ic_like_no_n_line_regular_24);
            viewHolder.likeTv.setTextColor(mContext.getResources().getColor(model.isHasConfession() ? R.color.host_color_xmRed : R.color.host_color_ffffff));
            viewHolder.likeTv.setText(StringUtil.getFriendlyNumStr(model.getLovePoint()));
            viewHolder.itemView.setOnClickListener(view -> {
                // OneClickHelper filters repeated taps; a rejected tap does nothing.
                if (!OneClickHelper.getInstance().onClick(view)) {
                    return;
                }
                jump2AllRolePage(model.getCharacterId());
            });
            viewHolder.likeLayout.setOnClickListener(view -> {
                if (!OneClickHelper.getInstance().onClick(view)) {
                    return;
                }
                // Order matters: a user who is not logged in is sent to login before any
                // confession check, and an existing confession opens the detail page instead of
                // sending a second request.
                if (!UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(mContext);
                    return;
                }
                if (model.isHasConfession()) {
                    jump2AllRolePage(model.getCharacterId());
                    return;
                }
                // The callbacks only trace the result, 1 on success and -1 on error; neither
                // changes the model nor redraws the row.
                RoleManager.INSTANCE.characterConfess(mAlbumId, model.getCharacterId(), new IDataCallBack<CharacterConfessResponse>() {

                    @Override
                    public void onSuccess(CharacterConfessResponse characterConfessResponse) {
                        traceRateClick(model.getCharacterId(), 1);
                    }

                    @Override
                    public void onError(int i, String s) {
                        traceRateClick(model.getCharacterId(), -1);
                    }
                });
            });
            // Stores the bound model on the root view, keyed by the root view's id, so code
            // holding the view can read the model back.
            viewHolder.mRootView.setTag(R.id.host_album_role_item_root_ll, model);
        } else if (getItemViewType(position) == ITEM_TYPE_FOOTER && holder instanceof RoleMoreViewHolder) {
            RoleMoreViewHolder viewHolder = (RoleMoreViewHolder) holder;
            // Shows getItemCount() minus this footer, so only roles are counted. Five
            // roles plus the footer show "5个".
            viewHolder.mCountTv.setText((getItemCount() - 1) + "个");
        }
    }

    /**
     * Opens the role detail page only when the main activity is a MainActivity; routing failures
     * are printed and swallowed. The click trace below is sent in every case, even when no page
     * opened.
     */
    private void jump2AllRolePage(long roleId) {
        if (MainApplication.getMainActivity() instanceof MainActivity) {
            try {
                ((MainActivity) MainApplication.getMainActivity()).startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newRoleDetailFragment(mAlbumId, roleId, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //点击角色展示图
        new XMTraceApi
                .Trace()
                .click(54645)
                .put("currPage", "专辑详情页")
                .put("albumId", "" + mAlbumId)
                .put("xmRequestId", mRequestId)
                .put("Item", "卡片")
                .put("roleId", "" + roleId)
                .createTrace();
    }

    /**
     * Sends the like-result trace; number is 1 or -1 as passed by the confess callbacks.
     */
    final void traceRateClick(long roleId, long number) {
        new XMTraceApi.Trace()
                .click(54705)
                .put("currPage", "专辑详情页")
                .put("currAlbumId", "" + mAlbumId)
                .put("xmRequestId", mRequestId)//服务端内参

                .put("roleId", "" + roleId)
                .put("numbers", "" + number)
                .createTrace();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model itself, so the footer is a model whose type is
        // ITEM_TYPE_FOOTER; a null or out-of-range item falls back to normal.
        if (getItem(position) instanceof AlbumRoleModel) {
            return ((AlbumRoleModel) getItem(position)).getModelType();
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when position is outside the list.
        if (mListData != null && mListData.size() > 0 &&
                mListData.size() > position && position >= 0) {
            return mListData.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    /**
     * Footer holder; taps go to mMoreClickListener when one is set, without the one-click filter
     * used on cards.
     */
    class RoleMoreViewHolder extends RecyclerView.ViewHolder {

        View mRootView;
        TextView mCountTv;

        public RoleMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.host_album_role_item_root_ll);
            mCountTv = itemView.findViewById(R.id.host_item_role_count_tv);
            itemView.setOnClickListener(view -> {
                if (mMoreClickListener != null) {
                    mMoreClickListener.onMoreClick();
                }
            });
        }
    }

    /**
     * Caches the card's child views once, so each bind skips the findViewById lookups.
     */
    public class NormalRoleViewHolder extends RecyclerView.ViewHolder {

        View mRootView;
        ImageView coverIv;
        public TextView roleNameTv;
        TextView authorNameTv;
        View likeLayout;
        ImageView likeIv;
        TextView likeTv;

        public NormalRoleViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.host_album_role_item_root_ll);
            coverIv = itemView.findViewById(R.id.host_item_role_iv);
            roleNameTv = itemView.findViewById(R.id.host_item_role_name_tv);
            authorNameTv = itemView.findViewById(R.id.host_item_author_name_tv);
            likeLayout = itemView.findViewById(R.id.host_item_role_like_layout);
            likeIv = itemView.findViewById(R.id.host_item_role_like_iv);
            likeTv = itemView.findViewById(R.id.host_item_role_like_tv);
        }
    }

    /**
     * Callback for taps on the footer card.
     */
    public interface IOnMoreClickListener {
        void onMoreClick();
    }
}
