/*
 * Picks the drawable resource for an album cover corner badge from three flags: preferred,
 * VIP-free and paid. Each flag maps to one bit in the private Tag enum. getAlbumCoverTag folds the
 * chosen bits together with Tag.add, which looks up the enum constant holding exactly that mix of
 * bits, and returns that constant's drawable. Switches read through ConfigureCenter can turn off
 * the preferred badge and swap the paid badge for the boutique one. An optional Special lets a
 * caller hide any of the three badges.
 */
package com.ximalaya.ting.android.host.util.ui;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.feed.AttentionModel;
import com.ximalaya.ting.android.host.model.album.AlbumM;

public class AlbumTagUtil {

    /**
     * Per-call switches for the badges; passing a null Special to getAlbumCoverTag acts as if all
     * three fields were true.
     */
    public static class Special {
        //用于按需隐藏优选、VIP、付费角标
        public boolean shouldShowPreferred = true;
        public boolean shouldShowVip = true;
        public boolean shouldShowPaid = true;
    }

    /**
     * Each value is a single hex digit, so OR-ing two of them gives the value of a combined
     * constant. NONE has no drawable, so its -1 is what callers get when no badge applies.
     */
    private enum Tag {
        //优选  VIP  优选+VIP   付费   优选+付费     会员精选（后台配置）   优选+会员精选   无tag

        NONE                    (0x0000,      -1),
        PREFERRED_TAG           (0x0001,      R.drawable.host_album_tag_preferred),
        VIP_TAG                 (0x0010,      R.drawable.host_album_vip_free),
        PREFERRED_VIP_TAG       (PREFERRED_TAG.mValue | VIP_TAG.mValue,  R.drawable.host_album_tag_preferred_and_vip),
        PAY_TAG                 (0x0100,      R.drawable.host_ic_tag_paid),
        PREFERRED_PAY_TAG       (PREFERRED_TAG.mValue | PAY_TAG.mValue, R.drawable.host_album_tag_preferred_and_pay),
        BOUTIQUE_TAG            (0x1000,      R.drawable.host_album_tag_pay),
        PREFERRED_BOUTIQUE_TAG  (PREFERRED_TAG.mValue | BOUTIQUE_TAG.mValue, R.drawable.host_album_tag_preferred_and_boutique);

        private int mValue;
        private int mTagResId;

        Tag(int value, int tagResId) {
            mValue = value;
            mTagResId = tagResId;
        }

        /**
         * Returns the constant whose value is this value OR the other one. A mix that has no
         * constant, such as VIP plus paid, falls back to NONE.
         */
        Tag add(Tag tag) {
            return getTagByValue(mValue | tag.mValue);
        }

        private Tag getTagByValue(int value) {
            for (Tag t : Tag.values()) {
                if (t.mValue == value) {
                    return t;
                }
            }
            return NONE;
        }

        public int getTagResId() {
            return mTagResId;
        }
    }

    public static int getAlbumCoverTag(AlbumM album) {
        // An album counts as VIP-free when its VIP free type is 1 or its VIP-free flag is set; the
        // overloads below use the same rule.
        return getAlbumCoverTag(album.isPreferred(), album.getVipFreeType() == 1 || album.isVipFree(), album.isPaid());
    }

    public static int getAlbumCoverTag(AlbumM album, Special special) {
        return getAlbumCoverTag(album.isPreferred(), album.getVipFreeType() == 1 || album.isVipFree(), album.isPaid(), special);
    }

    public static int getAlbumCoverTag(AttentionModel model) {
        return getAlbumCoverTag(model.isPreferred(), model.getVipFreeType() == 1 || model.isVipFree(), model.isPaid());
    }

    public static int getAlbumCoverTag(boolean isPreferred, boolean isVipFree, boolean isPaid) {
        return getAlbumCoverTag(isPreferred, isVipFree, isPaid, null);
    }

    /**
     * VIP wins over paid, because the paid branch runs only when the VIP badge is not taken, and
     * that includes the case where Special hides VIP. Example: a preferred, paid album with
     * "paidtag" on goes 0x0001, then 0x0001 | 0x1000 = 0x1001, which gives the
     * preferred-and-boutique drawable.
     */
    public static int getAlbumCoverTag(boolean isPreferred, boolean isVipFree, boolean isPaid, Special special) {
        Tag tag = Tag.NONE;
        // The "goodtag" switch defaults to true, so the preferred badge shows unless the config
        // turns it off.
        if (isPreferred && ConfigureCenter.getInstance().getBool("toc", "goodtag", true)
                && (special == null || special.shouldShowPreferred)) {
            tag = tag.add(Tag.PREFERRED_TAG);
        }
        if (isVipFree && (special == null || special.shouldShowVip)) {
            tag = tag.add(Tag.VIP_TAG);
        } else if (isPaid && (special == null || special.shouldShowPaid)) {
            tag = tag.add(ConfigureCenter.getInstance().getBool("toc", "paidtag", false) ? Tag.BOUTIQUE_TAG : Tag.PAY_TAG);
        }
        return tag != null ? tag.getTagResId() : -1;
    }

    /**
     * Makes the same paid-or-boutique choice as getAlbumCoverTag. Because "paidtag" defaults to
     * false, the plain paid drawable is used when the config is absent.
     */
    public static int getPayTag() {
        Tag tag = ConfigureCenter.getInstance().getBool("toc", "paidtag", false) ? Tag.BOUTIQUE_TAG : Tag.PAY_TAG;
        return tag.getTagResId();
    }

    public static int getPayTagNoBoutique() {
        return Tag.PAY_TAG.getTagResId();
    }

}
