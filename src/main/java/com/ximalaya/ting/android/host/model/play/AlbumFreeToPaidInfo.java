/*
 * Holds an album's free-to-paid access state as mapped by Gson: whether the user has permission,
 * whether it is activated and how many days remain. It also carries up to four optional reminder
 * blocks, each with its own isShow flag and texts. The getters return the fields directly. A block
 * missing from the JSON stays null, so callers must null-check it before reading isShow.
 */
package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;

public class AlbumFreeToPaidInfo {
    @SerializedName("hasPermission")
    public boolean hasPermission;
    @SerializedName("hasActivated")
    public boolean hasActivated;
    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("activeRemainDays")
    public int activeRemainDays;
    @SerializedName("authorizedReminder")
    public AuthorizedReminder authorizedReminder;
    @SerializedName("activateReminder")
    public ActivateReminder activateReminder;
    @SerializedName("openVipReminder")
    public OpenVipReminder openVipReminder;
    @SerializedName("purchaseReminder")
    public PurchaseReminder purchaseReminder;

    public boolean isHasPermission() {
        return hasPermission;
    }

    public boolean isHasActivated() {
        return hasActivated;
    }

    public int getActiveRemainDays() {
        return activeRemainDays;
    }

    public AuthorizedReminder getAuthorizedReminder() {
        return authorizedReminder;
    }

    public ActivateReminder getActivateReminder() {
        return activateReminder;
    }

    public OpenVipReminder getOpenVipReminder() {
        return openVipReminder;
    }

    public PurchaseReminder getPurchaseReminder() {
        return purchaseReminder;
    }

    /**
     * These nested classes are static, so Gson can build them without an outer instance. isShow
     * defaults to false, so a block that is present but lacks the flag still counts as hidden.
     */
    public static class AuthorizedReminder{
        @SerializedName("isShow")
        public boolean isShow;
        @SerializedName("popupButtonContent")
        public String popupButtonContent;
        @SerializedName("popupDescription")
        public String popupDescription;
        @SerializedName("tip")
        public String tip;
    }

    public static class ActivateReminder{
        @SerializedName("isShow")
        public boolean isShow;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("buttonContent")
        public String buttonContent;
        @SerializedName("toast")
        public String toast;
    }

    public static class OpenVipReminder{
        @SerializedName("isShow")
        public boolean isShow;
        @SerializedName("buttonContent")
        public String buttonContent;
        @SerializedName("tip")
        public String tip;
    }

    /**
     * Has the same shape as OpenVipReminder but is a separate type, so the two cannot be swapped.
     */
    public static class PurchaseReminder{
        @SerializedName("isShow")
        public boolean isShow;
        @SerializedName("buttonContent")
        public String buttonContent;
        @SerializedName("tip")
        public String tip;
    }
}
