/*
 * Works out whether this build is a preinstalled edition and which partner it belongs to. A static
 * table maps each known distribution channel string to a PreInstallInfo holding the partner's
 * display name and UI switches. The singleton reads the channel embedded in the APK once, in its
 * constructor, and keeps the matching entry. PreInstallUtil tests getCurrentInfo for null to tell
 * a preinstalled build from a regular one.
 */
package com.calvotix.ting.android.host.preinstall;

import android.content.Context;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class PreInstallManager {
    /**
     * A key only matches when the channel string returned by DeviceUtil.getChannelInApk is
     * identical, including case, because HashMap lookup compares strings exactly.
     */
    private static final String CHANNEL_FOR_XIAOMI = "yz-xm2018";
    private static final String CHANNEL_FOR_TCL = "yz-TCL";
    private static final String CHANNEL_FOR_MEIZU = "yz-meizu";
    private static final String CHANNEL_FOR_QIKU = "yz-qiku";
    private static final String CHANNEL_FOR_BBG = "yz-bbg";
    private static final String CHANNEL_FOR_CHANGHONG = "yz-changhong";
    private static final String CHANNEL_FOR_CHUIZI = "yz-chuizi";
    private static final String CHANNEL_FOR_PPTV = "yz-PPTV";
    private static final String CHANNEL_FOR_BAOQIANLI = "yz-baoqianli";
    private static final String CHANNEL_FOR_YIXUN = "yz-yixun";
    private static final String CHANNEL_FOR_HAIXIN = "yz-haixin";
    private static final String CHANNEL_FOR_YUEFENG = "yz-yuefeng";
    private static final String CHANNEL_FOR_OPPO = "yz-oppo";
    private static final String CHANNEL_FOR_JINLI = "yz-gionee";
    private static final String CHANNEL_FOR_HUAWEI = "yz-huawei";
    private static final String CHANNEL_FOR_LIANXIANG = "yz-lianxiang";
    private static final String CHANNEL_FOR_YIJIA = "yz-yijia";
    private static final String CHANNEL_FOR_8848 = "yz-8848";
    private static final String CHANNEL_FOR_VIVO = "yz-vivo";

    // 若有其他预置公司需要通过接口传递公司名称，请在此处增加常量定义

    private static final Map<String, PreInstallInfo> mCompanyMap = new HashMap<>();
    static {
        // Entries are filled once during class initialisation and only read afterwards. Only the
        // last entry sets showCancelButton and hideGameEntrance; every other entry leaves both at
        // their default false.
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

        PreInstallInfo jinliInfo = new PreInstallInfo();
        jinliInfo.company = "金立";
        mCompanyMap.put(CHANNEL_FOR_JINLI, jinliInfo);

        PreInstallInfo huaweiInfo = new PreInstallInfo();
        huaweiInfo.company = "华为";
        mCompanyMap.put(CHANNEL_FOR_HUAWEI, huaweiInfo);

        PreInstallInfo lianxiangInfo = new PreInstallInfo();
        lianxiangInfo.company = "联想";
        mCompanyMap.put(CHANNEL_FOR_LIANXIANG, lianxiangInfo);

        PreInstallInfo yijiaInfo = new PreInstallInfo();
        yijiaInfo.company = "一加";
        mCompanyMap.put(CHANNEL_FOR_YIJIA, yijiaInfo);

        PreInstallInfo bb8848 = new PreInstallInfo();
        bb8848.company = "8848";
        mCompanyMap.put(CHANNEL_FOR_8848, bb8848);

        PreInstallInfo bbvivo = new PreInstallInfo();
        bbvivo.company = "vivo";
        bbvivo.showCancelButton = true;
        bbvivo.hideGameEntrance = true;
        mCompanyMap.put(CHANNEL_FOR_VIVO, bbvivo);

        // 若有其他预置公司需要通过接口传递公司名称，请在此处增加初始化代码
    }


    /**
     * volatile is what lets the double-checked locking in getInstance hand a fully constructed
     * instance to other threads.
     */
    private static volatile PreInstallManager mInstance;
    /**
     * The intent extra key that PreInstallUtil.getCompanyNameFromNotificationIntent reads.
     */
    public static final String NOTIFICATION_INTENT_EXTRA_KEY_COMPANY_NAME = "notification_company_name";

    /**
     * Stays null for an empty channel or one missing from the table; it is set only in the
     * constructor, so the answer is fixed for as long as the singleton lives.
     */
    private PreInstallInfo mCurrentInfo;

    /**
     * Only the context from the first call is used; later calls return the same instance and
     * ignore their argument. The second null check inside the lock stops two racing threads from
     * both constructing one.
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

    private PreInstallManager(Context context) {
        String channelInPackage = DeviceUtil.getChannelInApk(context);
        // An empty channel returns early and leaves mCurrentInfo null, the same outcome as a
        // channel with no table entry.
        if (TextUtils.isEmpty(channelInPackage)) {
            return;
        }

        mCurrentInfo = mCompanyMap.get(channelInPackage);
    }

    /**
     * Returns the table entry itself, not a copy, so a caller that changes its public fields
     * changes them for every later caller.
     */
    public PreInstallInfo getCurrentInfo() {
        return mCurrentInfo;
    }
}
