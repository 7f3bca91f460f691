/*
 * Holds one purchasable membership SKU, filled by Gson from a server payload plus some locally set
 * fields, and turns it into display text, badge data and a promotion request payload.
 * getSkuDecorates picks badge fields by priority and caches the result, so fields changed after
 * the first call are not reflected. The coupon and discount getters read from subProduct whenever
 * it is set, and buildPromotionItemString uses them to build a JSON array of coupon and
 * time-limited entries, or returns null when neither applies. The agreement builders return
 * SpannableStrings whose clickable ranges are found with indexOf on the text they just composed.
 */
package com.ximalaya.ting.android.host.model.payment.commerial.vipSku;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipSkuItem implements VipPurchaseBaseInfo {
    public static final String TEXT_AGREEMENT_HEAD = "购买即视为同意《";
    public static final String TEXT_AGREEMENT_TAIL = "》";

    @SerializedName("groupId")
    public int groupId;

    @SerializedName("groupName")
    public String groupName;

    @SerializedName("itemId")
    public String itemId;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("salesRemark")
    public String salesRemark;

    @SerializedName("properties")
    public VipSkuItemProperty properties;

    @SerializedName("originPrice")
    public double originPrice;

    @SerializedName("payPrice")
    public double payPrice;

    @SerializedName("unitPrice")
    public double unitPrice;

    @SerializedName("discountPrice")
    public double discountPrice;

    @SerializedName("discountRate")
    public String discountRate;

    @SerializedName("discountAmount")
    public double discountAmount;

    @SerializedName("productId")
    public String productId;

    @SerializedName("subscriptText")
    public String subscriptText;

    @SerializedName("subscriptLogo")
    public String subscriptLogo;

    @SerializedName("subscriptBackgroundColor")
    public String subscriptBackgroundColor;

    @SerializedName("subscriptTextColor")
    public String subscriptTextColor;
    /**
     * 是否为商品赠品
     */
    @SerializedName("present")
    public boolean present;

    public String returnUrl;

    public long localVipSpuId;    // 本地用
    public long localVipCategoryId;
    public VipSkuShelfInfo localVipSkuShelfInfo;
    /**
     * Set when the object is constructed (Gson uses the implicit no-arg constructor, so these
     * initializers run on deserialization too); elapsedRealtime is monotonic and unaffected by
     * wall-clock changes, unlike currentTimeMillis above.
     */
    public long localStartTimeOnDataGot = System.currentTimeMillis(); // 本地用
    public long localBaseTimeStamp = SystemClock.elapsedRealtime();              //本地用
    public int accessChannel;

    @SerializedName("timeLimitedPromotionId")
    public long timeLimitedPromotionId;

    @SerializedName("countDownTimestamp")
    public long countDownTimestamp;


    public String jumpLinkAfterPurchase;           // 购买成功后跳转url,只内部使用
    public String localOrderSource;
    public String localJsonString;
    /**
     * Once set to true, needShowPurchaseFreeDayPopWindow returns false no matter what the free-day
     * data says.
     */
    public boolean showPurchaseFreeDayPopWindow;   // 仅内部使用， 是否已经展示过权益弹层,最多展示一次


    /**
     * 控制限时优惠弹层是否展示 true为展示
     */
    @SerializedName("showTimeLimitedPopWindow")
    public boolean showTimeLimitedPopWindow;

    /**
     * 是否限时购
     */
    @SerializedName("applyTimeLimited")
    public boolean applyTimeLimited;

    /**
     * 限时优惠标识
     */
    @SerializedName("timeLimitedMarkingToken")
    public String timeLimitedMarkingToken;

    /**
     * 优惠券id
     */
    @SerializedName("couponId")
    public String couponId;

    @SerializedName("promotionCode")
    public String promotionCode;

    @SerializedName("promotionPrice")
    public double promotionPrice;

    /**
     * 限时优惠券code码
     */
    @SerializedName("timeLimitedPromotionCode")
    public String timeLimitedPromotionCode;

    /**
     * 是否支持优惠券
     */
    @SerializedName("useCoupon")
    public boolean useCoupon;

    /**
     * 限时优惠的金额
     */
    @SerializedName("timeLimitedAmount")
    public double timeLimitedAmount;

    /**
     * 限时购的结束时间
     */
    @SerializedName("timeLimitedExpireTime")
    public long timeLimitedExpireTime;

    /**
     * 优惠的类型
     */
    @SerializedName("discountTypeId")
    public int discountTypeId;

    /**
     * 促销的类型
     */
    @SerializedName("promotionTypeId")
    public int promotionTypeId;

    /**
     * 限时优惠的浮层图片
     */
    @SerializedName("timeLimitedPopupImage")
    public String timeLimitedPopupImage;

    /**
     * 商品的赠品列表
     */
    @SerializedName("presentDetails")
    public List<VipPresentDetail> presentDetails;

    @SerializedName("presentItemId")
    public String presentItemId;



    /**
     * 规则id
     */
    @SerializedName("ruleId")
    public String ruleId;

    /**
     * 会员可售的渠道id
     */
    @SerializedName("signingChannels")
    public List<Integer> signingChannels;


    @SerializedName("activityProperty")
    public VipActivityProperty activityProperty;


    @SerializedName("purchasePopUpsText")
    public VipPurchasePopUpsText purchasePopUpsText;


    // 存在时，优惠相关字段取自该商品
    @SerializedName("subProduct")
    public VipSkuItem subProduct;

    @SerializedName("backgroundImageV2")
    public String backgroundImageV2;

    @SerializedName("sellingPointBackgroundColor")
    public String sellingPointBackgroundColor;

    @SerializedName("activityPopupDto")
    public ActivityPopupDto activityPopupDto;

    private SkuDecorates localSkuDecorates;

    @SerializedName("productBackground")
    public String productBackground;

    @SerializedName("productSkin")
    public String productSkin;

    /**
     * Returned by getClaimText and appended below salesRemark by getSalesRemarkTextNew.
     */
    public String localDisclaimer;

    /**
     * Badge priority, highest first: activityPopupDto.labelText with the dto's logo and colors,
     * then the dto's label image, then this item's own subscript fields, then
     * properties.labelText, then properties.label. The background image and selling-point color
     * are applied whatever badge wins. The result is cached, so later calls return the same object
     * even if fields have changed.
     */
    public SkuDecorates getSkuDecorates() {
        if (localSkuDecorates != null) {
            return localSkuDecorates;
        }
        SkuDecorates result = new SkuDecorates();
        boolean hasActivityDecorate = false;
        // Inside the dto, labelText beats label; a dto with an empty labelText but a non-empty
        // label yields only labelImg and leaves the subscript fields null.
        if (activityPopupDto != null) {    //这一组字段优先级最高
            if (!TextUtils.isEmpty(activityPopupDto.labelText)) {
                result.subscriptText = activityPopupDto.labelText;
                result.subscriptLogo = activityPopupDto.subscriptLogo;
                result.subscriptBackgroundColor = activityPopupDto.subscriptBackgroundColor;
                result.subscriptTextColor = activityPopupDto.subscriptTextColor;
                hasActivityDecorate = true;
            } else if (!TextUtils.isEmpty(activityPopupDto.label)) {
                result.labelImg = activityPopupDto.label;
                hasActivityDecorate = true;
            }
        }
        //如果没有活动装饰需求，但是有特价型装饰
        if (!hasActivityDecorate && !TextUtils.isEmpty(subscriptText)) {
            result.subscriptText = subscriptText;
            result.subscriptLogo = subscriptLogo;
            result.subscriptBackgroundColor = subscriptBackgroundColor;
            result.subscriptTextColor = subscriptTextColor;
            hasActivityDecorate = true;
        }
        // This last fallback sets only subscriptText or labelImg, so logo and colors stay null
        // even when properties supplies the text.
        if (!hasActivityDecorate && properties != null) {
            if (!TextUtils.isEmpty(properties.labelText)) {
                result.subscriptText = properties.labelText;
            } else if (!TextUtils.isEmpty(properties.label)) {
                result.labelImg = properties.label;
            }
        }
        // Independent of the badge chain; an empty value keeps the field null.
        if (!TextUtils.isEmpty(backgroundImageV2)) {
            result.backgroundImage = backgroundImageV2;
        }
        if (!TextUtils.isEmpty(sellingPointBackgroundColor)) {
            result.sellingPointBackgroundColor = sellingPointBackgroundColor;
        }
        // Example: applyTimeLimited false, activityPopupDto null (countdown -1) and
        // activityProperty.countDown 3600 gives PURCHASE_FREE_DAY; both countdowns at zero or
        // below keep the default NORMAL.
        if (applyTimeLimited) {
            result.decorateType = SkuDecorates.SKU_DECORATE_TYPE_SPECIAL_DISCOUNT;
        } else if (activityPurchaseFreeDayTimeLimitGetCountDown() > 0 || purchaseFreeDayCountDown() > 0) {
            result.decorateType = SkuDecorates.SKU_DECORATE_TYPE_PURCHASE_FREE_DAY;
        }
        localSkuDecorates = result;
        return result;
    }

    /**
     * 是否可领取免费体验权益
     */
    public boolean applyPurchaseFreeDay() {
        // Depends only on the bounce-screen image being present, not on
        // activityProperty.countDown.
        return activityProperty != null && !TextUtils.isEmpty(activityProperty.bounceScreenImage);
    }

    public boolean applyActivityPurchaseFreeDay() {
        return activityPopupDto != null
                && (!TextUtils.isEmpty(activityPopupDto.label) || !TextUtils.isEmpty(activityPopupDto.labelText));
    }

    /**
     * Returns -1 when the dto is absent, otherwise the raw countDown, which may itself be zero or
     * negative.
     */
    public long activityPurchaseFreeDayTimeLimitGetCountDown() {
        if (activityPopupDto == null) {
            return -1;
        }
        return activityPopupDto.countDown;
    }

    public long purchaseFreeDayCountDown() {
        if (activityProperty == null) {
            return -1;
        }
        return activityProperty.countDown;
    }

    /**
     * 当前是否有权益可展示，展示过则不再展示
     */
    public boolean needShowPurchaseFreeDayPopWindow() {
        // The shown flag wins over any available free-day data.
        if (showPurchaseFreeDayPopWindow) {
            return false;
        }
        return applyPurchaseFreeDay() || applyActivityPurchaseFreeDay();
    }

    /**
     * 当前商品是否需要展示气泡
     * @return true 需要展示
     */
    public boolean showPopupAnimation() {
        // True when either the time-limited popup or an unshown free-day popup applies.
        return canShowTimeLimitedPopWindow() || needShowPurchaseFreeDayPopWindow();
    }

    // 名字
    public String getItemName() {
        // Only null is checked, so an empty simpleName still replaces name and yields an empty
        // string.
        String result = name;
        if (properties != null && properties.simpleName != null) {
            result = properties.simpleName;
        }
        return result;
    }

    // 折扣价格
    public String getNowPrice() {
        // Formats payPrice as is; the subProduct price is not consulted.
        return StringUtil.subZeroAndDot(payPrice);
    }

    // 原价
    public String getOriginalPrice() {
        // With no properties the sentinel -1 falls into the check below, so a missing or
        // non-positive marketing price yields "".
        double marketingPrice = properties == null ? -1 : properties.marketingPrice;
        if (0.0 >= marketingPrice) {
            return "";
        }
        // BigDecimal compareTo compares numeric value regardless of scale; with payPrice 30 and
        // marketingPrice 30 the original price is hidden, so nothing gets struck through, while
        // payPrice 15 with marketingPrice 30 returns the formatted 30.
        if (BigDecimal.valueOf(payPrice).compareTo(BigDecimal.valueOf(marketingPrice)) == 0) {
            return "";
        }
        return StringUtil.subZeroAndDot(marketingPrice);
    }

    public String getLabelText() {
        // Returns "" when missing, whereas getLabelImage below returns null.
        return properties != null && properties.labelText != null ? properties.labelText : "";
    }

    public String getLabelImage() {
        return properties != null && properties.label != null ? properties.label : null;
    }

    /**
     * 是否自动续费商品
     */
    public boolean isAutoRenew() {
        return properties != null && properties.autoRenew;
    }

    /**
     * 是否支持优惠券
     */
    public boolean useCoupon() {
        // Taken entirely from subProduct when it exists, even if only this item sets useCoupon.
        return subProduct != null ? subProduct.useCoupon : useCoupon;
    }

    /**
     * Composes yen sign, current price, " /", item name, a space and the original price with its
     * unit. Example: now "15", name "Monthly", original "30" gives a 16-char string: the yen at
     * 0..1 is 11dp, "15" at 1..3 is bold 26dp, and "30" plus unit at 13..16 is struck through and
     * tinted. With no original price the trailing span has zero length and the text ends in a
     * space.
     */
    public CharSequence getLeftPartButtonText() {
        String nowPrice = getNowPrice();
        String originPrice = getOriginalPrice();
        String appendUnit = StringUtil.isEmpty(originPrice) ? "" : originPrice + "元";
        String itemName = getItemName();
        String priceAndByWhat =
                "\u00a5" + nowPrice + " /" + itemName + " " + appendUnit;
        SpannableString spannableString = new SpannableString(priceAndByWhat);
        spannableString.setSpan(new AbsoluteSizeSpan(BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 11)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The +1 skips the single-char yen sign, so the range covers exactly the price digits.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, nowPrice.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 26)),
                1, nowPrice.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Measured back from the end so the range stays right for any item name length.
        spannableString.setSpan(new StrikethroughSpan(), priceAndByWhat.length() - appendUnit.length(), priceAndByWhat.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#80FADED2")), priceAndByWhat.length() - appendUnit.length(), priceAndByWhat.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * One present with a non-empty agreementName adds that agreement with its own URL; two or more
     * add a joint agreement whose URL is built from the comma-joined present ids; otherwise only
     * the two standard links appear. Each link opens its URL only if the main activity is a
     * MainActivity, and clickRunnable runs after every click in any case.
     */
    public CharSequence getRuleInfoText(final Runnable clickRunnable) {
        String multiVipPart = null;
        String agreementStr = null;
        if (!ToolUtil.isEmptyCollects(presentDetails)) {
            // A single present with an empty agreementName leaves multiVipPart null, so the
            // two-link text is used.
            if (presentDetails.size() == 1) {
                VipPresentDetail vipPresentDetail = presentDetails.get(0);
                if (vipPresentDetail != null && !StringUtil.isEmpty(vipPresentDetail.agreementName)) {
                    multiVipPart = "《" + vipPresentDetail.agreementName + "》";
                    agreementStr = vipPresentDetail.agreementUrl;
                }
            } else if (presentDetails.size() > 1) {
                // Null entries are skipped; a null presentItemId is appended as the text "null" by
                // StringBuilder. Example: ids "11" and "22" give "11,22".
                StringBuilder presentIdBuider = new StringBuilder();
                for (VipPresentDetail vipPresentDetail : presentDetails) {
                    if (vipPresentDetail != null) {
                        if (presentIdBuider.length() == 0) {
                            presentIdBuider.append(vipPresentDetail.presentItemId);
                        } else {
                            presentIdBuider.append(",");
                            presentIdBuider.append(vipPresentDetail.presentItemId);
                        }
                    }
                }
                // Unlike the single-present case this name has no surrounding book-title brackets,
                // which matters for the indexOf lookup of multiVipPart below.
                multiVipPart = "联合会员服务协议";
                agreementStr = UrlConstants.getInstanse().getMultiVipServiceAgreementUrl(presentIdBuider.toString());
            }
        }
        String text;
        if (multiVipPart != null) {
            text = "开通前请阅读《会员服务协议》 《自动续费服务规则》及" + multiVipPart;
        } else {
            text = "开通前请阅读《会员服务协议》" + "及" + "《自动续费服务规则》";
        }
        SpannableString spannableString = new SpannableString(text);
        String memberServiceAgreement = "《会员服务协议》";
        // Both branches above put this phrase in the text, so indexOf never returns -1 here;
        // setSpan would throw on a negative start.
        int firstIndex = text.indexOf(memberServiceAgreement);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Activity mainActivity = BaseApplication.getMainActivity();
                if (mainActivity instanceof MainActivity) {
                    ToolUtil.clickUrlAction(
                            (MainActivity) mainActivity,
                            UrlConstants.getInstanse().getVipServiceAgreementUrl(),
                            widget);
                }
                if (clickRunnable != null)
                    clickRunnable.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link color comes from a resource and the default ClickableSpan underline is
                // switched off; the other two spans repeat this styling.
                ds.setColor(BaseApplication.getMyApplicationContext().getResources().getColor(R.color.host_color_aaaaaa_66666b));
                ds.setUnderlineText(false);
            }
        }, firstIndex, firstIndex + memberServiceAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        final String autoRenewAgreementStr = "《自动续费服务规则》";
        int autoRenewAgreementIndex = text.indexOf(autoRenewAgreementStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Activity mainActivity = BaseApplication.getMainActivity();
                if (mainActivity instanceof MainActivity) {
                    ToolUtil.clickUrlAction(
                            (MainActivity) mainActivity,
                            UrlConstants.getInstanse().getAutoRenewRuleAgreementUrl(),
                            widget);
                }
                if (clickRunnable != null)
                    clickRunnable.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(BaseApplication.getMyApplicationContext().getResources().getColor(R.color.host_color_aaaaaa_66666b));
                ds.setUnderlineText(false);
            }
        }, autoRenewAgreementIndex, autoRenewAgreementIndex + autoRenewAgreementStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (multiVipPart != null) {
            int agreementIndex = text.indexOf(multiVipPart);
            // agreementStr is assigned in more than one place, so it is not effectively final and
            // must be copied into a final local before the anonymous class can capture it.
            final String anotherArgeementUrl = agreementStr;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Activity mainActivity = BaseApplication.getMainActivity();
                    if (mainActivity instanceof MainActivity) {
                        ToolUtil.clickUrlAction(
                                (MainActivity) mainActivity,
                                anotherArgeementUrl,
                                widget);
                    }
                    if (clickRunnable != null)
                        clickRunnable.run();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(BaseApplication.getMyApplicationContext().getResources().getColor(R.color.host_color_aaaaaa_66666b));
                    ds.setUnderlineText(false);
                }
            }, agreementIndex, agreementIndex + multiVipPart.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public String getRightPartButtonText() {
        return "确认协议并开通";
    }

    /**
     * The child variant adds the auto-renew link only for auto-renew items, whereas
     * getRuleInfoText always includes it; both URLs come from getChildVipAgreementUrl with fixed
     * keys.
     */
    public CharSequence getChildRuleInfoText(final Runnable clickRunnable) {
        String text = "开通前请阅读" + "《会员服务协议》";
        if (isAutoRenew()) {
            text += "及" + "《自动续费服务规则》";
        }
        SpannableString spannableString = new SpannableString(text);
        String memberServiceAgreement = "《会员服务协议》";
        int firstIndex = text.indexOf(memberServiceAgreement);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Activity mainActivity = BaseApplication.getMainActivity();
                if (mainActivity instanceof MainActivity) {
                    String url = UrlConstants.getInstanse().getChildVipAgreementUrl("xxm-ting-memeber-service");
                    ToolUtil.clickUrlAction(
                            (MainActivity) mainActivity,
                            url,
                            widget);
                }
                if (clickRunnable != null) {
                    clickRunnable.run();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(BaseApplication.getMyApplicationContext().getResources().getColor(R.color.host_color_aaaaaa_66666b));
                ds.setUnderlineText(false);
            }
        }, firstIndex, firstIndex + memberServiceAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // This check must match the append above; if the text lacked the phrase, indexOf would
        // give -1 and setSpan would throw.
        if (isAutoRenew()) {
            final String autoRenewAgreementStr = "《自动续费服务规则》";
            int autoRenewAgreementIndex = text.indexOf(autoRenewAgreementStr);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Activity mainActivity = BaseApplication.getMainActivity();
                    if (mainActivity instanceof MainActivity) {
                        String url = UrlConstants.getInstanse().getChildVipAgreementUrl("xxm-ting-auto-renew-android");
                        ToolUtil.clickUrlAction(
                                (MainActivity) mainActivity,
                                url,
                                widget);
                    }
                    if (clickRunnable != null) {
                        clickRunnable.run();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(BaseApplication.getMyApplicationContext().getResources().getColor(R.color.host_color_aaaaaa_66666b));
                    ds.setUnderlineText(false);
                }
            }, autoRenewAgreementIndex, autoRenewAgreementIndex + autoRenewAgreementStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public String getSalesRemarkText() {
        return salesRemark == null ? "" : salesRemark;
    }

    /**
     * Joins the non-empty parts with a newline, e.g. sales "A" and claim "B" give "A\nB"; with
     * neither present it returns "".
     */
    public String getSalesRemarkTextNew() {
        String mSales = getSalesRemarkText();
        String mClaim = getClaimText();
        if (TextUtils.isEmpty(mSales)) {
            if (TextUtils.isEmpty(mClaim)) {
                return "";
            } else {
                return mClaim;
            }
        } else {
            if (TextUtils.isEmpty(mClaim)) {
                return mSales;
            } else {
                return mSales + "\n" + mClaim;
            }
        }
    }

    public String getClaimText() {
        return localDisclaimer;
    }

    /**
     * 限时优惠浮层是否能够展示
     * @return 需要展示且有浮层图片时为 true
     */
    public boolean canShowTimeLimitedPopWindow() {
        // The server flag alone is not enough; an image must also be present.
        return showTimeLimitedPopWindow && !TextUtils.isEmpty(timeLimitedPopupImage);
    }

    /**
     * The coupon entry needs useCoupon plus non-empty itemId, couponId and promotionCode, all read
     * through the subProduct-aware getters. The time-limited entry needs this item's own
     * applyTimeLimited and a code. Either entry can be present alone; with neither, the method
     * returns null instead of an empty array.
     */
    @Override
    public String buildPromotionItemString() {
        JSONArray promotionItemInfoArray = new JSONArray();
        boolean noCoupon = false;
        boolean noTimeLimited = false;
        String itemId = getItemId();
        String couponId = getCouponId();
        String promotionCode = getPromotionCode();
        if (useCoupon() && !StringUtil.isEmpty(itemId)
                && !StringUtil.isEmpty(couponId) && !StringUtil.isEmpty(promotionCode)) {
            promotionItemInfoArray =
                    realBuildPromotionItemString(promotionItemInfoArray, getDiscountTypeId(), getPromotionTypeId(), itemId, couponId, promotionCode);
        } else {
            noCoupon = true;
        }

        // 限时优惠券
        String vipLimitedPromotionCode = getTimeLimitedPromotionCode();
        // applyTimeLimited is read from this item while the code and id come from subProduct when
        // one is set.
        if (applyTimeLimited && !StringUtil.isEmpty(vipLimitedPromotionCode)) {
            long timeLimitedPromotionId = getTimeLimitedPromotionId();
            // An id of 0 picks the five-argument overload, which writes no promotionTypeId key.
            // Example: code "123" gives {"discountTypeId":10,"promotionCode":123}; a non-zero id
            // adds it as promotionTypeId.
            if (0 == timeLimitedPromotionId) {
                promotionItemInfoArray = realBuildPromotionItemString(promotionItemInfoArray,
                        10L, null, null, vipLimitedPromotionCode);
            } else {
                promotionItemInfoArray =
                        realBuildPromotionItemString(promotionItemInfoArray,
                                10, timeLimitedPromotionId, null, null, vipLimitedPromotionCode);
            }
        } else {
            noTimeLimited = true;
        }

        // 既无优惠券也无限时优惠时不传
        if (noCoupon && noTimeLimited) {
            return null;
        }
        return promotionItemInfoArray.toString();
    }

    @Override
    public Boolean getAutoRenew() {
        // Boxed for the interface; a missing properties object reports false.
        return properties == null ? false : properties.autoRenew;
    }


    @Override
    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * Like the getters below, this switches to subProduct as a whole, so a null couponId there is
     * returned without falling back to this item's value.
     */
    public String getCouponId() {
        return subProduct != null ? subProduct.couponId : couponId;
    }

    public int getDiscountTypeId() {
        return subProduct != null ? subProduct.discountTypeId : discountTypeId;
    }

    public int getPromotionTypeId() {
        return subProduct != null ? subProduct.promotionTypeId : promotionTypeId;
    }

    public String getPromotionCode() {
        return subProduct != null ? subProduct.promotionCode : promotionCode;
    }

    /**
     * 商品id
     */
    @Override
    public String getItemId() {
        // The coupon entry's item id is also taken from subProduct when present.
        return subProduct != null ? subProduct.itemId : itemId;
    }

    @Override
    public Boolean getPresent() {
        return present;
    }

    public String getTimeLimitedPromotionCode() {
        return subProduct != null ? subProduct.timeLimitedPromotionCode : timeLimitedPromotionCode;
    }

    public long getTimeLimitedPromotionId() {
        return subProduct != null ? subProduct.timeLimitedPromotionId : timeLimitedPromotionId;
    }

    /**
     * itemIds, promotionCode and couponId are parsed with Long.valueOf, so a non-numeric value
     * throws inside the try; since array.put is the last step, that entry is dropped and the array
     * is returned unchanged.
     */
    private JSONArray realBuildPromotionItemString(JSONArray array, int discountTypeId, long promotionTypeId, String itemIds, String couponId, String promotionCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("discountTypeId", discountTypeId);
            jsonObject.put("promotionTypeId", promotionTypeId);
            if (itemIds != null) {
                JSONArray ids = new JSONArray();
                // The single id is wrapped in a one-element array.
                ids.put(Long.valueOf(itemIds));
                jsonObject.put("itemIds", ids);
            }

            if (promotionCode != null) {
                jsonObject.put("promotionCode", Long.valueOf(promotionCode));
            }

            if (couponId != null) {
                // The coupon id is sent under the key promotionId, not couponId.
                jsonObject.put("promotionId", Long.valueOf(couponId));
            }
            array.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Same as the overload above except that it writes no promotionTypeId and takes discountTypeId
     * as a long.
     */
    private JSONArray realBuildPromotionItemString(JSONArray array, long discountTypeId, String itemIds, String couponId, String promotionCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("discountTypeId", discountTypeId);
            if (itemIds != null) {
                JSONArray ids = new JSONArray();
                ids.put(Long.valueOf(itemIds));
                jsonObject.put("itemIds", ids);
            }

            if (promotionCode != null) {
                jsonObject.put("promotionCode", Long.valueOf(promotionCode));
            }

            if (couponId != null) {
                jsonObject.put("promotionId", Long.valueOf(couponId));
            }
            array.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    @Override
    public String getSkuJumpUrl() {
        // Null when properties is missing.
        return properties == null ? null : properties.skuJumpUrl;
    }

    @Override
    public List<Integer> getSigningChannels() {
        // From subProduct when present, matching the other discount getters.
        return subProduct != null ? subProduct.signingChannels : signingChannels;
    }

    @Override
    public String getPurchasePopUpsDescription() {
        return purchasePopUpsText != null ? purchasePopUpsText.description : null;
    }

    @Override
    public String getPurchasePopUpsTitle() {
        return purchasePopUpsText != null ? purchasePopUpsText.title : null;
    }

    @Override
    public int getAccessChannel() {
        return accessChannel;
    }

    /**
     * Read by getOriginalPrice (marketingPrice), getItemName (simpleName), isAutoRenew and
     * getAutoRenew (autoRenew), the badge fallback (label, labelText) and getSkuJumpUrl.
     */
    public static class VipSkuItemProperty implements Serializable {
        @SerializedName("skuJumpUrl")
        public String skuJumpUrl;
        @SerializedName("label")
        public String label;
        @SerializedName("labelText")
        public String labelText;
        @SerializedName("marketingPrice")
        public double marketingPrice;
        @SerializedName("simpleName")
        public String simpleName;
        @SerializedName("autoRenew")
        public boolean autoRenew;
        @SerializedName("purchaseButtonText")
        public String purchaseButtonText;
    }

    /**
     * getRuleInfoText uses agreementName and agreementUrl when there is exactly one present, and
     * presentItemId of each entry when there are several.
     */
    public static class VipPresentDetail implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("presentItemId")
        public String presentItemId;
        @SerializedName("salePrice")
        public String salePrice;
        @SerializedName("logo")
        public String logo;
        @SerializedName("agreementUrl")
        public String agreementUrl;
        @SerializedName("agreementName")
        public String agreementName;
    }

    /**
     * Result holder built by getSkuDecorates; either subscriptText or labelImg carries the badge,
     * and decorateType tells special discount from free day.
     */
    public static class SkuDecorates {
        public static final int SKU_DECORATE_TYPE_NORMAL = 0;
        public static final int SKU_DECORATE_TYPE_SPECIAL_DISCOUNT = 1;
        public static final int SKU_DECORATE_TYPE_PURCHASE_FREE_DAY = 2;

        private String subscriptText;
        private String subscriptLogo;
        private String subscriptBackgroundColor;
        private String subscriptTextColor;
        private String backgroundImage;
        private String sellingPointBackgroundColor;
        /**
         * Stays NORMAL unless getSkuDecorates finds time-limited sale or a positive free-day
         * countdown.
         */
        private int decorateType = SKU_DECORATE_TYPE_NORMAL;
        private String labelImg;

        public String getSubscriptText() {
            return subscriptText;
        }

        public String getSubscriptLogo() {
            return subscriptLogo;
        }

        public String getSubscriptBackgroundColor() {
            return subscriptBackgroundColor;
        }

        public String getSubscriptTextColor() {
            return subscriptTextColor;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getSellingPointBackgroundColor() {
            return sellingPointBackgroundColor;
        }

        public void setSubscriptText(String subscriptText) {
            this.subscriptText = subscriptText;
        }

        public void setSubscriptLogo(String subscriptLogo) {
            this.subscriptLogo = subscriptLogo;
        }

        public void setSubscriptBackgroundColor(String subscriptBackgroundColor) {
            this.subscriptBackgroundColor = subscriptBackgroundColor;
        }

        public void setSubscriptTextColor(String subscriptTextColor) {
            this.subscriptTextColor = subscriptTextColor;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public void setSellingPointBackgroundColor(String sellingPointBackgroundColor) {
            this.sellingPointBackgroundColor = sellingPointBackgroundColor;
        }

        public int getDecorateType() {
            return decorateType;
        }

        public void setDecorateType(int decorateType) {
            this.decorateType = decorateType;
        }

        public String getLabelImg() {
            return labelImg;
        }

        public void setLabelImg(String labelImg) {
            this.labelImg = labelImg;
        }
    }

    /**
     * Exposed through getPurchasePopUpsTitle and getPurchasePopUpsDescription, which return null
     * when this whole object is absent.
     */
    public static class VipPurchasePopUpsText implements Serializable {
        @SerializedName("description")
        public String description;
        @SerializedName("title")
        public String title;
    }

    /**
     * Highest-priority badge source in getSkuDecorates; a non-empty label or labelText also makes
     * applyActivityPurchaseFreeDay true, and a positive countDown selects the free-day decorate
     * type.
     */
    public static class ActivityPopupDto implements Serializable {
        @SerializedName("labelText")
        public String labelText;
        @SerializedName("subscriptLogo")
        public String subscriptLogo;
        @SerializedName("subscriptBackgroundColor")
        public String subscriptBackgroundColor;
        @SerializedName("subscriptTextColor")
        public String subscriptTextColor;
        @SerializedName("pic")
        public String pic;
        @SerializedName("label")
        public String label;
        /**
         * 倒计时
         */
        @SerializedName("countDown")
        public long countDown;
    }

    /**
     * A non-empty bounceScreenImage makes applyPurchaseFreeDay true, and countDown feeds
     * purchaseFreeDayCountDown.
     */
    public static class VipActivityProperty implements Serializable {
        @SerializedName("bounceScreenImage")
        public String bounceScreenImage;
        @SerializedName("labelText")
        public String labelText;
        @SerializedName("countDown")
        public long countDown;
    }

}
