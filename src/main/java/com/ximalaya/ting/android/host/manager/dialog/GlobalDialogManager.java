/*
 * Single entry point that code asks before showing a dialog or snack bar, so that some dialogs are
 * not on screen together. The lone instance comes from a holder class, and it creates one
 * CheckVisibilityCore on first use and passes each check to it. DialogRecord is the abstract
 * request that subclasses fill in with an id, position types, stand-up and force policies, a bully
 * list, and show, dismiss and validity callbacks. The core toggles the record's checking flag and
 * calls callBuild, which wraps buildAndShowThis in the building flag.
 */
package com.ximalaya.ting.android.host.manager.dialog;

import java.util.List;

/**
 * 弹窗管理总控制器，
 * 此类的api调用非线程安全！！！，所以在此类创建实例的线程内访问即可
 */
public class GlobalDialogManager {
    public static final int CHECK_RESULT_ERROR_UNKNOWN = 100;
    public static final int CHECK_RESULT_ERROR_NULL_INFO = 200;
    public static final int CHECK_RESULT_ERROR_LAST_IS_CHECKING = 300;
    public static final int CHECK_RESULT_ERROR_STH_IS_BUILDING = 400;
    public static final int CHECK_RESULT_ERROR_BLOCK_BY_LAST = 500;
    public static final int CHECK_RESULT_ERROR_IN_CONFIG_BLACK_LIST = 600;
    private static final int CHECK_RESULT_MIDDLE_FOR_CONTINUE = -10000;
    public static final int CHECK_RESULT_READY_TO_SHOW = 100000;

    /**
     * The holder class builds the instance the first time this is called.
     */
    public static GlobalDialogManager getInstance() {
        return GlobalDialogManager.Holder.INSTANCE;
    }

    private GlobalDialogManager() {
        super();
    }

    private static final class Holder {
        private static final GlobalDialogManager INSTANCE = new GlobalDialogManager();
    }

    public enum ForceToShowType {
        //前一个已在屏幕内(被弹窗显示)，本次请求也要求显示，那就强制关闭前一个，
        // 即前面哪个对象不会再自动显示
        FORCE_TO_SHOW,
        //前一个已在屏幕内，本次请求时就不弹窗，直接取消请求
        YIELD_IF_EXIST_OTHER,
    }

    public enum StandUpType {
        //显示之后要在屏幕内停留多久才消失一个定论，其他对象自动唤醒的因素在此情况下被拒绝，
        // 即在前一个弹窗没有寿终正寝前，拒绝后面对象的弹窗自动唤醒请求
        STAND_UP_FIRMLY,
        //没有这个确定对象还在屏幕内的影响，各个对象都不彼此干涉
        STAND_UP_REPLACEABLE,
    }

    /**
     * 这是调用{@link GlobalDialogManager#checkAbleToShow(DialogRecord)}方法的参数类，
     * 每个参数都将对最终结果有直接的影响，请留意注释
     */
    public static abstract class DialogRecord {
        /**
         * Both flags are read by the core on the previous record, so a new request can be refused
         * while that record is being checked or built.
         */
        private boolean isBuilding = false;
        private boolean isChecking = false;
        /**
         * Ids of records this one may displace; null means it may displace none.
         */
        private List<Long> lowerPriorityIds;

        //自身id
        public final long selfId;

        //自身的权重
        //这些位置权重可能会重叠的弹窗，请在实例化对象的时候同一个DialogRecord实例将这些权重全都写上去，否者自动弹窗直接驳回
        public final List<Integer> positionTypes;

        public DialogRecord(long selfId, List<Integer> positionTypes) {
            super();
            this.selfId = selfId;
            this.positionTypes = positionTypes;
        }

        /**
         * 获取关于被某一个弹窗挤压跟新的策略
         * <p>
         * 不覆写默认返回{@link ForceToShowType#YIELD_IF_EXIST_OTHER}
         */
        public ForceToShowType getForceToShowType() {
            return ForceToShowType.YIELD_IF_EXIST_OTHER;
        }

        /**
         * 获取关于被显示时被某一个弹窗挤压跟新的策略（以此防身）
         * <p>
         * 不覆写默认返回{@link StandUpType#STAND_UP_REPLACEABLE}
         */
        public StandUpType getStandUpType() {
            return StandUpType.STAND_UP_REPLACEABLE;
        }

        /**
         * 在使用{@link GlobalDialogManager#checkAbleToShow(DialogRecord)}之前，如果该弹窗对象知道自己要挤掉某个特定ID的弹窗，
         * 则请提前将特定弹窗的id加入，否者默认为不会挤掉任何弹窗
         */
        public void setCanBullyIds(List<Long> idYouWantToBully) {
            // The list is stored as given, not copied, and canBully reads it at check time.
            this.lowerPriorityIds = idYouWantToBully;
        }

        public void startChecking() {
            this.isChecking = true;
        }

        public void endChecking() {
            this.isChecking = false;
        }

        public boolean isChecking() {
            return isChecking;
        }

        public boolean isBuilding() {
            return isBuilding;
        }

        /**
         * A long id is boxed and compared by equals, so id 100 matches a Long 100 in the list.
         */
        public boolean canBully(long id) {
            if (this.lowerPriorityIds != null)
                return this.lowerPriorityIds.contains(id);
            return false;
        }

        /**
         * 判断自己的是否被挤掉，即判断自己还有值不值得显示给用户看！！！
         *
         * @return true if this still valid, otherwise this dismissed or something.
         */
        public abstract boolean isThisStillValid();

        /**
         * 强制关闭自己
         */
        public abstract boolean forceDismissThis();

        /**
         * The flag is true only while buildAndShowThis runs, and the returned build result is not
         * kept.
         */
        public void callBuild() {
            isBuilding = true;
            buildAndShowThis();
            isBuilding = false;
        }

        /**
         * 构建并显示，返回构建结果，见{@link IGlobalDialogControlType.GlobalDialogBuildingResult}
         */
        public abstract int buildAndShowThis();
    }

    /**
     * True only for CHECK_RESULT_READY_TO_SHOW; every error code and null input give false.
     */
    public boolean checkAbleToShowSimple(GlobalDialogManager.DialogRecord incomingRecord) {
        return CHECK_RESULT_READY_TO_SHOW == checkAbleToShow(incomingRecord);
    }

    /**
     * 在想要显示一个弹窗到屏幕前，记得问询此方法，保证有些弹窗不会同屏！！！
     *
     * @param incomingRecord 详情看其注释，确保里面参数有效
     */
    public int checkAbleToShow(GlobalDialogManager.DialogRecord incomingRecord) {
        return getCheckVisibilityCore().checkAbleToShow(incomingRecord);
    }

    //本对象为单例，检查中枢随之唯一
    private CheckVisibilityCore checkVisibilityCore;

    /**
     * Created on first use without locking, so calls must stay on one thread, as the class comment
     * requires.
     */
    private CheckVisibilityCore getCheckVisibilityCore() {
        if (this.checkVisibilityCore == null) {
            this.checkVisibilityCore = new CheckVisibilityCore();
        }
        return this.checkVisibilityCore;
    }
}
