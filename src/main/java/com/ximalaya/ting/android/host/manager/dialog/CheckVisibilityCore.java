/*
 * Decides whether a dialog record may appear by running it through a fixed chain of checks and
 * returning one of the manager's result codes. checkAbleToShow marks the record as checking and
 * rejects records with no position types. It then runs a configured id blacklist, a check against
 * a previous dialog that stands firmly, and a yield-or-force check against the previous dialog,
 * which may dismiss that dialog. A record that passes becomes lastRecord, the only state kept
 * between calls, and is built and shown before the last step.
 */
package com.ximalaya.ting.android.host.manager.dialog;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 总管所有通知弹窗、Snack Bar等自动唤醒类行为的逻辑处理中枢类,
 * 请留意此类的每个字段的含义
 */
class CheckVisibilityCore {
    /**
     * Steps return this to let the chain go on; it is negative, so it never matches the manager's
     * codes 100 to 600 or 100000.
     */
    public static final int CHECK_RESULT_MIDDLE_FOR_CONTINUE = -10000;

    /**
     * Only step 1 returns this, after it has dismissed a firm previous record and cleared
     * lastRecord, which leaves step 2 nothing to compare against.
     */
    public static final int CHECK_RESULT_MIDDLE_FOR_SKIP_STEP_2 = -10100;

    //配置中心组key
    private static final String GROUP_NAME_WATCH_DOG = "toc";

    //配置中心item key
    private static final String ITEM_NAME_WATCH_DOG = "global_dialog_watch_dog_for_android";

    //上一次决断器决定弹出的弹窗
    private GlobalDialogManager.DialogRecord lastRecord = null;

    //本地黑名单是否生效
    private boolean localIsBlackListFunctional = false;

    //本地id黑名单
    private final List<Long> localIdBlackList = new ArrayList<>();

    /**
     * The configuration is read once per instance, and the manager creates one instance lazily, on
     * the first check.
     */
    public CheckVisibilityCore() {
        parseFromConfigCenter();
    }

