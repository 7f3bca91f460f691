/*
 * Turns payment and unlock broadcast intents into callbacks for the screen that received them.
 * checkPayResult switches on the intent action, then on the ResultData screen type (1 play page, 2
 * whole-album page, 3 album page, 4 ad-unlock page), and hands off to one per-screen checker. Each
 * checker compares ids from the intent extras with the ids the screen holds. It then calls
 * outerOperation or insideOperation with one of the TYPE_ codes and an optional text or data
 * argument. Every method is static and no mutable state is kept between calls; only
 * checkAlbumAccessibleViaNet answers later, from a network callback.
 */
package com.ximalaya.ting.android.host.manager.pay;

import android.content.Intent;
import android.util.Pair;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenHostManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.UnlockModeInfo;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专门管理所有支付结果广播
 */
public class PayResultManager {

    /**
     * Text values sent as the txt argument of operate: RELOAD and RELOAD_WITH_UPDATE come from the
     * old pay manager check, and FINISH from the album-page VIP check.
     */
    public static final String RELOAD = "reload";
    public static final String RELOAD_WITH_UPDATE = "reloadWithUpdate";
    public static final String FINISH = "finish";

    public static final String TAG = "PayResultManager";

    /**
     * 执行操作 {@link IOperation}
     */
    public interface IOperation {
        /**
         * 执行操作
         *
         * @param SUCCESS_TYPE 处理结果类型
         * @param txt          如果需要的话会有一个文字信息
         */
        void operate(int SUCCESS_TYPE, String txt);

        /**
         * Default body does nothing, so a receiver that overrides only the two-argument form
         * ignores the extra payloads. Several checkers make the two-argument call and then this
         * one, so a receiver that overrides both runs twice for one broadcast.
         */
        default void operate(int SUCCESS_TYPE, String txt, Object data) {

        }
    }

    /**
     * Action strings matched in checkPayResult against intent.getAction(); an intent whose action
     * is not listed here is ignored.
     */
    public static final String ACTION_AUTO_RENEW_VIP = "action_auto_renew_vip_success";

    public static final String ACTION_OLD_PAY_MANAGER = "com.ximalaya.ting.android.host.manager.pay.PayManager";

    public static final String ACTION_TRAINING_CAMP_BUY = "commonpayment.paySuccess";

    public static final String ACTION_BUY_WHOLE_ALBUM = "Local.ActionConstants.LOCAL_ACTION_WHOLE_ALBUM_BOUGHT_SUCCESS";

    public static final String ACTION_BUY_SINGLE_TRACK = "Local.ActionConstants.ACTION_BOUGHT_SINGLE_TRACK_SUCCESS";

    public static final String ACTION_BUY_BUNCH_TRACK = "Local.ActionConstants.ACTION_BOUGHT_BUNCH_TRACK_SUCCESS";

    public static final String ACTION_BUY_LEFT_ALL_TRACK = "Local.ActionConstants.LOCAL_ACTION_BOUGHT_TRACK_LEFT_ALL_SUCCESS";

    public static final String ACTION_BUY_UNDEFINE_NUM_TRACK = "Local.ActionConstants.LOCAL_ACTION_BOUGHT_TRACK_UNDEFINE_NUM_SUCCESS";

    public static final String ACTION_BUY_VIP = "commonpayment.payVipSuccess";

    public static final String ACTION_BUY_VIP_SOUND = "commonpayment.payVipSoundSuccess";

    public static final String ACTION_TRACK_AUTO_BUY = "PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_RESULT";

    public static final String ACTION_TRACK_AUTO_UNLOCK = "PlayAutoUnlockTrackActionManager.PLAY_AUTO_BUY_RESULT";

    public static final String ACTION_FREE_LISTEN_UNLOCK_WITH_TIME = "Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_SUCCESS";

    public static final String ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_END = "Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_END";

    public static final String ACTION_FREE_LISTEN_UNLOCK_QUIT = "Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_QUIT";

    public static final String ACTION_UNLOCK_TRACK_SUCCESS_NOTIFY = "action_unlock_track_success_notify";

    /**
     * Result codes passed as SUCCESS_TYPE. Several are built from others: TYPE_TRAINING_CAMP_BUY
     * is 140, TYPE_TRACK_AUTO_UNLOCK 99, TYPE_TRACK_AUTO_BUY 100, TYPE_BUY_VIP 101,
     * TYPE_BUY_VERTICAL_VIP 102, TYPE_BUY_VERTICAL_VIP_MASTER_CLASS 103, TYPE_OLD_PAY_MANAGER 200
     * and TYPE_BUY_WHOLE_ALBUM 400. Receivers switch on these numbers, so changing one base value
     * shifts every code built from it.
     */
    public static final int TYPE_AUTO_RENEW_VIP = 130;

    public static final int TYPE_TRAINING_CAMP_BUY = TYPE_AUTO_RENEW_VIP + 10;

    public static final int TYPE_TRACK_AUTO_UNLOCK = TYPE_TRAINING_CAMP_BUY - 41;

    public static final int TYPE_TRACK_AUTO_BUY = TYPE_TRAINING_CAMP_BUY - 40;

