/*
 * Bottom dialog that lets the user pick the download audio quality. newInstance builds it with a
 * header hint and one smart-selection row, then requests the track's quality list. It appends a
 * row for each level and stores each level's rules in a SparseArray keyed by level. A click looks
 * the level up in that array. A choosable level is applied through the download service and the
 * ActionCallBack; otherwise the dialog sends the user to login, shows a toast, opens a web page or
 * just closes. A screen-width listener registered in the constructor resizes the sheet and is
 * removed in dismiss.
 */
package com.ximalaya.ting.android.main.downloadModule.quality;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.BaseBottonDialogAdapter;
import com.ximalaya.ting.android.host.download.ActionCallBack;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.play.TrackPlayQualityManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.model.play.TrackQualityInfo;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.XmRequestPage;
import com.ximalaya.ting.android.host.util.common.FoldableScreenCompatUtil;
import com.ximalaya.ting.android.host.util.common.IScreenConfigChangedListener;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.BaseBottomDialog;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTrackQualityDialog extends BaseBottomDialog {

    /**
     * Starts empty, so clicks before the quality request returns, or after it fails, find no info
     * and apply the level directly.
     */
    private SparseArray<TrackQualityInfo> mQualityInfoSparseArray = new SparseArray<>();
    private final ActionCallBack mCallBack;

    public ChooseTrackQualityDialog(Context context, BaseBottonDialogAdapter adapter, ActionCallBack mCallBack) {
        super(context, adapter);
        this.mCallBack = mCallBack;
        // The field initializer for listener has already run at this point, so a non-null listener
        // is registered; dismiss removes it by the same key.
        FoldableScreenCompatUtil.INSTANCE.addListener("ChooseTrackQualityDialog",listener);
    }


    private IScreenConfigChangedListener listener = new IScreenConfigChangedListener() {
        @Override
        public void onScreenWidthChanged(Configuration configuration) {
            if (mContainerView != null) {
                ViewGroup.LayoutParams layoutParams = mContainerView.getLayoutParams();
                // Sheet width follows the new screen width converted from dp to px; e.g. 600 dp at
                // density 2.5 becomes 1500 px.
                layoutParams.width = BaseUtil.dp2px(getContext(), configuration.screenWidthDp);
                mContainerView.setLayoutParams(layoutParams);
            }
        }
    };


    /**
     * Replaces the whole lookup table; newInstance calls it once the request's rows have been
     * appended.
     */
    public void setQualityInfoSparseArray(SparseArray<TrackQualityInfo> qualityInfoSparseArray) {
        this.mQualityInfoSparseArray = qualityInfoSparseArray;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the dialog exposure with the download quality level that is currently set.
        new XMTraceApi.Trace()
                .setMetaId(38341)
                .setServiceId("dialogView")
                .put("currPage", getCurrPageStatName())
                .put("moduleName", "下载音质")
                .put("quality", TrackPlayQualityManager.getInstance().getQualityStatName(RouteServiceUtil.getDownloadService().getTrackQualityLevel()))
                .createTrace();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<BaseDialogModel> dataList= null;
        if (getAdapter() instanceof BaseBottonDialogAdapter) {
            dataList = ((BaseBottonDialogAdapter) getAdapter()).getDataList();
        }

        // The list position counts the header added in newInstance and the adapter's blank row 0,
        // so click position 2 is data index 0; clicks on the header or the blank row fall outside
        // the range and do nothing.
        position = position - 2;
        if (dataList != null && position >= 0 && position < dataList.size()) {
            BaseDialogModel data = dataList.get(position);
            if (data == null) {
                return;
            }

            String itemId = data.title;
            new XMTraceApi.Trace()
                    .setMetaId(38342)
                    .setServiceId("dialogClick")
                    .put("item", itemId)
                    .put("currPage", "newPlayPage")
                    .put("moduleName", "下载音质")
                    .put("quality", TrackPlayQualityManager.getInstance().getQualityStatName(RouteServiceUtil.getDownloadService().getTrackQualityLevel()))
                    .put("text", "")
                    .put("isfree", "false")
                    .put("isVIP", "" + UserInfoMannage.isVipUser())
                    .put("xmRequestId", XmRequestPage.INSTANCE.getPageUniqueRequestId(2030))
                    .createTrace();

            // data.position is used as the quality level, both as the SparseArray key and, when
            // chosen, as the level written to the download service.
            int queryLevel = data.position;
            TrackQualityInfo queryTrackQualityInfo = mQualityInfoSparseArray.get(queryLevel);

            // 获取结果成功
            if (queryTrackQualityInfo != null) {
                // 逻辑1： 默认可选的品质，直接可以选；
                if (queryTrackQualityInfo.getCanChoose()) {
                    chooseTrackQuality(queryLevel);
                }
                // 逻辑2：不可选且没有登录，提醒登录
                else {
                    // Checks run in a fixed order: login first, then the server's toast text, then
                    // its URL, and the dialog closes in every branch.
                    if (!UserInfoMannage.hasLogined()) {
                        dismiss();
                        UserInfoMannage.gotoLogin(getContext());
                    }
                    // 逻辑3：不可选且有toast文案，给出文案
                    else if (!TextUtils.isEmpty(queryTrackQualityInfo.getToastMsg())) {
                        dismiss();
                        CustomToast.showToast(queryTrackQualityInfo.getToastMsg());

                    }
                    // 逻辑4：不可选且有url，跳转
                    else if (!TextUtils.isEmpty(queryTrackQualityInfo.getUrl())) {
                        dismiss();
                        // The web page opens only when the main activity is a MainActivity;
                        // otherwise the dialog just closes.
                        if (BaseApplication.getMainActivity() instanceof MainActivity) {
                            ((MainActivity) BaseApplication.getMainActivity())
                                    .startFragment(NativeHybridFragment.newInstance(queryTrackQualityInfo.getUrl(), true));
                        }
                    }
                    // 逻辑5：不可选没有url，消失
                    else {
                        dismiss();
                    }
                }
                return;
            }

            // 没有该音质的信息时，直接选择
            chooseTrackQuality(queryLevel);
        }
    }

    private void chooseTrackQuality(int queryLevel) {
        // The setting is activated before the level is written, and onConfirm runs only after
        // both, so the caller sees the saved level.
        RouteServiceUtil.getDownloadService().activeTrackQualitySetting();
        RouteServiceUtil.getDownloadService().setTrackQualityLevel(queryLevel);
        dismiss();
        if (mCallBack != null) {
            mCallBack.onConfirm();
        }

        String levelStr = null;
        // Maps levels 0 to 3 and 100 to tracking labels; any other level leaves the item id null
        // in the click event.
        switch (queryLevel) {
            case 0:
                levelStr = "标准";
                break;
            case 1:
                levelStr = "高清";
                break;
            case 2:
                levelStr = "超高";
                break;
            case 3:
                levelStr = "无损";
                break;
            case 100:
                levelStr = "自动选择";
                break;
        }

        new UserTracking().setSrcModule("音质选择").setItem("button").setItemId(levelStr).statIting("event", "pageClick");
    }

    private String getCurrPageStatName() {
        String statName = "";
        BaseApplication.getTopActivity();
        return statName;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the base class handles the click, a tap on the cancel view is logged as a 取消
        // click.
        if (R.id.host_tv_edit_dialog == v.getId()) {
            new UserTracking().setSrcModule("音质选择").setItem("button").setItemId("取消").statIting("event", "pageClick");
        }
    }

    public static ChooseTrackQualityDialog newInstance(Context context, Track track, ActionCallBack callBack) {
        // A null context falls back to the application context, so creation still works when no
        // activity is passed.
        if (context == null) {
            context = BaseApplication.getMyApplicationContext();
        }

        List<BaseDialogModel> models = new ArrayList<>();
        // The smart-selection row is added up front, so the list has a row before, or without, a
        // network result.
        models.add(new BaseDialogModel(-1, "智能选择", 100, "根据是否连接WiFi自动切换音质选择"));

        BaseBottonDialogAdapter mAdapter = new ChooseTrackQualityAdapter(context, models);
        ChooseTrackQualityDialog chooseTrackQualityDialog = new ChooseTrackQualityDialog(context, mAdapter, callBack);
        chooseTrackQualityDialog.setContainerViewBackground(context.getResources().getDrawable(R.drawable.host_bg_common_dialog_corner_top_y));

        View contentView = LayoutInflater.from(context).inflate(R.layout.host_layout_download_header_view, null);
        final TextView tvSubTitle = contentView.findViewById(R.id.tv_sub_title);
        SpannableString spannableString = new SpannableString("可在我的-设置里修改");
        // Indices 2 to 7, end excluded, colour the characters 我的-设置 inside the hint.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.host_color_f86442)), 2, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSubTitle.setText(spannableString);
        // This header is why onItemClick subtracts two; a divider height of 0 removes the list
        // lines between rows.
        if(chooseTrackQualityDialog.getListView() != null){
            chooseTrackQualityDialog.getListView().addHeaderView(contentView);
            chooseTrackQualityDialog.getListView().setDividerHeight(0);
        }

        // Without a track no request is made, and the dialog keeps only the smart row and an empty
        // rules table.
        if (track != null) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("trackId", String.valueOf(track.getDataId()));
            CommonRequestM.getDoanloadQualityInfo(paramsMap, new IDataCallBack<List<TrackQualityInfo>>() {
                @Override
                public void onSuccess(List<TrackQualityInfo> trackQualityInfoList) {
                    if (!ToolUtil.isEmptyCollects(trackQualityInfoList)) {
                        SparseArray<TrackQualityInfo> trackQualityInfoSparseArray = new SparseArray<>();
                        for (TrackQualityInfo dto : trackQualityInfoList) {
                            if (dto != null) {
                                // VIP levels get the VIP badge and orange text, and levels needing
                                // the other membership get a second badge; -1 means no badge,
                                // which the adapter hides because it only shows ids above 0.
                                BaseDialogModel baseDialogModel = new BaseDialogModel(dto.getNeedVip() ? R.drawable.host_ic_track_quality_vip : -1, dto.getQualityName(), dto.getQualityLevel(), dto.getDesc(), dto.getNeedXimiVip() ? R.drawable.host_ic_track_quality_ximi : -1);
                                if (dto.getNeedVip()) {
                                    baseDialogModel.setTextColor(Color.parseColor("#F09068"));
                                }
                                mAdapter.addData(baseDialogModel);

                                // A repeated level overwrites the earlier entry in the array,
                                // while both rows stay in the list.
                                trackQualityInfoSparseArray.put(dto.getQualityLevel(), dto);
                            }
                        }
                        // The array is swapped in only after the loop, and an empty or failed
                        // response leaves the previous table in place.
                        chooseTrackQualityDialog.setQualityInfoSparseArray(trackQualityInfoSparseArray);
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
        return chooseTrackQualityDialog;
    }

    @Override
    public void dismiss() {
        // The width listener is removed on every dismiss, including those made from the click
        // branches.
        super.dismiss();
        FoldableScreenCompatUtil.INSTANCE.removeListener("ChooseTrackQualityDialog");
    }
}
