/*
 * Carries the parameters for opening the VIP purchase page: ids, order source, fallback URL, tab
 * choices, animation state flags and the original arguments. buildIdMaterial turns the id and
 * routing fields into an IdMaterial; the flags, the animation view and the original arguments stay
 * here for the page's own use.
 */
package com.ximalaya.ting.android.host.model.payment.commerial.vipSku;

import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * VIP购买页面的跳转参数
 */
public class VipPurchaseData {

    /**
     * An id left unset stays 0 and is passed to IdMaterial as 0.
     */
    private long trackId;
    private long albumId;
    private long vipCategoryId;
    private long vipSpuId;
    private String orderSource;//订单来源
    private String orderSourceValue;//订单来源值
    private String fallBackUrl;
    private int defaultTab = 0;//默认标签页，0不生效
    //提单类型，0不生效
    private int vipTabType = 0;

    private boolean isCurrentSelectTab = true;//是否当前选择的标签页
    private boolean hasShownTimeLimitedDiscountAnimation = false;//是否已经显示了限时红包动画
    private boolean containsTimeLimitedDiscountAnimation = false;//VipPurChase商品中是否包含限时红包


    private boolean showPurchaseFreeDayPopWindow = false;//是否打开VIP页面是显示免费天数提示arrowPopView
    /**
     * Held weakly so this object does not keep the view alive; once the view is collected the
     * getter returns null.
     */
    private WeakReference<View> toShowAnimationView = null; //要显示动画的View对象
    /**
     * 保存原始的Argument
     */
    private Bundle originalArgument;

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getVipCategoryId() {
        return vipCategoryId;
    }

    public void setVipCategoryId(long vipCategoryId) {
        this.vipCategoryId = vipCategoryId;
    }

    public long getVipSpuId() {
        return vipSpuId;
    }

    public void setVipSpuId(long vipSpuId) {
        this.vipSpuId = vipSpuId;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOrderSourceValue() {
        return orderSourceValue;
    }

    public void setOrderSourceValue(String orderSourceValue) {
        this.orderSourceValue = orderSourceValue;
    }

    public String getFallBackUrl() {
        return fallBackUrl;
    }

    public int getDefaultTab() {
        return defaultTab;
    }

    public void setDefaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
    }

    public int getVipTabType() {
        return vipTabType;
    }

    public void setVipTabType(int vipTabType) {
        this.vipTabType = vipTabType;
    }

    public void setFallBackUrl(String fallBackUrl) {
        this.fallBackUrl = fallBackUrl;
    }

    public Bundle getOriginalArgument() {
        return originalArgument;
    }

    public void setOriginalArgument(Bundle originalArgument) {
        this.originalArgument = originalArgument;
    }

    public boolean isCurrentSelectTab() {
        return isCurrentSelectTab;
    }

    public void setCurrentSelectTab(boolean currentSelectTab) {
        isCurrentSelectTab = currentSelectTab;
    }

    public boolean hasShownTimeLimitedDiscountAnimation() {
        return hasShownTimeLimitedDiscountAnimation;
    }

    public void setShownTimeLimitedDiscountAnimation(boolean shownTimeLimitedDiscountAnimation) {
        hasShownTimeLimitedDiscountAnimation = shownTimeLimitedDiscountAnimation;
    }

    public boolean isContainsTimeLimitedDiscountAnimation() {
        return containsTimeLimitedDiscountAnimation;
    }

    public void setContainsTimeLimitedDiscountAnimation(boolean containsTimeLimitedDiscountAnimation) {
        this.containsTimeLimitedDiscountAnimation = containsTimeLimitedDiscountAnimation;
    }

    public View getToShowAnimationView() {
        // Returns null both when no view was ever set and when the view has been
        // garbage-collected.
        return toShowAnimationView==null?null:toShowAnimationView.get();
    }

    public void setToShowAnimationView(View toShowAnimationView) {
        // A null argument is wrapped as well, so the getter then returns null.
        this.toShowAnimationView = new WeakReference<>(toShowAnimationView);
    }

    public boolean isShowPurchaseFreeDayPopWindow() {
        return showPurchaseFreeDayPopWindow;
    }

    public void setShowPurchaseFreeDayPopWindow(boolean showPurchaseFreeDayPopWindow) {
        this.showPurchaseFreeDayPopWindow = showPurchaseFreeDayPopWindow;
    }

    /**
     * Copies the four ids, the fallback URL and the order source into a new IdMaterial. The tab
     * values are applied only when greater than 0, so the 0 default, or any negative value, leaves
     * IdMaterial's own tab settings alone. The order source value and the flags are not copied.
     * Resuming the native dialog is always turned off.
     */
    public IdMaterial buildIdMaterial(){
        IdMaterial idMaterial = new IdMaterial(getAlbumId(), getTrackId(), getVipCategoryId(), getVipSpuId());
        idMaterial.setFallBackUrl(getFallBackUrl());
        idMaterial.setOrderSource(getOrderSource());
        if (defaultTab > 0){
            idMaterial.setDefaultTab(defaultTab);
        }
        if (vipTabType > 0){
            idMaterial.setVipTabType(vipTabType);
        }
        idMaterial.setNeedResumeNativeDialog(false);
        return idMaterial;
    }
}