    public static final int TYPE_BUY_VIP = TYPE_TRAINING_CAMP_BUY - 39;

    public static final int TYPE_BUY_VERTICAL_VIP = TYPE_BUY_VIP + 1;

    public static final int TYPE_BUY_VERTICAL_VIP_MASTER_CLASS = TYPE_BUY_VERTICAL_VIP + 1;

    public static final int TYPE_OLD_PAY_MANAGER = TYPE_TRAINING_CAMP_BUY + 60;

    public static final int TYPE_BUY_WHOLE_ALBUM = TYPE_OLD_PAY_MANAGER + 200;

    /**
     * Track purchase codes start here: single 300, bunch 310, left-all 320, undefined-number 330.
     * TYPE_BUY_VIP_SOUND is 330 + 270 = 600.
     */
    public static final int TYPE_BUY_SINGLE_TRACK = 300;

    public static final int TYPE_BUY_BUNCH_TRACK = TYPE_BUY_SINGLE_TRACK + 10;

    public static final int TYPE_BUY_LEFT_ALL_TRACK = TYPE_BUY_BUNCH_TRACK + 10;

    public static final int TYPE_BUY_UNDEFINE_NUM_TRACK = TYPE_BUY_LEFT_ALL_TRACK + 10;

    public static final int TYPE_BUY_VIP_SOUND = TYPE_BUY_UNDEFINE_NUM_TRACK + 270;

    /**
     * Free-listen codes: unlock 500, end 510, quit 550. TYPE_ACTION_UNLOCK_TRACK_SUCCESS is 550 +
     * 100 = 650. All codes in this class are distinct.
     */
    public static final int TYPE_FREE_LISTEN_UNLOCK_WITH_TIME = 500;

    public static final int TYPE_FREE_LISTEN_UNLOCK_WITH_TIME_END = TYPE_FREE_LISTEN_UNLOCK_WITH_TIME + 10;

    public static final int TYPE_FREE_LISTEN_UNLOCK_QUIT = TYPE_FREE_LISTEN_UNLOCK_WITH_TIME_END + 40;

    public static final int TYPE_ACTION_UNLOCK_TRACK_SUCCESS = TYPE_FREE_LISTEN_UNLOCK_QUIT + 100;

    /**
     * 对通知广播进行结果检测的数据类型
     */
    public static class ResultData {

        /**
         * 界面类型，如: 播放页、整辑页、专辑页、广告解锁页
         */
        public static final int FRAGMENT_TYPE_PLAY = 1;
        /**
         * checkPayResult compares the screen type against the literals 1 to 4, not against these
         * constants, so these values must not change unless that method changes too.
         */
        public static final int FRAGMENT_TYPE_WHOLE_ALBUM = 2;
        public static final int FRAGMENT_TYPE_ALBUM_FRAGMENT = 3;
        public static final int FRAGMENT_TYPE_AD_UNLOCK = 4;

        // 标识界面
        private int mType;

        /**
         * The screen type is fixed when the object is built and has no setter. The public fields
         * below are filled by the caller, and each checker reads only the field for its screen.
         */
        public ResultData(int type) {
            this.mType = type;
        }

        public int getType() {
            return mType;
        }

        /**
         * Read by the play-page checkers (type 1). Most of them return early when it is null.
         */
        public PlayingSoundInfo playingSoundInfo;

        /**
         * Read by the whole-album and album-page checkers (types 2 and 3).
         */
        public AlbumM album;

        /**
         * 广告解锁页使用的track信息
         */
        public Track track;

    }

