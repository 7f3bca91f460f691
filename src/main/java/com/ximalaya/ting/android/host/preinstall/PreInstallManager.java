/*
 * Maps channel strings read from the APK to preinstall records and exposes the record for the
 * running build through one lazily created instance. The static block fills the shared map once,
 * when the class loads. The private constructor reads the channel through DeviceUtil and looks it
 * up in that map. getInstance builds the single instance with double-checked locking, and
 * getCurrentInfo hands back the looked-up record. That record is null when the channel is empty or
 * not in the map, and PreInstallUtil and StatementDialog read a null record as a build that is not
 * preinstalled.
 */
package com.ximalaya.ting.android.host.preinstall;

import android.content.Context;

import com.calvotix.ting.android.host.preinstall.PreInstallInfo;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责添加预装商家批量配置（渠道名到预装信息的映射）
 */
public class PreInstallManager {

    /**
     * Extra key under which a notification launch intent carries a company name;
     * PreInstallUtil.getCompanyNameFromNotificationIntent reads it.
     */
    public static final String NOTIFICATION_INTENT_EXTRA_KEY_COMPANY_NAME = "notification_company_name";

    // config the channel info below:
    private static final String CHANNEL_FOR_XIAOMI = "yz-xm2018";
    private static final String CHANNEL_FOR_TCL = "yz-TCL";
    private static final String CHANNEL_FOR_MEIZU = "yz-meizu";

    // 奇酷
    private static final String CHANNEL_FOR_QIKU = "yz-qiku";

    // 步步高
    private static final String CHANNEL_FOR_BBG = "yz-bbg";

    // 长虹
    private static final String CHANNEL_FOR_CHANGHONG = "yz-changhong";

    // 锤子
    private static final String CHANNEL_FOR_CHUIZI = "yz-chuizi";

    // PPTV
    private static final String CHANNEL_FOR_PPTV = "yz-PPTV";

    // 宝千里
    private static final String CHANNEL_FOR_BAOQIANLI = "yz-baoqianli";

    // 易迅
    private static final String CHANNEL_FOR_YIXUN = "yz-yixun";

    // 海信
    private static final String CHANNEL_FOR_HAIXIN = "yz-haixin";

    // 阅丰
    private static final String CHANNEL_FOR_YUEFENG = "yz-yuefeng";

    // OPPO
    private static final String CHANNEL_FOR_OPPO = "yz-oppo";

    // 金立
    private static final String CHANNEL_FOR_JINLI = "yz-gionee";

    // 华为
    private static final String CHANNEL_FOR_HUAWEI = "yz-huawei";
    // 联想
    private static final String CHANNEL_FOR_LIANXIANG = "yz-lianxiang";
    // 一加
    private static final String CHANNEL_FOR_YIJIA = "yz-yijia";
    // 8848
    private static final String CHANNEL_FOR_8848 = "yz-8848";

    // vivo
    private static final String CHANNEL_FOR_VIVO = "yz-vivo";

    /**
     * Channel-to-record table, filled once in the static block and only read afterwards; keys
     * match exactly, so "yz-TCL" and "yz-tcl" count as different channels.
     */
    private static final Map<String, PreInstallInfo> mCompanyMap;

    /**
     * volatile so that the unlocked check in getInstance cannot see an instance another thread has
     * only partly built.
     */
    private static volatile PreInstallManager mInstance;

    /**
     * Stays null when the channel is empty or unmapped, and that null is what
     * PreInstallUtil.isPreInstallApk tests.
     */
    private PreInstallInfo mCurrentInfo;

