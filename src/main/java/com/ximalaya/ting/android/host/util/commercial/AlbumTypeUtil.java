/*
 * Sorts albums and playing tracks into commercial categories by comparing fields of AlbumM and
 * PlayingSoundInfo with fixed codes. The nested classes group the single-track, whole-album and
 * track-level checks. No state is kept, and every method is a static read. Each public check that
 * is handed its object directly returns false for null, except the two universal sub-checks, which
 * rely on isUniversalAlbum to guard them.
 */
package com.ximalaya.ting.android.host.util.commercial;

import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;

public class AlbumTypeUtil {

    /* 专辑付费类型 */
    public static final int VIP_CODE_MASTER_CLASS = 1;                  // 精品付费
    /**
     * Used as a match for both getType and getAlbumType in isUniversalTrainingCampAlbum.
     */
    private static final int TYPE_UNIVERSAL_TRAINING_CAMP_ALBUM = 21;   // 训练营专辑 type

    /* 新版打点，专辑类型 枚举 */
    public static final int TYPE_FROM_TRAINING_CAMP = 2;               // 训练营
    public static final int TYPE_FROM_TOPIC_CIRCLE = 3;                // 话题圈
    public static final int TYPE_FROM_WHOLE_ALBUM_V3 = 4;              // 整张购买 V3
    public static final int TYPE_FROM_UNIVERSAL_CUSTOM_ALBUM = 5;      // 自定义服务包
    public static final int TYPE_FROM_ALBUM_FRAGMENT = 6;              // 普通新版专辑页
    public static final int TYPE_FROM_WHOLE_ALBUM_NEW = 1;             // 整张购买

    /**
     * Compared with getProductCategory, not with a type field.
     */
    private static final int CATEGORY_UNIVERSAL_TRAINING_CAMP_ALBUM = 136;  // 通用训练营内嵌 type
    private static final int CATEGORY_UNIVERSAL_CUSTOM_ALBUM = 100;         // 自定义服务包 type
    /**
     * Compared with getPaidPageCode; CommercialHostUtil's direct-entry methods test the same value
     * 1 on AlbumFragmentOption.paidPageCode.
     */
    private static final int PAID_PAGE_TYPE_CUSTOM_ALBUM = 1;               // 自定义 type

    public static boolean isUniversalAlbum(AlbumM album) {
        if (null == album) {
            return false;
        }
        // One matching sub-check is enough; the null guard above is what lets both sub-checks
        // dereference album without their own check.
        return isUniversalTrainingCampAlbum(album) || isUniversalCustomAlbum(album);
    }

    /**
     * Requires a non-null album. Any one of three fields matching is enough: type 21, album type
     * 21 or product category 136; an album with type 0 and category 136 still counts.
     */
    public static boolean isUniversalTrainingCampAlbum(AlbumM album) {
        return TYPE_UNIVERSAL_TRAINING_CAMP_ALBUM == album.getType()
                || TYPE_UNIVERSAL_TRAINING_CAMP_ALBUM == album.getAlbumType()
                || CATEGORY_UNIVERSAL_TRAINING_CAMP_ALBUM == album.getProductCategory();
    }

    /**
     * Requires a non-null album and is true only when the paid page code is exactly 1.
     */
    public static boolean isUniversalCustomAlbum(AlbumM album) {
        return PAID_PAGE_TYPE_CUSTOM_ALBUM == album.getPaidPageCode();
    }

    public static boolean isVipAlbum(AlbumM album) {
        if (null == album) {
            return false;
        }
        // Three price-type enum values count as VIP; any other value, including 0, gives false.
        int priceType = album.getPriceTypeEnum();
        return 4 == priceType || 5 == priceType || 6 == priceType;
    }

    /**
     * 单集相关
     */
    public static class SingleAlbumRelative {

        public static boolean isSingleAlbum(AlbumM album){
            if (album == null){
                return false;
            }
            // A price type id of exactly 1 marks a single album; WholeAlbumRelative tests 2 on the
            // same field, so no album satisfies both.
            return album.getPriceTypeId() == 1;
        }

        /**
         * 专辑是否免费
         */
        public static boolean isFreeAlbum(AlbumM album) {
            if (album == null) {
                return false;
            }
            // A null album returns false above, so it is never reported as free.
            return !album.isPaid();
        }

    }

    /**
     * 整张购买整张相关
     */
    public static class WholeAlbumRelative {

        public static boolean isWholeAlbum(AlbumM album){
            if (album == null){
                return false;
            }
            return album.getPriceTypeId() == 2;
        }

    }

    public static class SoundInfo {

        /**
         * 是否付费音频
         */
        public static boolean isPaid(PlayingSoundInfo soundInfo) {
            if (soundInfo == null) {
                return false;
            }
            // Checks run in order and the first match wins: the track's paid flag, then
            // VIP-priority listening on the track or VIP-first on the album, then album track paid
            // type 1, then the authorization flags. Each branch null-checks only its own
            // sub-object, so info with just authorizeInfo set can still return true.
            if (soundInfo.trackInfo != null && soundInfo.trackInfo.isPaid) {
                return true;
            } else if ((soundInfo.trackInfo != null && soundInfo.trackInfo.vipPriorListenStatus == 1)
                    || (soundInfo.albumInfo != null && soundInfo.albumInfo.isVipFirst)) {
                return true;
            } else if (soundInfo.albumInfo != null && soundInfo.albumInfo.trackPaidType == 1) {
                return true;
            } else if (soundInfo.authorizeInfo != null && (soundInfo.authorizeInfo.isXimiTrack || soundInfo.authorizeInfo.ximiFirstStatus == 1)) {
                return true;
            }
            // Reached when every present sub-object fails its check, or when all three are null.
            return false;
        }
    }
}
