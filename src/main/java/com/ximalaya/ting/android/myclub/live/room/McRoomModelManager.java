/*
 * Copies badge, tipping, contribution-plate and score fields from several user sources into a
 * UserMultiModel, copies a badge into a UserInfo, and updates the signed-in user's own UserInfo.
 * Every method is static and keeps no state. Each fill method returns early on a null target, and
 * the overloads differ in which fields they touch and how they treat missing values. A badge is
 * carried over only when TextUtils.isEmpty rejects its icon as empty; otherwise the target's badge
 * is set to null, which clears any badge it held before.
 */
package com.ximalaya.ting.android.myclub.live.room;

import com.calvotix.ting.android.host.model.UserMultiModel;
import com.calvotix.ting.android.host.model.user.HostAudience;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.myclub.data.ImRoomJoinResult;
import com.ximalaya.ting.android.myclub.data.UserInfo;
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo;

/**
 * 房间数据统一填充管理类
 */

public class McRoomModelManager {

    /**
     * 接口返回数据 填充到UserMultiModel中
     * @param model
     * @param userInfo
     */
    public static void fillInfoToUserMultiModel(UserMultiModel model, ImRoomJoinResult.UserInfo userInfo) {
        if (model == null) {
            return;
        }
        // A null source leaves the model untouched, while a source whose badge has an empty icon
        // clears the model's badge.
        if (userInfo != null ) {
            //角标逻辑
            BadgeInfo wearingBadge = null;
            // Only id and icon are copied into a new BadgeInfo, so the model never holds the
            // source's own badge object.
            if (userInfo.badgeInfo != null && !TextUtils.isEmpty(userInfo.badgeInfo.getIcon())) {
                wearingBadge = new BadgeInfo();
                wearingBadge.id = userInfo.badgeInfo.getId();
                wearingBadge.icon = userInfo.badgeInfo.getIcon();
            }
            // Always written, so a source without a usable icon removes whatever badge the model
            // already had.
            model.setWearingBadge(wearingBadge);
            //是否允许打赏
            model.setTipEnable(userInfo.tipEnable);
            //贡献榜值
            model.setTotalTipAmount(userInfo.totalTipAmount);
            //贡献榜牌子type
            model.setPlateType(userInfo.plateType);
            //贡献榜牌子
            model.setPlateName(userInfo.plateName);
            //赠送积分数
            model.setScore(userInfo.score);
        }
    }

    /**
     * 用户信息填充到UserMultiModel
     * @param model
     * @param audience
     */
    public static void fillInfoToUserMultiModel(UserMultiModel model, HostAudience audience) {
        if (model == null) {
            return;
        }
        if (audience != null ) {
            // Both nickname and realname are taken from getRealName.
            model.setNickname(audience.getRealName());
            model.setUserId(audience.getUid());
            model.setRealname(audience.getRealName());
            model.setRoleType(audience.getUserType());
            model.setAvatar(audience.getAvatar());
            //角标逻辑
            BadgeInfo wearingBadge = audience.getWearingBadge();
            if (wearingBadge != null && TextUtils.isEmpty(wearingBadge.icon)) {
                wearingBadge = null;
            }
            model.setWearingBadge(wearingBadge);
            //是否允许打赏
            model.setTipEnable(Boolean.TRUE.equals(audience.getTipEnable()));
            //贡献榜值
            model.setTotalTipAmount(audience.getTotalTipAmount());
            //贡献榜牌子名称
            model.setPlateName(audience.getNameplate());
            //贡献榜牌子type
            model.setPlateType(audience.getPlateType());

            //积分
            model.setScore(audience.getScore());
        }
    }

    /**
     * 用户信息填充到UserMultiModel
     * @param model
     * @param userInfo
     */
    public static void fillInfoToUserMultiModel(UserMultiModel model, UserInfo userInfo) {
        if (model == null) {
            return;
        }
        if (userInfo != null ) {
            //角标逻辑
            BadgeInfo wearingBadge = null;
            // Same id-and-icon copy as the join-result overload, read through getters.
            if (userInfo.getBadgeInfo() != null && !TextUtils.isEmpty(userInfo.getBadgeInfo().getIcon())) {
                wearingBadge = new BadgeInfo();
                wearingBadge.id = userInfo.getBadgeInfo().getId();
                wearingBadge.icon = userInfo.getBadgeInfo().getIcon();
            }
            model.setWearingBadge(wearingBadge);
            //是否允许打赏
            model.setTipEnable(userInfo.getTipEnable());
            //贡献榜值
            model.setTotalTipAmount(userInfo.getTotalTipAmount());
            //贡献榜牌子type
            model.setPlateType(userInfo.getPlateType());
            //贡献榜牌子
            model.setPlateName(userInfo.getPlateName());
            //赠送积分数
            model.setScore(userInfo.getScore());
        }
    }