    /**
     * 支付结果检测
     *
     * @param intent           通知意图
     * @param data             当前界面记录的数据
     * @param outerOperation   外层操作接口 - 显示外层的数据
     * @param insideOperation  内层数据操作接口   - 显示内层的数据
     */
    public static void checkPayResult(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        // Both the intent and data must be non-null; the callbacks are checked later, in each
        // handler.
        if (intent == null || data == null) {
            return;
        }

        // The action must be non-null, because a switch on a null String throws
        // NullPointerException. A screen type that a case does not list gets no callback.
        String action = intent.getAction();
        switch (action) {

            // vip购买结果检测
            case ACTION_BUY_VIP:
                // Each case picks the checker for the screen type; for example, a VIP purchase
                // seen on the album page (type 3) goes to checkBuyVipResultInAlbumFragment.
                if (1 == data.getType()) {
                    checkBuyVipResultInPlayFragment(intent, data, outerOperation, insideOperation);
                } else if (2 == data.getType()) {
                    checkBuyVipResultInWholeAlbumFragment(intent, data, outerOperation, insideOperation);
                } else if (3 == data.getType()) {
                    checkBuyVipResultInAlbumFragment(intent, data, outerOperation, insideOperation);
                } else if (4 == data.getType()) {
                    checkBuyVipResultInAdUnlockFragment(intent, data, outerOperation, insideOperation);
                }
                break;

            /**
             * 免费试听结果检测
             */
            case ACTION_FREE_LISTEN_UNLOCK_WITH_TIME:
                // Time-limited free-listen unlock is handled only on the play page (1) and the
                // album page (3).
                if (1 == data.getType()) {
                    checkFreeListenUnlockBroadCastInPlayFragment(intent, data, outerOperation, insideOperation);
                } else if (3 == data.getType()){
                    checkFreeListenUnlockBroadCastInAlbumFragment(intent, data, outerOperation, insideOperation);
                }
                break;
            case ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_END:
                if (1 == data.getType()) {
                    checkFreeListenUnlockEndBroadCastInPlayFragment(intent, data, outerOperation, insideOperation);
                } else if (3 == data.getType()){
                    checkFreeListenUnlockEndBroadCastInAlbumFragment(intent, data, outerOperation, insideOperation);
                }
                break;
            case ACTION_FREE_LISTEN_UNLOCK_QUIT:
                if (1 == data.getType()) {
                    checkFreeListenUnlockQuitBroadCastInPlayFragment(intent, data, outerOperation, insideOperation);
                } else if (3 == data.getType()){
                    checkFreeListenUnlockQuitBroadCastInAlbumFragment(intent, data, outerOperation, insideOperation);
                }
                break;


            /**
             * VIP 声音结果检测
             */
            case ACTION_BUY_VIP_SOUND:
                // A VIP sound purchase is handled only on the play page.
                if (1 == data.getType()) {
                    checkBuyVipSoundResultInPlayFragment(intent, data, outerOperation, insideOperation);
                }
                break;

            /**
             * 自动购买结果检测
             */
            case ACTION_TRACK_AUTO_BUY:
                // On the play page, an auto-buy result is matched against the current track. On
                // the album page it is forwarded with the track id as text.
                if (1 == data.getType()) {
                    checkTrackAutoBuyResultInPlayFragment(intent, data, outerOperation, insideOperation);
                } else if (3 == data.getType()) {
                    checkTrackAutoBuyResultInAlbumFragment(intent, data, outerOperation, insideOperation);
                }
                break;

            /**
             * 自动解锁结果检测
             */
            case ACTION_TRACK_AUTO_UNLOCK:
                // Forwarded whatever the screen type or data, and outerOperation is called without
                // a null check, so callers that can receive this action must pass a non-null
                // outerOperation.
                outerOperation.operate(TYPE_TRACK_AUTO_UNLOCK, "");
                break;


            /**
             * 其他
             */
            case ACTION_AUTO_RENEW_VIP:
                // 不做处理
                break;

            // The old pay manager broadcast is handled only on the album page.
            case ACTION_OLD_PAY_MANAGER:
                if (3 == data.getType()) {
                    checkOldPayManagerBroadCastInAlbumFragment(intent, data,
                        outerOperation, insideOperation);
                }
                break;

            // A single track purchase is handled on the play, album and ad-unlock pages.
            case ACTION_BUY_SINGLE_TRACK:
                if (1 == data.getType()) {
                    checkBuySingleTrackBroadCastInPlayFragment(intent, data, outerOperation, insideOperation);
                } else if (3 == data.getType()) {
                    checkBuySingleTrackBroadCastInAlbumFragment(intent, data, outerOperation, insideOperation);
                } else if (4 == data.getType()) {
                    checkBuySingleTrackBroadCastInAdUnlockFragment(intent, data, outerOperation, insideOperation);
                }
                break;

            case ACTION_BUY_BUNCH_TRACK:
                if (1 == data.getType()) {
                    checkBuyBunchTrackBroadCastInPlayFragment(intent, data, outerOperation, insideOperation);
                } else if (3 == data.getType()) {
                    checkBuyBunchTrackBroadCastInAlbumFragment(intent, data, outerOperation, insideOperation);
                } else if (4 == data.getType()) {
                    checkBuyBunchTrackBroadCastInAdUnlockFragment(intent, data, outerOperation, insideOperation);
                }
                break;

            // Left-all and undefined-number purchases are handled only on the album page.
            case ACTION_BUY_LEFT_ALL_TRACK:
                if (3 == data.getType()) {
                    checkBuyLeftAllTrackBroadCastInAlbumFragment(intent, data,
                        outerOperation, insideOperation);
                }
                break;

            case ACTION_BUY_UNDEFINE_NUM_TRACK:
                if (3 == data.getType()) {
                    checkBuyUndefineNumTrackBroadCastInAlbumFragment(intent, data,
                        outerOperation, insideOperation);
                }
                break;

            // Whole-album purchases are handled on the play, whole-album and album pages; the
            // ad-unlock page gets nothing here.
            case ACTION_BUY_WHOLE_ALBUM:
                if (1 == data.getType()) {
                    checkBuyWholeAlbumResultInPlayFragment(intent, data, outerOperation, insideOperation);
                } else if (2 == data.getType()) {
                    checkBuyWholeAlbumResultInWholeAlbumFragment(intent, data, outerOperation, insideOperation);
                } else if (3 == data.getType()) {
                    checkBuyWholeAlbumResultInAlbumFragment(intent, data, outerOperation, insideOperation);
                }
                break;


            // A training camp purchase goes to the training camp check for type 2 and to the
            // ad-unlock check for type 4.
            case ACTION_TRAINING_CAMP_BUY:
                if (2 == data.getType()) {
                    checkBuyWholeAlbumResultInTrainingCampFragment(intent, data, outerOperation, insideOperation);
                }else if (4 == data.getType()) {
                    checkBuyWholeAlbumResultInAdUnlockFragment(intent, data, outerOperation, insideOperation);
                }
                break;

            case ACTION_UNLOCK_TRACK_SUCCESS_NOTIFY:
                // Like the auto-unlock case, this needs no screen data, and it also calls
                // outerOperation without a null check.
                outerOperation.operate(TYPE_ACTION_UNLOCK_TRACK_SUCCESS, "");
                break;


            default:
                break;
        }
    }


