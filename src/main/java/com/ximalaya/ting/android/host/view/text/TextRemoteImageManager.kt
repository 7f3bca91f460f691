/*
 * Replaces tags written as angle brackets around short Chinese names with inline image spans,
 * looking up each tag's URL in a dictionary fetched from the server and keeping downloaded,
 * resized bitmaps in a byte-bounded LRU cache. A tag with no cached bitmap gets a placeholder
 * span, and one download per tag starts. Views showing placeholders are held weakly in a waiting
 * list. When a download lands on the UI thread, every waiting view is re-rendered from the cache.
 * Tags resolve only once the dictionary has arrived, so text converted before the first successful
 * request keeps its raw tags. Views other than TextView are written and read through registered
 * IViewAutoSetMethod handlers.
 */
package com.ximalaya.ting.android.host.view.text

import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.LruCache
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.play.CustomEmojiModel
import com.ximalaya.ting.android.host.util.view.CenterAlignImageSpan
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import java.lang.ref.WeakReference
import java.util.regex.Pattern

/**
 * 将含有网络图片tag的文本进行图片替换
 */
object TextRemoteImageManager {

    /**
     * 图片Tag格式正则
     */
    private val IMAGE_TAG_PATTERN = Pattern.compile("<([\u4e00-\u9fa5][0-9\u4e00-\u9fa5]{0,7})>")

    /**
     * 占位图片资源
     */
    @DrawableRes
    private val mPlaceHolderImage = R.drawable.host_ic_quick_comment_placeholder_emoji