    /**
     * 两个UserMultiModel 填充 包含 勋章信息 以及 贡献榜信息
     * @param model
     * @param userInfoModel
     */
    public static void fillInfoToUserMultiModel(UserMultiModel model, UserMultiModel userInfoModel) {
        // Merges selectively: only badge, plate and score can change, and model's tip flags, tip
        // amount and identity fields are left as they were.
        if (model == null || userInfoModel == null) {
            return;
        }
        //角标逻辑
        if (userInfoModel.getWearingBadge()!= null && !TextUtils.isEmpty(userInfoModel.getWearingBadge().icon)) {
            // The object returned by the source's getWearingBadge is set on model itself, not a
            // copy of it.
            model.setWearingBadge(userInfoModel.getWearingBadge());
        } else {
            model.setWearingBadge(null);
        }

        //贡献榜
        if (userInfoModel.getPlateName() != null) {
            // A null plate name keeps model's existing name, while the plate type below is copied
            // unconditionally.
            model.setPlateName(userInfoModel.getPlateName());
        }
        model.setPlateType(userInfoModel.getPlateType());
        //积分
        if (userInfoModel.getScore() > 0) {
            // Score is copied only when positive; for example, a source score of 0 leaves a model
            // score of 12 at 12.
            model.setScore(userInfoModel.getScore());
        }
    }

    /**
     * 勋章信息填充UserInfo
     * @param userInfo
     * @param badgeInfo
     */
    public static void fillInfoMsgUserInfo(UserInfo userInfo, BadgeInfo badgeInfo) {
        if (userInfo == null) {
            return;
        }
        // The target holds the data-package BadgeInfo, so the model-package badge is converted
        // field by field.
        com.ximalaya.ting.android.myclub.data.BadgeInfo wearingBadge = null;
        if (badgeInfo != null && !TextUtils.isEmpty(badgeInfo.icon)) {
            wearingBadge = new com.ximalaya.ting.android.myclub.data.BadgeInfo();
            wearingBadge.setIcon(badgeInfo.icon);
            // The long id is narrowed to int; an id above Integer.MAX_VALUE wraps, so 2147483648
            // becomes -2147483648.
            wearingBadge.setId((int) badgeInfo.id);
        }
        userInfo.setBadgeInfo(wearingBadge);
    }

    /**
     * 更新我自己的用户信息
     * @param myUserInfo
     * @param nickname
     * @param logo
     * @param muteStatus
     * @param role
     * @param tipEnable
     * @param totalTipAmount
     * @param badgeInfo
     */
    public static void updateMyUserInfo(UserInfo myUserInfo, String nickname, String logo, boolean muteStatus, int role, boolean tipEnable, int totalTipAmount, com.ximalaya.ting.android.myclub.data.BadgeInfo badgeInfo) {
        // myUserInfo is dereferenced without a null check and must not be null. An empty nickname
        // keeps the current one, but logo is overwritten even when it is empty or null.
        if (!android.text.TextUtils.isEmpty(nickname)) {
            myUserInfo.setNickName(nickname);
        }
        myUserInfo.setLogo(logo);
        myUserInfo.setMuteType(muteStatus);
        if (role != myUserInfo.getRoleType()) {
            myUserInfo.setRoleType(role);
        }
        myUserInfo.setActivated(tipEnable);
        myUserInfo.setVoteItem(totalTipAmount);
        // A badge without an icon is turned into null, so it clears the stored badge instead of
        // storing an empty one.
        if (badgeInfo == null || TextUtils.isEmpty(badgeInfo.getIcon())) {
            badgeInfo = null;
        }
        myUserInfo.setBadgeInfo(badgeInfo);
    }

    /**
     * 创建一个新的UserMultiModel
     */
    public static UserMultiModel createUserMultiModelCommon() {
        // Returns a new default-constructed model on every call, with nothing filled in.
        UserMultiModel model = new UserMultiModel();
        return model;
    }
}
