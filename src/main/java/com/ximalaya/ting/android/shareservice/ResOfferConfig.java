/*
 * Read-only set of per-target display overrides, holding a name and an icon resource id for each
 * of Weixin circle, Weixin, Sina, QQ and QQ zone, built through the nested Builder.
 * ShareService.init reads it and applies only names that are non-null and ids above zero to the
 * shared target enum entries, so any field left unset keeps that target's default.
 */
package com.ximalaya.ting.android.shareservice;

/**
 * 外部提供的分享目标配置信息
 */

public class ResOfferConfig {

    /**
     * 名字，不配置保持默认
     */
    private String nWeixinCircle;
    private String nWeixin;
    private String nSina;
    private String nQQ;
    private String nQQZone;
    /**
     * res id, <=0 时保持默认
     */
    private int rWeixinCircle;
    private int rWeixin;
    private int rSina;
    private int rQQ;
    private int rQQZone;

    public String getnWeixinCircle() {
        return nWeixinCircle;
    }

    public String getnWeixin() {
        return nWeixin;
    }

    public String getnSina() {
        return nSina;
    }

    public String getnQQ() {
        return nQQ;
    }

    public String getnQQZone() {
        return nQQZone;
    }

    public int getrWeixinCircle() {
        return rWeixinCircle;
    }

    public int getrWeixin() {
        return rWeixin;
    }

    public int getrSina() {
        return rSina;
    }

    public int getrQQ() {
        return rQQ;
    }

    public int getrQQZone() {
        return rQQZone;
    }

    /**
     * Copies every builder field, so setters called on the builder after create do not change this
     * instance.
     */
    private ResOfferConfig(Builder builder) {
        nWeixinCircle = builder.nWeixinCircle;
        nWeixin = builder.nWeixin;
        nSina = builder.nSina;
        nQQ = builder.nQQ;
        nQQZone = builder.nQQZone;
        rWeixinCircle = builder.rWeixinCircle;
        rWeixin = builder.rWeixin;
        rSina = builder.rSina;
        rQQ = builder.rQQ;
        rQQZone = builder.rQQZone;
    }

    /**
     * Fields start as null and 0, which ShareService.init treats as keeping the default; each
     * setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private String nWeixinCircle;
        private String nWeixin;
        private String nSina;
        private String nQQ;
        private String nQQZone;
        private int rWeixinCircle;
        private int rWeixin;
        private int rSina;
        private int rQQ;
        private int rQQZone;

        /**
         * Each call returns a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ResOfferConfig create() {
            return new ResOfferConfig(this);
        }

        public Builder setnWeixinCircle(String nWeixinCircle) {
            this.nWeixinCircle = nWeixinCircle;
            return this;
        }

        public Builder setnWeixin(String nWeixin) {
            this.nWeixin = nWeixin;
            return this;
        }

        public Builder setnSina(String nSina) {
            this.nSina = nSina;
            return this;
        }

        public Builder setnQQ(String nQQ) {
            this.nQQ = nQQ;
            return this;
        }

        public Builder setnQQZone(String nQQZone) {
            this.nQQZone = nQQZone;
            return this;
        }

        /**
         * No range check here; a negative id is stored and then ignored by ShareService.init.
         */
        public Builder setrWeixinCircle(int rWeixinCircle) {
            this.rWeixinCircle = rWeixinCircle;
            return this;
        }

        public Builder setrWeixin(int rWeixin) {
            this.rWeixin = rWeixin;
            return this;
        }

        public Builder setrSina(int rSina) {
            this.rSina = rSina;
            return this;
        }

        public Builder setrQQ(int rQQ) {
            this.rQQ = rQQ;
            return this;
        }

        public Builder setrQQZone(int rQQZone) {
            this.rQQZone = rQQZone;
            return this;
        }
    }
}
