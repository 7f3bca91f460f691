/*
 * Static helpers shared by community zone and feed screens, none of which hold state. They cover
 * codes for where an action started, a styled question prefix around a nickname, and community
 * switches read from ConfigureCenter. They also show and hide the soft keyboard with
 * fragment-state guards, check and cast IFeedItemCell values, find a feed by id, and open an
 * author's space from an avatar tap. getLineByFeedId calls isDataFeed before convertDataToLines,
 * so the value it casts is a Lines.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.graphics.Color;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.community.QuestionItemCell;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.List;

public class ZoneAndFeedCommonUtil {

    //点击评论区图标
    public static final int FROM_TOOL_BAR = 1;
    //点击键盘
    public static final int FROM_KEYBOARD = 2;
    //点击feed流评论icon
    public static final int FROM_HOME_FEED = 3;
    //圈子页面编辑模块中话题列表
    public static final int FROM_COMMUNITY = 4;
    //编辑页面推荐话题
    public static final int FROM_RECOMMEND_TOPIC = 5;

    /**
     * Builds 向 <nickName> 提问 with only the nickname coloured. The colour is lighter when the
     * static dark-mode flag is set at call time. The span covers exactly the nickname's length, so
     * the surrounding words keep the default text colour.
     */
    public static SpannableStringBuilder convertNickName(String nickName) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("向 ");
        SpannableString spanUserName = new SpannableString(nickName);
        int color = BaseFragmentActivity.sIsDarkMode ? Color.parseColor("#cfcfcf") : Color.parseColor("#151515");
        ForegroundColorSpan colorSpan= new ForegroundColorSpan(color);
        spanUserName.setSpan(colorSpan,0,nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spanUserName);
        spannableStringBuilder.append(" 提问");
        return spannableStringBuilder;
    }

    /**
     * The member count is hidden only when the caller passes a VIP and the community switch is on.
     * A missing switch reads as false, so the count shows.
     */
    public static boolean doHideMemberCount(boolean isVip) {
        String hideVipMember = "hide.vip.member";
        return isVip && ConfigureCenter.getInstance().getBool("community", hideVipMember, false);
    }

    /**
     * Reads the community group, and an unset key defaults to false, so editing stays allowed.
     */
    public static boolean forbidCommunityProfileEdit() {
        String communityProfileEdit = "forbid.community.profile.edit";
        return ConfigureCenter.getInstance().getBool("community", communityProfileEdit, false);
    }

    /**
     * Also defaults to false when unset, so sharing stays allowed unless the switch is configured.
     */
    public static boolean forbidCommunityShare() {
        String hideVipShare = "vip.share.hide";
        return ConfigureCenter.getInstance().getBool("community", hideVipShare, false);
    }

    /**
     * Every keyboard helper does nothing when the fragment, its Activity or the target is missing,
     * or when the fragment can no longer update UI.
     */
    public static void hideSoftInput(BaseFragment2 baseFragment2, EditText editText) {
        if (baseFragment2 == null || baseFragment2.getActivity() == null || editText == null || !baseFragment2.canUpdateUi())
            return;
        //避免在键盘打开的情况下，点击空白区域结束页面没有隐藏键盘
        editText.clearFocus();
        InputMethodManager inputMethodManager = SystemServiceManager.getInputMethodManager(baseFragment2.getActivity());
        // isActive() false means no view is using the input method, so there is nothing to hide.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * For callers that hold only a window token. Unlike the EditText version, it leaves focus
     * unchanged.
     */
    public static void hideSoftInput(BaseFragment2 baseFragment2, IBinder ib) {
        if (baseFragment2 == null || baseFragment2.getActivity() == null || ib == null || !baseFragment2.canUpdateUi())
            return;
        //避免在键盘打开的情况下，点击空白区域结束页面没有隐藏键盘
        InputMethodManager inputMethodManager = SystemServiceManager.getInputMethodManager(baseFragment2.getActivity());
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(ib, 0);
        }
    }

    /**
     * The token comes from the Activity's currently focused view, and when nothing has focus the
     * method returns early.
     */
    public static void hideSoftInput(BaseFragment2 baseFragment2) {
        if (baseFragment2 == null || baseFragment2.getActivity() == null || baseFragment2.getActivity().getCurrentFocus() == null || !baseFragment2.canUpdateUi())
            return;
        //避免在键盘打开的情况下，点击空白区域结束页面没有隐藏键盘
        InputMethodManager inputMethodManager = SystemServiceManager.getInputMethodManager(baseFragment2.getActivity());
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(baseFragment2.getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftInput(BaseFragment2 baseFragment2, EditText editText) {
        if (baseFragment2 == null || baseFragment2.getActivity() == null || editText == null || !baseFragment2.canUpdateUi())
            return;
        // Focus is requested before adjustSoftInput so the keyboard attaches to this EditText.
        editText.requestFocus();
        SystemServiceManager.adjustSoftInput(editText, true);
    }

    /**
     * 使用 instanceof 判断数据类型是否为 含用户信息的 feed流
     *
     * @param cell 一个未知的数据类型对象
     * @return true 如果是 含用户信息的 feed流
     */
    public static boolean isDataFeed(IFeedItemCell cell) {
        return cell instanceof FindCommunityModel.Lines;
    }

    /**
     * 使用 instanceof 判断数据类型是否为 问题模型
     *
     * @param cell 一个未知的数据类型对象
     * @return true 如果是问题模型
     */
    public static boolean isDataQuestion(IFeedItemCell cell) {
        return cell instanceof QuestionItemCell;
    }

    /**
     * 使用 ViewStatusUtil.cast 将信息流数据从IFeedItemCell转换为Lines，避免类型转换异常
     * @param cell  一个未知的数据类型对象
     * @return  返回信息流数据，如果不是信息流返回null
     */
    public static FindCommunityModel.Lines convertDataToLines(IFeedItemCell cell) {
        return (FindCommunityModel.Lines) ViewStatusUtil.cast(cell, FindCommunityModel.Lines.class);
    }

    /**
     * 使用 ViewStatusUtil.cast 将问题数据IFeedItemCell转换为QuestionItemCell，避免类型转换异常
     * @param cell  一个未知的数据类型对象
     * @return  返回问题数据，如果不是问题返回null
     */
    public static QuestionItemCell convertDataToQuestion(IFeedItemCell cell) {
        return (QuestionItemCell) ViewStatusUtil.cast(cell, QuestionItemCell.class);
    }

    /**
     * 在一个List中找到{@link com.ximalaya.ting.android.host.model.community.FindCommunityModel.Lines#id}
     * 匹配的那个IFeedItemCell (id相同)表示为同一个feed
     *
     * @param iFeedItemCells 一个未知类型数据的列表
     * @param lineId         进行匹配的相同的id
     * @return 返回一个匹配的IFeedItemCell
     */
    @Nullable
    public static IFeedItemCell getLineByFeedId(List<IFeedItemCell> iFeedItemCells, long lineId) {

        // A linear scan returns the first feed whose id matches and skips non-feed cells such as
        // questions. A null list throws here, and when ids repeat the earliest entry is returned.
        for (IFeedItemCell iFeedItemCell : iFeedItemCells) {
            if (isDataFeed(iFeedItemCell)) {
                FindCommunityModel.Lines lines = convertDataToLines(iFeedItemCell);
                if (lines.id == lineId) {
                    return iFeedItemCell;
                }
            }
        }
        return null;
    }

    public static void onAvatarClick(BaseFragment2 baseFragment, FindCommunityModel.AuthorInfo authorInfo) {
        // A null author is treated as a deleted account and only shows a failure toast.
        if (authorInfo == null) {
            CustomToast.showFailToast("账号已注销");
            return;
        }

        try {
            long uid = authorInfo.uid;
            // The space fragment comes from the main bundle router. If the lookup or creation
            // throws, the error is logged and nothing opens, and a null baseFragment also opens
            // nothing.
            BaseFragment fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newAnchorSpaceFragment(uid);
            if (fragment != null) {
                fragment.fid = 17110;
                if (baseFragment != null) {
                    baseFragment.startFragment(fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