    /**
     * 从配置中心解析数据
     */
    private void parseFromConfigCenter() {
        try {
            // Any exception here, including a null or malformed string, is printed, and the
            // defaults stay: blacklist off and list empty.
            String jsonString = ConfigureCenter.getInstance().getString(GROUP_NAME_WATCH_DOG,
                    ITEM_NAME_WATCH_DOG);
            JSONObject jsonObject = new JSONObject(jsonString);
            localIsBlackListFunctional = jsonObject.optBoolean("isFunctional", false);

            JSONArray array = jsonObject.optJSONArray("idBlackList");
            // If an element fails getLong, the ids added before it are kept and the rest are
            // dropped.
            if (array != null)
                for (int i = 0; i < array.length(); i++) localIdBlackList.add(array.getLong(i));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启检查
     *
     * @param incomingRecord 务必不是NULL，即调用方使用时要确保调用参数有效，
     *                       否则直接提示失败
     */
    public int checkAbleToShow(GlobalDialogManager.DialogRecord incomingRecord) {
        if (incomingRecord == null) return GlobalDialogManager.CHECK_RESULT_ERROR_NULL_INFO;

        //本次有效检查开始。。。
        incomingRecord.startChecking();

        // A null or empty list counts as missing info, so the record is refused with
        // CHECK_RESULT_ERROR_NULL_INFO (200).
        if (incomingRecord.positionTypes == null || incomingRecord.positionTypes.size() <= 0) {
            incomingRecord.endChecking(); //本次有效检查主动结束！！！
            return GlobalDialogManager.CHECK_RESULT_ERROR_NULL_INFO;
        }

        int resultStep0 = checkStep0(incomingRecord);
        if (CHECK_RESULT_MIDDLE_FOR_CONTINUE != resultStep0) {
            incomingRecord.endChecking(); //本次有效检查主动结束！！！
            return resultStep0;
        }

        int resultStep1 = checkStep1(incomingRecord);
        // Step 1 may return its skip marker as well as continue; any other value ends the check
        // with that code.
        if (CHECK_RESULT_MIDDLE_FOR_CONTINUE != resultStep1
                && CHECK_RESULT_MIDDLE_FOR_SKIP_STEP_2 != resultStep1) {
            incomingRecord.endChecking(); //本次有效检查主动结束！！！
            return resultStep1;
        }

        if (CHECK_RESULT_MIDDLE_FOR_SKIP_STEP_2 != resultStep1) {
            //根据step1的决策结果设定是否要跳过这一步
            int resultStep2 = checkStep2(incomingRecord);
            if (CHECK_RESULT_MIDDLE_FOR_CONTINUE != resultStep2) {
                incomingRecord.endChecking(); //本次有效检查主动结束！！！
                return resultStep2;
            }
        }

        //锁定此对象
        this.lastRecord = incomingRecord;

        // The record is shown before step 3 runs, so step 3 can only change the returned code, not
        // stop the display.
        incomingRecord.callBuild(); //主动调用一次build！！！

        int resultStep3 = checkStep3(incomingRecord);
        if (CHECK_RESULT_MIDDLE_FOR_CONTINUE != resultStep3) {
            incomingRecord.endChecking(); //本次有效检查主动结束！！！
            return resultStep3;
        }

        incomingRecord.endChecking(); //本次有效检查主动结束！！！
        return GlobalDialogManager.CHECK_RESULT_READY_TO_SHOW;
    }

    /**
     * 检查是否在本地黑名单中
     *
     * @return 具体请看检查结果值
     */
    private int checkStep0(final GlobalDialogManager.DialogRecord incomingRecord) {
        // Blocks only when the config's isFunctional flag is true and selfId is listed; e.g. flag
        // true and list [400] refuses id 400 with 600.
        if (localIsBlackListFunctional && localIdBlackList.contains(incomingRecord.selfId))
            return GlobalDialogManager.CHECK_RESULT_ERROR_IN_CONFIG_BLACK_LIST;
        else return CHECK_RESULT_MIDDLE_FOR_CONTINUE;
    }

    /**
     * 缠住前一波的势力
     *
     * @return 具体请看检查结果值
     */
    private int checkStep1(GlobalDialogManager.DialogRecord incomingRecord) {
        if (this.lastRecord == null) return CHECK_RESULT_MIDDLE_FOR_CONTINUE;
        // Applies only while the previous record stands firmly and is still valid. For example, if
        // the previous record is id 100 and firm, an incoming firm record with bully ids [100]
        // gets past this test, while a replaceable one gets 500.
        if (GlobalDialogManager.StandUpType.STAND_UP_FIRMLY.equals(this.lastRecord.getStandUpType())
                && this.lastRecord.isThisStillValid()) {
            if (!GlobalDialogManager.StandUpType.STAND_UP_FIRMLY.equals(incomingRecord.getStandUpType())
                    || !incomingRecord.canBully(this.lastRecord.selfId))
                return GlobalDialogManager.CHECK_RESULT_ERROR_BLOCK_BY_LAST;

            //提前踹掉该掉的
            try {
                this.lastRecord.forceDismissThis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissal may fail or throw, so validity is checked again and the newcomer stays
            // blocked while the old one survives.
            if (this.lastRecord.isThisStillValid())
                return GlobalDialogManager.CHECK_RESULT_ERROR_BLOCK_BY_LAST;
            else {
                //销毁lastRecord
                this.lastRecord = null;
                return CHECK_RESULT_MIDDLE_FOR_SKIP_STEP_2;
            }
        }

        return CHECK_RESULT_MIDDLE_FOR_CONTINUE;
    }

    /**
     * 根据前一波的情报预处理势力
     *
     * @return 具体请看检查结果值
     */
    private int checkStep2(GlobalDialogManager.DialogRecord incomingRecord) {
        if (this.lastRecord == null) return CHECK_RESULT_MIDDLE_FOR_CONTINUE;
        // lastRecord is assigned before callBuild and cleared of its checking flag only after step
        // 3, so a request that reaches this step while the previous record is still in that window
        // is refused.
        if (this.lastRecord.isChecking()) return GlobalDialogManager.CHECK_RESULT_ERROR_LAST_IS_CHECKING;
        if (this.lastRecord.isBuilding()) return GlobalDialogManager.CHECK_RESULT_ERROR_STH_IS_BUILDING;

        // Here the previous record is still valid and not in the incoming record's bully list, so
        // the incoming record's ForceToShowType decides: YIELD_IF_EXIST_OTHER refuses with 500,
        // FORCE_TO_SHOW dismisses the old one.
        if (this.lastRecord.isThisStillValid() && !incomingRecord.canBully(this.lastRecord.selfId)) {
            //根据新弹窗的申请类型决定如何处理上一个弹窗
            switch (incomingRecord.getForceToShowType()) {
                case YIELD_IF_EXIST_OTHER: {
                    return GlobalDialogManager.CHECK_RESULT_ERROR_BLOCK_BY_LAST;
                }
                case FORCE_TO_SHOW: {
                    break;
                }
                default: {
                    return GlobalDialogManager.CHECK_RESULT_ERROR_UNKNOWN;
                }
            }

            try {
                this.lastRecord.forceDismissThis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.lastRecord.isThisStillValid()) {
                return GlobalDialogManager.CHECK_RESULT_ERROR_BLOCK_BY_LAST;
            } else {
                this.lastRecord = null;
                return CHECK_RESULT_MIDDLE_FOR_CONTINUE;
            }
        } else {
            // The previous record is already invalid or may be bullied, so it is dismissed without
            // further checks and forgotten.
            try {
                this.lastRecord.forceDismissThis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.lastRecord = null;
            return CHECK_RESULT_MIDDLE_FOR_CONTINUE;
        }
    }

    /**
     * 最后再看当前的势力
     *
     * @return 具体请看检查结果值
     */
    private int checkStep3(GlobalDialogManager.DialogRecord incomingRecord) {
        return CHECK_RESULT_MIDDLE_FOR_CONTINUE;
    }
}