    /**
     * 图片规定宽度
     */
    private val mImageWidth = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 20F)

    /**
     * 上一次请求字典的时间
     */
    private var mLastDictionaryRequestTime: Long = 0

    /**
     * 正在加载的图片集合
     */
    private val mLoadingImageTags = LinkedHashSet<String>()

    /**
     * 正在加载中的View集合
     */
    private val mLoadingViews = ArrayList<WeakReference<View>>()

    /**
     * 是否已获取过Dictionary
     */
    private var mDictionaryObtained = false

    /**
     * 图片Dictionary
     */
    private val mImageDictionary = LinkedHashMap<String, String>()

    /**
     * 已下载图片的缓存
     */
    private val mLoadedImageCache = object : LruCache<String, Bitmap>(10 * 1024 * 1024) {

        // Measures entries in bytes, so the 10 MiB limit counts pixel memory: a 60×60 ARGB_8888
        // bitmap costs 14400 bytes, allowing roughly 728 of them.
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.byteCount
        }

        // Nothing happens on eviction; the tag misses the cache on its next lookup and is
        // downloaded again.
        override fun entryRemoved(evicted: Boolean, key: String, oldValue: Bitmap, newValue: Bitmap?) {

        }

    }

    /**
     * View自定义替换内容的方法集合
     */
    private val mViewAutoSetMethods = ArrayList<IViewAutoSetMethod>()

    /**
     * 直接将含有图片tag的文本转换为带有Span的文本并设置到View上
     *
     * 1.如果是TextView，直接设置转换后的文本
     * 2.如果不是TextView，需要先通过addViewAutoSetMethod(..)添加对应的IViewAutoSetMethod
     *
     * 图片未下载完成时先显示占位图，下载完成后会刷新正在加载中的View
     */
    @JvmStatic
    fun convertRemoteImageText2Span(view: View?, rawText: CharSequence?) {
        // Returns before the dictionary check, so empty text never triggers a dictionary request.
        if (rawText.isNullOrEmpty()) {
            return
        }

        // Only starts the request; the first calls after startup match no dictionary entries and
        // leave the text unchanged.
        checkRequestDictionary()

        // An incoming SpannableString is reused, so spans are added to the caller's own object
        // rather than to a copy.
        val displaySpanStr = if (rawText is SpannableString) rawText else SpannableString(rawText)

        val matcher = IMAGE_TAG_PATTERN.matcher(rawText)
        while (matcher.find()) {
            val tagStr = matcher.group()

            // Keys are stored as "<name>", so the whole match including brackets is the lookup
            // key; tags not in the dictionary stay as plain text.
            val url = mImageDictionary[tagStr] ?: continue

            // A recycled bitmap is treated like a miss and goes through the
            // placeholder-and-download path.
            val bitmap = mLoadedImageCache[tagStr]
            if (bitmap == null || bitmap.isRecycled) {
                //显示一个占位图
                if (view != null) {
                    // Registered before the in-flight check, so a view whose tag is already being
                    // downloaded by another view is still refreshed when that download completes.
                    addViewToLoadingCache(view)
                }
                val placeholderDrawable = ContextCompat.getDrawable(BaseApplication.getMyApplicationContext(), mPlaceHolderImage)
                if (placeholderDrawable != null) {
                    placeholderDrawable.setBounds(0, 0, mImageWidth, mImageWidth)
                    // The span covers the whole tag range, so the bracketed name is drawn as a
                    // single image instead of as characters.
                    displaySpanStr.setSpan(CenterAlignImageSpan(placeholderDrawable), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                // One download per tag; later texts with the same tag only get the placeholder and
                // wait.
                if (mLoadingImageTags.contains(tagStr)) {
                    continue
                }

                mLoadingImageTags.add(tagStr)
                if (view != null) {
                    addViewToLoadingCache(view)
                }

                //开始下载并设置Span
                ImageManager.from(BaseApplication.getMyApplicationContext()).downloadBitmap(url) { _, bitmapFromWeb ->
                    HandlerManager.postOnUIThread {
                        // Cleared even on failure, so a failed tag is downloaded again on a later
                        // conversion; failures do not refresh the waiting views.
                        mLoadingImageTags.remove(tagStr)
                        if (bitmapFromWeb != null) {
                            // Stored already scaled, so every later cache hit can be used as a
                            // span without resizing again.
                            mLoadedImageCache.put(tagStr, getScaledBitmap(bitmapFromWeb))
                            convertCachedViews()
                        }
                    }
                }

                continue
            }

            displaySpanStr.setSpan(CenterAlignImageSpan(bitmap), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // With a null view, spans are built and downloads start, but nothing is displayed; a view
        // that is not a TextView and has no matching handler is also left unchanged.
        if (view is TextView) {
            view.text = displaySpanStr
        } else if (view != null) {
            for (autoMethod in mViewAutoSetMethods) {
                if (autoMethod.isMyType(view)) {
                    autoMethod.setView(view, displaySpanStr)
                    break
                }
            }
        }
    }

    /**
     * !!! 强烈推荐使用convertRemoteImageText2Span(..)
     */
    @JvmStatic
    fun getSpannedString(rawText: CharSequence?): SpannableString {
        // Returns a new empty object instead of null, so callers never get a null return.
        if (rawText.isNullOrEmpty()) {
            return SpannableString("")
        }
        val displaySpanStr = if (rawText is SpannableString) rawText else SpannableString(rawText)
        setSpan(displaySpanStr, rawText)
        return displaySpanStr
    }

    /**
     * !!! 强烈推荐使用convertRemoteImageText2Span(..)
     */
    @JvmStatic
    fun getSpannedStringBuilder(rawText: CharSequence?): SpannableStringBuilder {
        if (rawText.isNullOrEmpty()) {
            return SpannableStringBuilder("")
        }
        val displaySpanSBuilder = if (rawText is SpannableStringBuilder) rawText else SpannableStringBuilder(rawText)
        setSpan(displaySpanSBuilder, rawText)
        return displaySpanSBuilder
    }

    /**
     * !!! 强烈推荐使用convertRemoteImageText2Span(..)
     */
    @JvmStatic
    fun setSpan(spanStr: Spannable, rawText: CharSequence) {
        // Registers no view, so callers that want a refresh after a download must call
        // checkAddViewToLoadingCache afterward, once this method has marked the tags as loading.
        checkRequestDictionary()

        val matcher = IMAGE_TAG_PATTERN.matcher(rawText)
        while (matcher.find()) {
            val tagStr = matcher.group()

            val url = mImageDictionary[tagStr] ?: continue

            val bitmap = mLoadedImageCache[tagStr]
            if (bitmap == null || bitmap.isRecycled) {
                val displaySpanStr = spanStr

                //显示一个占位图
                val placeholderDrawable = ContextCompat.getDrawable(BaseApplication.getMyApplicationContext(), mPlaceHolderImage)
                if (placeholderDrawable != null) {
                    placeholderDrawable.setBounds(0, 0, mImageWidth, mImageWidth)
                    displaySpanStr.setSpan(CenterAlignImageSpan(placeholderDrawable), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                if (mLoadingImageTags.contains(tagStr)) {
                    continue
                }

                mLoadingImageTags.add(tagStr)

                //开始下载并设置Span
                ImageManager.from(BaseApplication.getMyApplicationContext()).downloadBitmap(url) { _, bitmapFromWeb ->
                    HandlerManager.postOnUIThread {
                        mLoadingImageTags.remove(tagStr)
                        if (bitmapFromWeb != null) {
                            mLoadedImageCache.put(tagStr, getScaledBitmap(bitmapFromWeb))
                            convertCachedViews()
                        }
                    }
                }

                continue
            }

            spanStr.setSpan(CenterAlignImageSpan(bitmap), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 若文本中含有正在加载的图片tag，则将View加入正在加载中的View集合
     */
    @JvmStatic
    fun checkAddViewToLoadingCache(view: View, rawText: CharSequence) {
        // Only tags currently in the loading set count; call this after setSpan has started the
        // downloads, or the view is never registered.
        val matcher = IMAGE_TAG_PATTERN.matcher(rawText)
        while (matcher.find()) {
            val tagStr = matcher.group()
            if (mLoadingImageTags.contains(tagStr)) {
                addViewToLoadingCache(view)
                break
            }
        }
    }

    /**
     * 用已下载的图片刷新正在加载中的View，已完成的View从集合中移除
     */
    private fun convertCachedViews() {
        val iterator = mLoadingViews.iterator()
        while (iterator.hasNext()) {
            val weakView = iterator.next()
            val view = weakView.get()
            // Starts as true, so a view that has been collected, or one that is not a TextView and
            // has no matching handler, is dropped from the list.
            var isFinished = true
            if (view != null) {
                if (view is TextView) {
                    // Re-reads the view's current text, so spans are rebuilt from whatever the
                    // view shows now, not from the text first passed in.
                    isFinished = convertRemoteImageText2SpanUseCache(view, view.text)
                } else {
                    for (autoMethod in mViewAutoSetMethods) {
                        if (autoMethod.isMyType(view)) {
                            isFinished = convertRemoteImageText2SpanUseCache(view, autoMethod.getViewText(view))
                            break
                        }
                    }
                }
            }

            if (isFinished) {
                iterator.remove()
            }
        }
    }

    /**
     * 利用已缓存的数据填充新的View
     */
    private fun convertRemoteImageText2SpanUseCache(view: View, rawText: CharSequence?): Boolean {
        // Empty text returns false, which keeps the view waiting until a later pass finds text in
        // it.
        if (rawText.isNullOrEmpty()) {
            return false
        }
        val displaySpanStr = if (rawText is SpannableString) rawText else SpannableString(rawText)
        var haveNotFinishedTag = false
        val matcher = IMAGE_TAG_PATTERN.matcher(rawText)
        while (matcher.find()) {
            val tagStr = matcher.group()

            // A tag that is still downloading keeps the view in the waiting list; its placeholder
            // span from the earlier pass is left in place.
            if (mLoadingImageTags.contains(tagStr)) {
                haveNotFinishedTag = true
                continue
            }

            val bitmap = mLoadedImageCache[tagStr]
            // Failed or unknown tags are skipped without counting as unfinished, so they do not
            // hold the view in the list forever.
            if (bitmap == null || bitmap.isRecycled) {
                continue
            }

            displaySpanStr.setSpan(CenterAlignImageSpan(bitmap), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (view is TextView) {
            view.text = displaySpanStr
        } else {
            for (autoMethod in mViewAutoSetMethods) {
                if (autoMethod.isMyType(view)) {
                    autoMethod.setView(view, displaySpanStr)
                    break
                }
            }
        }
        // True means no tag in the text is still downloading, so convertCachedViews can drop this
        // view.
        return !haveNotFinishedTag
    }

    /**
     * 添加到正在加载中的View集合
     */
    private fun addViewToLoadingCache(view: View) {
        // The same pass removes references whose views were collected, so the list does not keep
        // growing with dead entries.
        val iterator = mLoadingViews.iterator()
        var haveAdded = false
        while (iterator.hasNext()) {
            val weakView = iterator.next()
            val loadedView = weakView.get()
            if (loadedView == null) {
                iterator.remove()
                continue
            }
            if (loadedView == view) {
                haveAdded = true
                break
            }
        }
        if (!haveAdded) {
            mLoadingViews.add(WeakReference(view))
        }
    }

    /**
     * 将下载下来的原始图片缩放成规定宽度的图片
     */
    private fun getScaledBitmap(rawBitmap: Bitmap): Bitmap {
        val bitmap = rawBitmap
        val destWidth = mImageWidth
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        // Width and height are scaled separately to the same target; with a 60 px target, a 120×60
        // source scales by 0.5 and 1.0 to give 60×60, so the aspect ratio is not kept.
        matrix.postScale(destWidth.toFloat() / width, destWidth.toFloat() / height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * 检查是否需要请求字典
     */
    private fun checkRequestDictionary() {
        if (mDictionaryObtained) {
            return
        }
        // Throttles retries to once every five minutes; the stored time starts at 0, so the first
        // call after startup always sends a request.
        if (System.currentTimeMillis() - mLastDictionaryRequestTime < 5 * 60 * 1000L) {
            return
        }

        requestDictionaryData()
    }

    /**
     * 向接口请求字典
     */
    @JvmStatic
    fun requestDictionaryData() {
        // Set before the request is sent, so calls made while it is pending fall inside the
        // five-minute window and do not send duplicates.
        mLastDictionaryRequestTime = System.currentTimeMillis()
        CommonRequestM.getCustomEmojisDictionary(object : IDataCallBack<List<CustomEmojiModel>?> {

            override fun onSuccess(data: List<CustomEmojiModel>?) {
                // Set even when the list is empty, so an empty reply stops all further automatic
                // requests.
                mDictionaryObtained = true
                if (data.isNullOrEmpty()) {
                    return
                }
                for (emojiModel in data) {
                    // Entries missing a name or a URL are skipped; a later entry with the same
                    // name overwrites the earlier one.
                    if (emojiModel.name.isNullOrEmpty() || emojiModel.url.isNullOrEmpty()) {
                        continue
                    }
                    mImageDictionary["<${emojiModel.name}>"] = emojiModel.url
                }
            }

            // Errors leave mDictionaryObtained false, so checkRequestDictionary retries once five
            // minutes have passed since this request.
            override fun onError(code: Int, message: String?) {

            }
        })
    }

    /**
     * 非TextView的一些需要手动处理图片Span的接口
     */
    interface IViewAutoSetMethod {
        /**
         * Serves as the identity used by addViewAutoSetMethod to reject a second handler of the
         * same type.
         */
        fun getMethodType(): Int

        /**
         * Handlers are checked in registration order, and the first one that accepts the view is
         * used.
         */
        fun isMyType(view: View): Boolean

        /**
         * Used during a refresh to read back the text the handler last set, so tags still loading
         * can be found again.
         */
        fun getViewText(view: View): CharSequence

        /**
         * 设置转换处理后的文本
         * @param view Tips : 一定要传是否有效判断，因为view可能从viewGroup中被移除了
         */
        fun setView(view: View, newContent: SpannableString)
    }

    /**
     * 添加一个非TextView类型自定义设置View的实现接口
     */
    @JvmStatic
    fun addViewAutoSetMethod(autoMethod: IViewAutoSetMethod) {
        // Registration is posted, so a conversion run before the posted block executes does not
        // yet see this handler.
        HandlerManager.postOnUIThread {
            var haveAdded = false
            for (method in mViewAutoSetMethods) {
                if (autoMethod.getMethodType() == method.getMethodType()) {
                    haveAdded = true
                    break
                }
            }

            if (!haveAdded) {
                mViewAutoSetMethods.add(autoMethod)
            }
        }
    }

}