    static {
        // initialise company map
        mCompanyMap = new HashMap<>();

        // In this block every entry except vivo sets only company and leaves showCancelButton and
        // hideGameEntrance untouched.
        PreInstallInfo xiaomiInfo = new PreInstallInfo();
        xiaomiInfo.company = "小米";
        mCompanyMap.put(CHANNEL_FOR_XIAOMI, xiaomiInfo);

        PreInstallInfo tclInfo = new PreInstallInfo();
        tclInfo.company = "TCL";
        mCompanyMap.put(CHANNEL_FOR_TCL, tclInfo);

        PreInstallInfo meizuInfo = new PreInstallInfo();
        meizuInfo.company = "魅族";
        mCompanyMap.put(CHANNEL_FOR_MEIZU, meizuInfo);

        PreInstallInfo qikuInfo = new PreInstallInfo();
        qikuInfo.company = "qiku";
        mCompanyMap.put(CHANNEL_FOR_QIKU, qikuInfo);

        PreInstallInfo bbgInfo = new PreInstallInfo();
        bbgInfo.company = "步步高";
        mCompanyMap.put(CHANNEL_FOR_BBG, bbgInfo);

        PreInstallInfo changhongInfo = new PreInstallInfo();
        changhongInfo.company = "长虹";
        mCompanyMap.put(CHANNEL_FOR_CHANGHONG, changhongInfo);

        PreInstallInfo chuiziInfo = new PreInstallInfo();
        chuiziInfo.company = "锤子";
        mCompanyMap.put(CHANNEL_FOR_CHUIZI, chuiziInfo);

        PreInstallInfo pptvInfo = new PreInstallInfo();
        pptvInfo.company = "PPTV";
        mCompanyMap.put(CHANNEL_FOR_PPTV, pptvInfo);

        PreInstallInfo baoqianliInfo = new PreInstallInfo();
        baoqianliInfo.company = "锤子";
        mCompanyMap.put(CHANNEL_FOR_BAOQIANLI, baoqianliInfo);

        PreInstallInfo yixunInfo = new PreInstallInfo();
        yixunInfo.company = "易迅无限";
        mCompanyMap.put(CHANNEL_FOR_YIXUN, yixunInfo);

        PreInstallInfo haixinInfo = new PreInstallInfo();
        haixinInfo.company = "易迅无限";
        mCompanyMap.put(CHANNEL_FOR_HAIXIN, haixinInfo);

        PreInstallInfo yuefengInfo = new PreInstallInfo();
        yuefengInfo.company = "阅丰电子";
        mCompanyMap.put(CHANNEL_FOR_YUEFENG, yuefengInfo);

        PreInstallInfo oppoInfo = new PreInstallInfo();
        oppoInfo.company = "oppo";
        mCompanyMap.put(CHANNEL_FOR_OPPO, oppoInfo);

        PreInstallInfo gioneeInfo = new PreInstallInfo();
        gioneeInfo.company = "金立";
        mCompanyMap.put(CHANNEL_FOR_JINLI, gioneeInfo);

        PreInstallInfo huaweiInfo = new PreInstallInfo();
        huaweiInfo.company = "华为";
        mCompanyMap.put(CHANNEL_FOR_HUAWEI, huaweiInfo);

        PreInstallInfo lianxiangInfo = new PreInstallInfo();
        lianxiangInfo.company = "联想";
        mCompanyMap.put(CHANNEL_FOR_LIANXIANG, lianxiangInfo);

        PreInstallInfo yijiaInfo = new PreInstallInfo();
        yijiaInfo.company = "一加";
        mCompanyMap.put(CHANNEL_FOR_YIJIA, yijiaInfo);

        PreInstallInfo info8848 = new PreInstallInfo();
        info8848.company = "8848";
        mCompanyMap.put(CHANNEL_FOR_8848, info8848);

        //vivo: 可取消，且隐藏游戏入口
        PreInstallInfo vivoInfo = new PreInstallInfo();
        vivoInfo.company = "vivo";
        // StatementDialog reads this flag to swap its single confirm button and close icon for the
        // two-button action row.
        vivoInfo.showCancelButton = true;
        vivoInfo.hideGameEntrance = true;
        mCompanyMap.put(CHANNEL_FOR_VIVO, vivoInfo);
    }

    /**
     * Runs once, from the first getInstance call, so that call's context decides the channel and
     * contexts passed later are ignored.
     */
    private PreInstallManager(Context context) {
        String channel = DeviceUtil.getChannelInApk(context);
        // An empty or null channel returns early and leaves mCurrentInfo null, the same outcome as
        // an unknown channel.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // HashMap.get returns null for a channel missing from the table, for example "yz-other".
        mCurrentInfo = mCompanyMap.get(channel);
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static PreInstallManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PreInstallManager.class) {
                if (mInstance == null) {
                    mInstance = new PreInstallManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the record stored in mCompanyMap itself, not a copy, so any change to its fields is
     * seen by every later caller.
     */
    public PreInstallInfo getCurrentInfo() {
        return mCurrentInfo;
    }

}
