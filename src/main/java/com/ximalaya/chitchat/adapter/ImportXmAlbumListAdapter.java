/*
 * Binds album rows for an import picker and keeps the user's multi-selection in a list the adapter
 * owns, keyed by albumId. Each bind loads the cover, title and a relative update time, then wires
 * the row checkbox. Checking adds the album once, unchecking removes it, and every change passes
 * the whole list to the registered listener. A tap anywhere on the row toggles that checkbox, so
 * row taps and direct checkbox changes go through one path. Callers read the result through
 * getChoosePeopleList or the listener.
 */
package com.ximalaya.chitchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.data.model.album.ImportXmAlbumInfo;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;
import java.util.List;

public class ImportXmAlbumListAdapter extends BaseRecyclerAdapter<ImportXmAlbumInfo> {
    protected Drawable mOnlineDrawable;
    protected Drawable mOfflineDrawable;
    final int ROBOT_TYPE = 2;

    private IOnChooseDataChangeListener mOnChooseDataChangeListener;

    /**
     * Selected albums in the order they were picked; it never holds two entries with the same
     * albumId because adds are guarded by findPeopleFromChooseListByUid.
     */
    private final ArrayList<ImportXmAlbumInfo> mChoosePeopleList = new ArrayList<>();

    public ImportXmAlbumListAdapter(Context context, List<ImportXmAlbumInfo> models) {
        super(context, models);
        int borderWidth = BaseUtil.dp2px(mContext,1);
        mOnlineDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .stroke(2 * borderWidth,Color.WHITE)
                .color(AppColors.parseColor("#5bc46c"))
                .cornerRadius(100 * borderWidth)
                .build();

        mOfflineDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .stroke(2 * borderWidth,Color.WHITE)
                .color(AppColors.parseColor("#DFEED1"))
                .cornerRadius(100 * borderWidth)
                .build();
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.chitchat_item_choose_import_xm_album;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ImportXmAlbumInfo model, int position) {

        XmImageLoaderView avatarIv = (XmImageLoaderView) holder.getView(R.id.chitchat_iv_avatar);
        avatarIv.load(model.getCoverLarge());

        TextView tvRealName = holder.getView(R.id.chitchat_tv_real_name);
        tvRealName.setText(model.albumTitle);

        TextView tvStatus = holder.getView(R.id.chitchat_tv_status);
        tvStatus.setText(StringUtil.getFriendlyTimeStr(model.updatedAt));

        CheckBox selectCb = holder.getView(R.id.chitchat_cb_select);
        // Checked state comes from the selection list, not from the view, so a recycled row shows
        // the right state for its new album.
        boolean isChecked = findPeopleFromChooseListByUid(model.albumId) != null;
        // The listener is replaced before setChecked below; otherwise setChecked would fire the
        // previous album's listener on a recycled view and change the wrong entry. With the new
        // listener in place, setChecked may still notify the callback, but the list stays the same
        // because its state already matches.
        selectCb.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            ImportXmAlbumInfo hasChoose = findPeopleFromChooseListByUid(model.albumId);
            if (isChecked1) {
                if(hasChoose == null){
                    mChoosePeopleList.add(model);
                }
            } else {
                // If the album was not selected, hasChoose is null and ArrayList.remove(null)
                // leaves the list unchanged.
                mChoosePeopleList.remove(hasChoose);
            }
            if (mOnChooseDataChangeListener != null) {
                mOnChooseDataChangeListener.onChooseDataChange(mChoosePeopleList);
            }

        });
        selectCb.setChecked(isChecked);
        setClickListener(holder.getConvertView(), model, holder, position);

    }

    @Override
    protected void onClick(View v, ImportXmAlbumInfo model, int position, CommonRecyclerViewHolder holder) {
        CheckBox selectCb = holder.getView(R.id.chitchat_cb_select);
        // Toggling fires the checkbox listener set in convert, which updates the selection list
        // and notifies the listener.
        selectCb.toggle();
    }


    public void setOnChooseDataChangeListener(IOnChooseDataChangeListener mOnChooseDataChangeListener) {
        this.mOnChooseDataChangeListener = mOnChooseDataChangeListener;
    }

    /**
     * Returns the live internal list, not a copy, so later selections show up in it and edits by
     * the caller change the selection.
     */
    public List<ImportXmAlbumInfo> getChoosePeopleList() {
        return mChoosePeopleList;
    }


    /**
     * Linear scan matching albumId; returns the first match, or null when the list is empty or
     * holds no such album.
     */
    private ImportXmAlbumInfo findPeopleFromChooseListByUid(long albumId) {
        for (ImportXmAlbumInfo people : mChoosePeopleList) {
            if (albumId == people.albumId) {
                return people;
            }
        }
        return null;
    }

    public interface IOnChooseDataChangeListener {
        void onChooseDataChange(List<ImportXmAlbumInfo> data);
    }
}