    /****************************专辑相关****************************/
    // 播放页整辑购买结果检测
    private static void checkBuyWholeAlbumResultInPlayFragment(Intent intent, ResultData data,
        IOperation outerOperation, IOperation insideOperation) {
        // The album id comes from the track being shown, not from data.album, because the play
        // page keeps only playingSoundInfo.
        if (intent == null || data.playingSoundInfo == null || data.playingSoundInfo.trackInfo == null) {
            return;
        }

        // The album_id extra defaults to -1, so a broadcast without it never matches a real album
        // id. A match calls the outer callback; any other album calls the inner one, so the screen
        // still hears about purchases of other albums.
        if (intent.getLongExtra("album_id", -1) == data.playingSoundInfo.trackInfo.albumId) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_WHOLE_ALBUM, null);
            }
        } else {
            if (insideOperation != null) {
                insideOperation.operate(TYPE_BUY_WHOLE_ALBUM, null);
            }
        }
    }

    // 整辑页购买结果检测
    private static void checkBuyWholeAlbumResultInWholeAlbumFragment(Intent intent, ResultData data,
            IOperation outerOperation, IOperation insideOperation) {
        // Same rule as the play-page check, but compared with the album the page holds: album_id
        // 123 on a page for album 123 goes outer, and any other value goes inner.
        if (intent == null || data.album == null) {
            return;
        }

        if (intent.getLongExtra("album_id", -1) == data.album.getId()) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_WHOLE_ALBUM, null);
            }
        } else {
            if (insideOperation != null) {
                insideOperation.operate(TYPE_BUY_WHOLE_ALBUM, null);
            }
        }
    }

    // 专辑页购买结果检测
    private static void checkBuyWholeAlbumResultInAlbumFragment(Intent intent, ResultData data,
            IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data.album == null) {
            return;
        }

        if (intent.getLongExtra("album_id", -1) == data.album.getId()) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_WHOLE_ALBUM, null);
            }
        } else {
            if (insideOperation != null) {
                insideOperation.operate(TYPE_BUY_WHOLE_ALBUM, null);
            }
        }
    }

    // 训练营购买结果检测
    private static void checkBuyWholeAlbumResultInTrainingCampFragment(Intent intent, ResultData data,
            IOperation outerOperation, IOperation insideOperation) {
        // The intent extras are not read; any training camp broadcast reaching a whole-album
        // screen that holds an album goes to the outer callback.
        if (intent == null || data.album == null) {
            return;
        }

        if (outerOperation != null) {
            outerOperation.operate(TYPE_TRAINING_CAMP_BUY, null);
        }
    }

    // 广告解锁页购买结果检测
    private static void checkBuyWholeAlbumResultInAdUnlockFragment(Intent intent, ResultData data,
            IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data.track == null) {
            return;
        }
    }

    /******************************音轨相关**********************************/

    /**
     * 自动购买结果检测
     *
     * @param intent
     * @param data
     */
    private static void checkTrackAutoBuyResultInPlayFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        // The play-page auto-buy check acts only on the track now shown in the player info.
        if (intent == null || data == null || data.playingSoundInfo == null) {
            return;
        }

        PlayingSoundInfo info = data.playingSoundInfo;
        // The track id extra defaults to 0, which the next check treats as a mismatch for any real
        // track.
        long autoBuyTrackId = intent.getLongExtra("PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_ARGS_TRACK_ID", 0);
        int result = 0;
        if (info == null || info.trackInfo == null || info.trackInfo.trackId != autoBuyTrackId) {
            return;
        }

        // A result of 1 goes to the outer callback and 2 to the inner one. Any other value,
        // including 0 when the extra is missing, produces no callback.
        result = intent.getIntExtra("PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_ARGS_BUY_RESULT", 0);
        if (1 == result) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_TRACK_AUTO_BUY, null);
            }

        } else if (2 == result) {
            if (insideOperation != null) {
                insideOperation.operate(TYPE_TRACK_AUTO_BUY, null);
            }
        }
    }

    /**
     * No screen data is compared here, so a successful auto-buy of any track reaches the album
     * page.
     */
    private static void checkTrackAutoBuyResultInAlbumFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (intent == null) {
            return;
        }

        long autoBuyTrackId = intent.getLongExtra("PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_ARGS_TRACK_ID", 0);
        // Only result 1 is forwarded; the track id is sent as text, so id 12345 arrives as "12345"
        // and a missing extra arrives as "0".
        int result = intent.getIntExtra("PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_ARGS_BUY_RESULT", 0);
        if (1 == result) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_TRACK_AUTO_BUY, autoBuyTrackId + "");
            }
        }
    }

    /******************************VIP相关*****************************/

    // 播放页购买vip结果检测
    private static void checkBuyVipResultInPlayFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data == null) {
            return;
        }

        // The play page needs its player info; without it there is nothing to compare the VIP
        // purchase against.
        PlayingSoundInfo info = data.playingSoundInfo;

        if (info == null) {
            return;
        }

        // An empty vipType means a general VIP purchase. The outer callback then fires only if the
        // album is VIP-free, has vip free type 1, or supports free listening.
        String vipType = intent.getStringExtra("vipType");
        if (StringUtil.isEmpty(vipType)) {
            if (info.albumInfo != null) {
                if (1 == info.albumInfo.getVipFreeType() || info.albumInfo.isVipFree || info.albumInfo.supportFreeListen()) {
                    if (outerOperation != null) {
                        outerOperation.operate(TYPE_BUY_VIP, null);
                    }
                }
            }
        } else {
            // A non-empty vipType chooses a vertical VIP code: "masterclass_vip" on an album with
            // vipCode 1 gives 103. Any other value gives 102, without checking the album.
            if ("masterclass_vip".equals(vipType) && info.albumInfo != null && 1 == info.albumInfo.vipCode) {
                if (outerOperation != null) {
                    outerOperation.operate(TYPE_BUY_VERTICAL_VIP_MASTER_CLASS, null);
                }
            } else {
                if (outerOperation != null) {
                    outerOperation.operate(TYPE_BUY_VERTICAL_VIP, null);
                }
            }
        }
    }

    // 播放页购买vip声音结果检测
    private static void checkBuyVipSoundResultInPlayFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        // Any VIP sound purchase reaching a play page with player info goes to the outer callback;
        // the intent extras are not read.
        if (intent == null || data == null || data.playingSoundInfo == null) {
            return;
        }

        if (outerOperation != null) {
            outerOperation.operate(TYPE_BUY_VIP_SOUND, null);
        }
    }

    // 整辑页购买结果检测
    private static void checkBuyVipResultInWholeAlbumFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        // Unlike the play page, a vertical VIP purchase here is not decided locally.
        if (intent == null || data.album == null) {
            return;
        }

        // With an empty vipType the album flags decide, as on the play page. Otherwise the server
        // is asked whether the album is now authorized, and the answer arrives asynchronously with
        // null messages.
        String vipType = intent.getStringExtra("vipType");
        if (StringUtil.isEmpty(vipType)) {
            if (data.album.isVipFree() || 1 == data.album.getVipFreeType() || data.album.isFreeListenAlbum()) {
                if (outerOperation != null) {
                    outerOperation.operate(TYPE_BUY_VIP, null);
                }
            }
        } else {
            // 从网络检测权限
            checkAlbumAccessibleViaNet(data.album.getId(), TYPE_BUY_VERTICAL_VIP, outerOperation, insideOperation, null, null);
        }
    }

    // 专辑页购买vip结果检测
    private static void checkBuyVipResultInAlbumFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        // The album page tests for master class first, then falls back to the general VIP flags.
        if (intent == null || data.album == null) {
            return;
        }

        String vipType = intent.getStringExtra("vipType");
        // Master class needs both the "masterclass_vip" type and vipCode 1; any other combination,
        // even with a vipType set, goes to the flag test below.
        if ("masterclass_vip".equals(vipType) && 1 ==data.album.getVipCode()) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_VERTICAL_VIP_MASTER_CLASS, null);
            }
        }else {
            // The album qualifies when it is VIP-free, has vip free type 1, is in VIP priority
            // listening (status 1) or is a free-listen album. Otherwise no callback runs.
            if (data.album.isVipFree() || 1 == data.album.getVipFreeType() || 1 == data.album.vipPriorListenStatus || data.album.isFreeListenAlbum()) {
                if (outerOperation != null) {
                    // 价格类型为5或1，或处于vip优先听状态时 finish
                    if (data.album.getPriceTypeEnum() == 5 || 1 == data.album.getPriceTypeEnum() ||
                            1 == data.album.vipPriorListenStatus) {
                        // FINISH is sent for price type 5 or 1, or VIP priority listening. An
                        // album with price type 2 and status 0 that is VIP-free gets null instead.
                        // Status 1 always leads here, because it also passes the test above.
                        outerOperation.operate(TYPE_BUY_VIP, FINISH);
                    }else {
                        outerOperation.operate(TYPE_BUY_VIP, null);
                    }
                }
            }
        }
    }
    // 广告解锁页购买vip结果检测
    private static void checkBuyVipResultInAdUnlockFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data.track == null) {
            return;
        }
        // The ad-unlock page judges by its own track's VIP flags rather than an album's.
        if ( data.track.isVipFree() || 1 == data.track.getVipFreeType() || 1 == data.track.vipPriorListenStatus) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_VIP, null);
            }
        }
    }

    /******************************VIP相关*****************************/

    /******************************免费试听相关*****************************/
    /**
     * 收到解锁免费试听相关通知显示免费试听倒计时
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    public static void checkFreeListenUnlockBroadCastInPlayFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        // The feature gate is checked before anything else, so while time unlock is off every such
        // broadcast is dropped.
        if (!FreeListenHostManager.getInstance().canUnlockWithTime()) {
            return;
        }

        if (intent == null || data == null || data.playingSoundInfo == null) {
            return;
        }

        // Both extras default to 0 and are used only when both are positive.
        long expireSecond = intent.getLongExtra("unlockPermissionExpireSecond", 0);
        long baseTimeStamp = intent.getLongExtra("key_local_base_time_stamp", 0);

        // The player info is turned into a Track so the unlock-source check below can read it; if
        // that conversion yields null, nothing is sent.
        Track track = data.playingSoundInfo.trackInfo2TrackM();
        if (track == null) {
            return;
        }

        // A paid track that is authorized by something other than a time-limited unlock gets no
        // countdown. The same paid track authorized through the time-unlock source still does.
        if (track.isPaid() && track.isAuthorized()
                && !UnlockModeInfo.isMatchUnlockWithTimePermissionSource(track)) {
            return;
        }

        // For example, 600 seconds with a base time stamp of 1000 gives Pair(600, 1000). If either
        // value is 0 or missing, the pair is null and receivers get no timing data.
        Pair<Long, Long> pair = (0 < expireSecond && 0 < baseTimeStamp) ? new Pair<>(expireSecond, baseTimeStamp) : null;

        if (outerOperation != null) {
            // The two-argument call comes first and the pair follows through the three-argument
            // form, which receivers see only if they override it.
            outerOperation.operate(TYPE_FREE_LISTEN_UNLOCK_WITH_TIME, null);
            outerOperation.operate(TYPE_FREE_LISTEN_UNLOCK_WITH_TIME, null, pair);
        }
    }

    /**
     * 收到解锁免费试听相关通知显示免费试听倒计时
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    public static void checkFreeListenUnlockBroadCastInAlbumFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (!FreeListenHostManager.getInstance().canUnlockWithTime()) {
            return;
        }

        if (intent == null || data == null || data.album == null) {
            return;
        }

        long expireSecond = intent.getLongExtra("unlockPermissionExpireSecond", 0);
        long baseTimeStamp = intent.getLongExtra("key_local_base_time_stamp", 0);

        // An album with no unlock modes cannot show a countdown, so the broadcast is dropped.
        if (ToolUtil.isEmptyCollects(data.album.getUnlockModeInfos())) {
            return;
        }

        // Same rule as on the play page: both values must be positive, or the payload is null.
        Pair<Long, Long> pair = (0 < expireSecond && 0 < baseTimeStamp) ? new Pair<>(expireSecond, baseTimeStamp) : null;

        if (outerOperation != null) {
            outerOperation.operate(TYPE_FREE_LISTEN_UNLOCK_WITH_TIME, null);
            outerOperation.operate(TYPE_FREE_LISTEN_UNLOCK_WITH_TIME, null, pair);
        }
    }

    /**
     * 收到解锁免费试听结束相关通知
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    public static void checkFreeListenUnlockEndBroadCastInPlayFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (!FreeListenHostManager.getInstance().canUnlockWithTime()) {
            return;
        }

        if (intent == null || data == null || data.playingSoundInfo == null) {
            return;
        }

        PlayingSoundInfo info = data.playingSoundInfo;

        // The end notice is checked against the player's current sound, not only the page's copy,
        // so a page showing a track other than the one playing does not react.
        PlayableModel playableModel = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();

        // When the page has no track info its id is taken as 0. The current sound must also be a
        // Track before it is cast.
        if (null == playableModel || playableModel.getDataId() !=  (info.trackInfo == null ? 0 : info.trackInfo.trackId)
                        || !(playableModel instanceof Track)) {
            return;
        }

        Track track = (Track) playableModel;

        // Only a track with unlock modes whose permission came from the time-unlock source gets
        // the end callback.
        if (ToolUtil.isEmptyCollects(track.getUnlockModeInfos())
                || !UnlockModeInfo.isMatchUnlockWithTimePermissionSource(track)) {
            return;
        }

        if (outerOperation != null) {
            outerOperation.operate(TYPE_FREE_LISTEN_UNLOCK_WITH_TIME_END, null);
        }
    }

    /**
     * 收到解锁免费试听结束相关通知
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    public static void checkFreeListenUnlockEndBroadCastInAlbumFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (!FreeListenHostManager.getInstance().canUnlockWithTime()) {
            return;
        }

        if (intent == null || data == null || data.album == null) {
            return;
        }

        AlbumM album = data.album;

        // Returns only when the album has no unlock modes and shows no video adverts; either one
        // is enough to pass the end notice on.
        if (ToolUtil.isEmptyCollects(album.getUnlockModeInfos())
                && !album.isShowVideoAdverts()) {
            return;
        }

        if (outerOperation != null) {
            outerOperation.operate(TYPE_FREE_LISTEN_UNLOCK_WITH_TIME_END, null);
        }
    }


    /**
     * 收到退出免费试听相关通知
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    public static void checkFreeListenUnlockQuitBroadCastInPlayFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (!FreeListenHostManager.getInstance().canUnlockWithTime()) {
            return;
        }

        if (intent == null || data == null || data.playingSoundInfo == null) {
            return;
        }

        // Apart from the feature gate and the player info, the quit notice on the play page is
        // passed on without further checks.
        if (outerOperation != null) {
            outerOperation.operate(TYPE_FREE_LISTEN_UNLOCK_QUIT, null);
        }

    }

    /**
     * 收到退出免费试听相关通知
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    public static void checkFreeListenUnlockQuitBroadCastInAlbumFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (!FreeListenHostManager.getInstance().canUnlockWithTime()) {
            return;
        }

        if (intent == null || data == null || data.album == null) {
            return;
        }

        AlbumM album = data.album;

        // Same test as the album-page end check: unlock modes or video adverts let the quit notice
        // through.
        if (ToolUtil.isEmptyCollects(album.getUnlockModeInfos()) && !album.isShowVideoAdverts()) {
            return;
        }

        if (outerOperation != null) {
            outerOperation.operate(TYPE_FREE_LISTEN_UNLOCK_QUIT, null);
        }
    }
    /******************************免费试听相关*****************************/

    /*****************************旧的购买管理相关*****************************/
    private static void checkOldPayManagerBroadCastInAlbumFragment(Intent intent, ResultData data,
        IOperation outerOperation, IOperation insideOperation) {
        // Only the outer callback is used here, so without one there is nothing to do.
        if (intent == null || data.album == null || outerOperation == null) {
            return;
        }

        // The literal 200 is the value of TYPE_OLD_PAY_MANAGER. A direct album id match reloads
        // with update and skips the flag logic.
        if (intent.getLongExtra("album_id", -1) == data.album.getId()) {
            outerOperation.operate(200, RELOAD_WITH_UPDATE);
            return;
        }

        // Only flag 6 is handled further; any other flag, or a missing one (0), produces no
        // callback.
        int flag = intent.getIntExtra("flag", 0);
        if (6 == flag) {
            if (intent.getSerializableExtra("album_id_list") != null) {
                // The list is read as a serializable List<Long>. Finding this page's album in it
                // means reload with update; otherwise a plain RELOAD is sent. A missing list also
                // leads to RELOAD.
                List<Long> ids = (List<Long>) intent.getSerializableExtra("album_id_list");
                if (ids != null) {
                    for (Long id : ids) {
                        if (id != null && id == data.album.getId()) {
                            outerOperation.operate(200, RELOAD_WITH_UPDATE);
                            return;
                        }
                    }
                }
            }

            outerOperation.operate(200, RELOAD);
            return;
        }
    }

    /**
     * 单体购买广播检测
     *
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    private static void checkBuySingleTrackBroadCastInAlbumFragment(Intent intent, ResultData data,
        IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data == null || data.album == null) {
            return;
        }

        // Only the album id decides; the track id is passed on as the data payload of the second
        // call.
        long albumId = intent.getLongExtra("album_id", -1);
        long trackId = intent.getLongExtra("track_id", -1);
        if (albumId == data.album.getId()) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_SINGLE_TRACK, "");
                outerOperation.operate(TYPE_BUY_SINGLE_TRACK, "", trackId);
            }
        }
    }

    /**
     * 单体购买广播检测
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    private static void checkBuySingleTrackBroadCastInAdUnlockFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data == null || data.track == null) {
            return;
        }

        long albumId = intent.getLongExtra("album_id", -1);
        long trackId = intent.getLongExtra("track_id", -1);
        // The ad-unlock page matches by the purchased track id against its own track. The -1
        // default means a broadcast without track_id never matches.
        if (trackId == data.track.getDataId()) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_SINGLE_TRACK, "");
                outerOperation.operate(TYPE_BUY_SINGLE_TRACK, "", trackId);
            }
        }
    }

    /**
     * 单体购买广播检测
     *
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    private static void checkBuySingleTrackBroadCastInPlayFragment(Intent intent, ResultData data,
        IOperation outerOperation, IOperation insideOperation) {
        // The play page matches by track rather than album.
        if (intent == null || data == null || data.playingSoundInfo == null) {// 检测播放器数据
            return;
        }

        long trackId = intent.getLongExtra("track_id", -1);
        // Track info missing means the page id counts as 0, and a missing extra means -1, so those
        // two cases never match each other.
        if (trackId == (data.playingSoundInfo.trackInfo == null ? 0 : data.playingSoundInfo.trackInfo.trackId)) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_SINGLE_TRACK, "");
                outerOperation.operate(TYPE_BUY_SINGLE_TRACK, "", trackId);
            }
        }
    }

    /**
     * 批量购买广播检测
     *
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    private static void checkBuyBunchTrackBroadCastInAlbumFragment(Intent intent, ResultData data,
        IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data == null || data.album == null) {
            return;
        }

        long albumId = intent.getLongExtra("album_id", -1);
        // The list read under "album_id_list" is required here even though only the album id is
        // compared; without it nothing is sent. When sent, it is passed as the data payload.
        long[] ids = intent.getLongArrayExtra("album_id_list");
        if (ids == null) {
            return;
        }

        if (albumId == data.album.getId()) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_BUNCH_TRACK, "");
                outerOperation.operate(TYPE_BUY_BUNCH_TRACK, "", ids);
            }
        }
    }

    /**
     * 批量购买广播检测
     *
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    private static void checkBuyBunchTrackBroadCastInPlayFragment(Intent intent, ResultData data,
        IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data == null || data.playingSoundInfo == null) {// 检测播放器数据
            return;
        }

        // The id list is searched for the current track. For example, ids {5, 7} with current
        // track 7 goes outer; with current track 9 it goes inner. A missing list produces no
        // callback.
        long[] ids = intent.getLongArrayExtra("album_id_list");
        long currentTrackId = data.playingSoundInfo.trackInfo == null ? 0 : data.playingSoundInfo.trackInfo.trackId;
        if (ids != null) {
            boolean isHaveTrackId = false;
            for (long id : ids) {
                if (id == currentTrackId) {
                    isHaveTrackId = true;
                    break;
                }
            }

            if (isHaveTrackId) {
                if (outerOperation != null) {
                    outerOperation.operate(TYPE_BUY_BUNCH_TRACK, "");
                    // Only the outer path sends the id array as data; the inner path gets the
                    // two-argument call alone.
                    outerOperation.operate(TYPE_BUY_BUNCH_TRACK, "", ids);
                }
            } else {
                if (insideOperation != null) {
                    insideOperation.operate(TYPE_BUY_BUNCH_TRACK, "");
                }
            }
        }
    }

    /**
     * 广告解锁页批量购买广播检测
     */
    private static void checkBuyBunchTrackBroadCastInAdUnlockFragment(Intent intent, ResultData data, IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data == null || data.track == null) {
            return;
        }

        long[] ids = intent.getLongArrayExtra("album_id_list");
        // Same search as on the play page, using the ad-unlock page's own track id.
        long currentTrackId = data.track.getDataId();
        if (ids != null) {
            boolean isHaveTrackId = false;
            for (long id : ids) {
                if (id == currentTrackId) {
                    isHaveTrackId = true;
                    break;
                }
            }

            if (isHaveTrackId) {
                if (outerOperation != null) {
                    outerOperation.operate(TYPE_BUY_BUNCH_TRACK, "");
                    outerOperation.operate(TYPE_BUY_BUNCH_TRACK, "", ids);
                }
            } else {
                if (insideOperation != null) {
                    insideOperation.operate(TYPE_BUY_BUNCH_TRACK, "");
                }
            }
        }
    }

    /**
     * 购买剩余声音广播检测
     *
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    private static void checkBuyLeftAllTrackBroadCastInAlbumFragment(Intent intent, ResultData data,
        IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data == null || data.album == null) {
            return;
        }

        // A left-all purchase is accepted when the broadcast's album id equals this page's album;
        // the callback carries no data.
        long albumId = intent.getLongExtra("album_id", -1);
        if (albumId == data.album.getId()) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_LEFT_ALL_TRACK, "");
            }
        }
    }

    /**
     * 购买未确定数量声音广播检测
     *
     * @param intent
     * @param data
     * @param outerOperation
     * @param insideOperation
     */
    private static void checkBuyUndefineNumTrackBroadCastInAlbumFragment(Intent intent, ResultData data,
        IOperation outerOperation, IOperation insideOperation) {
        if (intent == null || data == null || data.album == null) {
            return;
        }

        long albumId = intent.getLongExtra("album_id", -1);
        long[] ids = intent.getLongArrayExtra("album_id_list");

        // Only the album id decides here; the outer callback gets an empty text and no data.
        if (albumId == data.album.getId()) {
            if (outerOperation != null) {
                outerOperation.operate(TYPE_BUY_UNDEFINE_NUM_TRACK, "");
            }
        }
    }

    /*****************************旧的购买管理相关*****************************/

    /*****************************VIP和免费用户状态都包括*****************************/
    /**
     * 通过网络方式检测专辑的权限，主要是VIP状态下的与当前VIP等级匹配的判定
     */
    private static void checkAlbumAccessibleViaNet(long albumId, int SUCCESS_TYPE, IOperation outerOperation, IOperation insideOperation, String successMsg, String errorMsg) {
        // The request is asynchronous, so this method returns before any callback runs. The album
        // id is sent as a string parameter.
        Map<String, String> map = new HashMap<>();
        map.put("albumId", albumId+"");
        CommonRequestM.getAlbumSimpleInfo(map, new IDataCallBack<AlbumM>
                () {
            @Override
            public void onSuccess(AlbumM aLong) {
                // An authorized album goes to the outer callback with successMsg. A null response
                // or an unauthorized album goes to the inner callback with errorMsg.
                if (aLong != null && aLong.isAuthorized()) {
                    if (outerOperation != null) {
                        outerOperation.operate(SUCCESS_TYPE, successMsg);
                    }
                } else {
                    if (insideOperation != null) {
                        insideOperation.operate(SUCCESS_TYPE, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed request is treated like an unauthorized album: the inner callback runs
                // with errorMsg and the error code and message are not passed on.
                if (insideOperation != null) {
                    insideOperation.operate(SUCCESS_TYPE, errorMsg);
                }
            }
        });
    }
    /*****************************VIP相关*****************************/
}
