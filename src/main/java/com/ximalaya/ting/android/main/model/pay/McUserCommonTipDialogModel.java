/*
 * Input for the tip dialog, built by two factories that pair the prepare data and the default
 * recipient uid with a business id and type.
 */
package com.ximalaya.ting.android.main.model.pay;

/**
 * 创建礼物打赏对应dialog所需要的model
 */
public class McUserCommonTipDialogModel {

    public McTipPrepareModel tipPrepareModel;
    /**
     * The defaults of -1, 0 and 0 apply only when the model is constructed directly, because both
     * factories overwrite all three fields.
     */
    public long defTipUid = -1;
    public long bizId = 0;
    public long bizType = 0;

    public static McUserCommonTipDialogModel createModelForLivRoom(McTipPrepareModel tipPrepareModel, long uid, long livRoomId) {
        McUserCommonTipDialogModel result = new McUserCommonTipDialogModel();
        result.tipPrepareModel = tipPrepareModel;
        result.defTipUid = uid;
        result.bizId = livRoomId;
        result.bizType = 1L;//连麦房
        return result;
    }

    public static McUserCommonTipDialogModel createModelForUser(McTipPrepareModel tipPrepareModel, long uid, long userId) {
        McUserCommonTipDialogModel result = new McUserCommonTipDialogModel();
        result.tipPrepareModel = tipPrepareModel;
        result.defTipUid = uid;
        result.bizId = userId;
        result.bizType = 2L;//个人页
        return result;
    }
}
