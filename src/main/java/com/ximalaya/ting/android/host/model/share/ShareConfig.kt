/*
 * Holds the values used to describe one share, filled through the nested Builder. Callers chain
 * Builder methods, each storing its argument and returning the same Builder. They then call
 * build(), which hands the Builder to the ShareConfig constructor, and that constructor copies
 * every field once. ShareConfig setters are private, so outside code can only read the values
 * afterwards. Unset fields keep their defaults: an empty string for the first eleven, and null for
 * shareTemplate, the three ubt fields and srcCode.
 */
package com.ximalaya.ting.android.host.model.share

/**
 * 分享数据封装
 */
class ShareConfig {

    var title: String? = ""
        private set
    var desc: String? = ""
        private set
    var link: String? = ""
        private set
    var imgUrl: String? = ""
        private set
    /***
     * 分享类型
     */
    var type: String? = ""
        private set
    var dataUrl: String? = ""
        private set
    var channel: String? = ""
        private set
    var srcId: String? = ""
        private set
    var srcType: String? = ""
        private set
    var subType: String? = ""
        private set
    /***
     * 分享渠道
     */
    var shareWay: String? = ""
        private set
    var shareTemplate: String? = null
        private set
    var ubtContentType: String? = null
        private set
    var ubtContentId: String? = null
        private set
    var ubtCurrPage: String? = null
        private set
    var srcCode: String? = null
        private set


    /**
     * Leaves every field at its default, the same result as passing a null builder.
     */
    constructor()

    /**
     * A null builder skips all copying. Otherwise each field is copied as-is, nulls included, so a
     * field whose default is an empty string can still end up null.
     */
    constructor(builder: Builder?) {
        if (builder != null) {
            title = builder.title
            desc = builder.desc
            link = builder.link
            imgUrl = builder.imgUrl
            type = builder.type
            dataUrl = builder.dataUrl
            channel = builder.channel
            srcId = builder.srcId
            srcType = builder.srcType
            subType = builder.subType
            shareWay = builder.shareWay
            shareTemplate = builder.shareTemplate
            ubtContentType = builder.ubtContentType
            ubtContentId = builder.ubtContentId
            ubtCurrPage = builder.ubtCurrPage
            srcCode = builder.srcCode
        }
    }


    /**
     * build() copies values at call time, so changing the Builder afterwards does not alter
     * configs already built from it.
     */
    class Builder  {

        /**
         * Private setters route every change through the chaining methods below.
         */
        var title: String? = ""
            private set
        var desc: String? = ""
            private set
        var link: String? = ""
            private set
        var imgUrl: String? = ""
            private set
        var type: String? = ""
            private set
        var dataUrl: String? = ""
            private set
        var channel: String? = ""
            private set
        var srcId: String? = ""
            private set
        var srcType: String? = ""
            private set
        var subType: String? = ""
            private set
        var shareWay: String? = ""
            private set
        /**
         * Unlike the fields above, these start as null and stay null in the built config unless
         * set.
         */
        var shareTemplate: String? = null
            private set
        var ubtContentType: String? = null
            private set
        var ubtContentId: String? = null
            private set
        var ubtCurrPage: String? = null
            private set
        var srcCode: String? = null
            private set

        /**
         * Every chaining method accepts null, overwrites any earlier value without checks, and
         * returns this.
         */
        fun title(title: String?): Builder {
            this.title = title
            return this
        }
        fun desc(desc: String?): Builder {
            this.desc = desc
            return this
        }
        fun link(link: String?): Builder {
            this.link = link
            return this
        }
        fun imgUrl(imgUrl: String?): Builder {
            this.imgUrl = imgUrl
            return this
        }
        fun type(type: String?): Builder {
            this.type = type
            return this
        }
        fun dataUrl(dataUrl: String?): Builder {
            this.dataUrl = dataUrl
            return this
        }
        fun channel(channel: String?): Builder {
            this.channel = channel
            return this
        }
        fun srcId(srcId: String?): Builder {
            this.srcId = srcId
            return this
        }
        fun srcType(srcType: String?): Builder {
            this.srcType = srcType
            return this
        }
        fun subType(subType: String?): Builder {
            this.subType = subType
            return this
        }
        fun shareWay(shareWay: String?): Builder {
            this.shareWay = shareWay
            return this
        }

        fun shareTemplate(shareTemplate: String?): Builder {
            this.shareTemplate = shareTemplate
            return this
        }

        fun ubtCurrPage(ubtCurrPage: String?): Builder {
            this.ubtCurrPage = ubtCurrPage
            return this
        }

        fun ubtContentType(ubtContentType: String?): Builder {
            this.ubtContentType = ubtContentType
            return this
        }

        fun ubtContentId(ubtContentId: String?): Builder {
            this.ubtContentId = ubtContentId
            return this
        }
        fun srcCode(srcCode: String?): Builder {
            this.srcCode = srcCode
            return this
        }

        /**
         * Each call returns a new ShareConfig holding the Builder's current values.
         */
        fun build(): ShareConfig {
            return ShareConfig(this)
        }

    }

}
