/*
 * Builds one horizontal row of recommendation tags inside a LinearLayout, choosing a styled
 * TextView or, for corner-badge tags, an ImageView for each ShowTag and tinting icons and text by
 * a theme constant. As it adds each view, bindTagsView adds up an estimated width in pixels from
 * margins, icon sizes, padding and measured text. When that total reaches the container width, it
 * trims the tag list and calls itself again on the same layout, which it clears first. For exactly
 * two tags with a shrinkable one, it waits for layout and decides from measured widths. Three
 * icons are cached in object fields shared by all callers and are tinted only through copies.
 */
package com.ximalaya.ting.android.host.util

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.model.recommend.ShowTag
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import kotlin.math.max
import kotlin.math.min

object RecommendShowTagsUtilNew {

    /**
     * Theme values pick the tag text color in bindTagsView; THEME_SHOWTAG2 changes only plain tag
     * color, and chip and score tags treat it like THEME_DEFAULT.
     */
    const val THEME_DEFAULT = 0

    const val THEME_WHITE = 1

    const val THEME_IP = 2

    const val THEME_SHOWTAG2 = 3

    /**
     * One of the four types marked canZip, so in a two-tag overflow this tag is the one allowed to
     * shrink with an ellipsis.
     */
    const val TYPE_ALBUM_TITLE = "albumTitle"

    //播放量
    const val TYPE_COUNT_PLAY: String = "count/play"

    private const val TYPE_DURATION: String = "duration"

    //角标
    private const val TYPE_JIAOBIAO: String = "jiaobiao"

    /**
     * Type given to subtitle tags built from subtitle1 and subtitle2; it falls through to the
     * plain-text branch.
     */
    const val TYPE_OTHER = "other"

    /**
     * Cached icons are shared by every view that shows them, so each bind draws a tinted copy
     * (tintedCopy) and rows bound in another theme keep their own color.
     */
    private var mAnchorNameDrawable: Drawable? = null

    /**
     * Loaded lazily on the first duration tag, mutated, and given 10dp square bounds once;
     * clearDrawableCache resets it.
     */
    private var mDurationDrawable: Drawable? = null

    private var mPlayDrawable: Drawable? = null

    /**
     * Passes empty subtitles, so an empty or null tag list just hides the layout and returns
     * false.
     */
    fun bindTagsViewWhiteTheme(
        warpLayout: LinearLayout?,
        tags: List<ShowTag>?,
        containerWidthInPx: Int,
    ): Boolean {
        return bindTagsView(warpLayout, tags, containerWidthInPx, "", "", THEME_WHITE)
    }

    /**
     * Same as the full overload with THEME_DEFAULT.
     */
    fun bindTagsView(
        warpLayout: LinearLayout?,
        tags: List<ShowTag>?,
        containerWidthInPx: Int,
        subtitle1: String?,
        subtitle2: String?
    ): Boolean {
        return bindTagsView(warpLayout, tags, containerWidthInPx, subtitle1, subtitle2, THEME_DEFAULT)
    }

    /**
     * Returns false for a null layout, for nothing to show, and when three or more tags overflow;
     * otherwise returns true, including after other trimming rebinds that this call starts.
     */
    fun bindTagsView(
        warpLayout: LinearLayout?,
        tags: List<ShowTag>?,
        containerWidthInPx: Int,
        subtitle1: String?,
        subtitle2: String?,
        themeEnum: Int
    ): Boolean {
        if (warpLayout == null) {
            return false
        }
        // With no tags the layout is hidden, and non-empty subtitles become TYPE_OTHER tags that
        // are bound instead. For example, subtitle1 "A" and an empty subtitle2 rebind with one
        // tag, which makes the layout visible again.
        if (tags == null || tags.isEmpty()) {
            ViewStatusUtil.setVisible(View.GONE, warpLayout)
            if (!TextUtils.isEmpty(subtitle1) || !TextUtils.isEmpty(subtitle2)) {
                val showTags = ArrayList<ShowTag>()
                if (!TextUtils.isEmpty(subtitle1)) {
                    val showTag = ShowTag()
                    showTag.tag = subtitle1
                    showTag.type = TYPE_OTHER
                    showTags.add(showTag)
                }
                if (!TextUtils.isEmpty(subtitle2)) {
                    val showTag = ShowTag()
                    showTag.tag = subtitle2
                    showTag.type = TYPE_OTHER
                    showTags.add(showTag)
                }
                // The recursive call always gets a non-empty list, so it takes the normal path and
                // cannot come back here.
                if (showTags.size > 0) {
                    return bindTagsView(warpLayout, showTags, containerWidthInPx, "", "", themeEnum)
                }
            }
            return false
        }
        warpLayout.gravity = Gravity.CENTER_VERTICAL
        warpLayout.orientation = LinearLayout.HORIZONTAL
        // Rebinding reuses this layout, so old views must go before new ones are added, or trimmed
        // tags would stay on screen.
        warpLayout.removeAllViews()
        ViewStatusUtil.setVisible(View.VISIBLE, warpLayout)

        // Estimated row width in pixels, compared with containerWidthInPx after the loop.
        var realWidth: Float = 0f
        var shouldCheckAutoSpace = false
        val viewList = ArrayList<View>()
        tags.forEachIndexed { index, showTag ->
            if ((showTag.type != null) && (showTag.tag != null) && !TextUtils.isEmpty(showTag.tag)) {
                val tag = showTag.tag
                var currentView: View
                when {
                    showTag.type == TYPE_JIAOBIAO -> {
                        currentView = ImageView(warpLayout.context)
                        currentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                    }

                    else -> {
                        currentView = TextView(warpLayout.context).apply {
                            gravity = Gravity.CENTER_VERTICAL or Gravity.START
                            maxLines = 1
                            textSize = 12f
                            includeFontPadding = false
                            contentDescription = tag
                        }
                    }
                }

                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                // Only the last position in tags gets no 8dp end margin; the margin counts toward
                // realWidth too.
                val isLastItem = index == tags.size - 1
                if (!isLastItem) {
                    realWidth += BaseUtil.dp2px(BaseApplication.mAppInstance, 8f)
                    layoutParams.marginEnd = BaseUtil.dp2px(BaseApplication.mAppInstance, 8f)
                }

                warpLayout.addView(currentView, layoutParams)
                viewList.add(currentView)
                // Only TYPE_JIAOBIAO makes an ImageView, and its branch never touches spanUtils,
                // so the !! uses below always see a TextView's builder.
                val spanUtils: SpanUtils? = if (currentView is TextView) SpanUtils.with(currentView) else null
                // Default color for text and icon tint; chip and score branches pick their own
                // colors instead.
                val tagColor = when (themeEnum) {
                    THEME_WHITE -> {
                        R.color.host_color_99ffffff
                    }

                    THEME_IP -> {
                        R.color.host_color_8f8f8f_66666b
                    }

                    THEME_SHOWTAG2 -> {
                        R.color.host_color_8d8d91
                    }

                    else -> {
                        R.color.host_color_cc8d8d91
                    }
                }
                when (showTag.type) {
                    TYPE_DURATION -> {
                        // 11dp covers the 10dp icon plus the 1dp space appended after it.
                        realWidth += BaseUtil.dp2px(BaseApplication.mAppInstance, 11f)
                        if (mDurationDrawable == null) {
                            mDurationDrawable =
                                currentView.context.resources
                                    .getDrawable(R.drawable.host_recommend_author_duration_tag_icon)
                                    .mutate()
                            // Bounds are set only when the icon is cached; tintedCopy copies them
                            // to each tinted instance.
                            mDurationDrawable!!.setBounds(
                                0,
                                0,
                                BaseUtil.dp2px(BaseApplication.mAppInstance, 10f),
                                BaseUtil.dp2px(BaseApplication.mAppInstance, 10f)
                            )
                        }

                        mDurationDrawable?.let {
                            spanUtils!!.appendVerticalCenterImage(tintedCopy(it, currentView.resources.getColor(tagColor)), true) //true：图标与文字上下居中
                                .appendSpace(BaseUtil.dp2px(BaseApplication.mAppInstance, 1f))
                        }
                        spanUtils!!.append(showTag.tag!!)
                            .setForegroundColor(currentView.resources.getColor(tagColor))
                    }
                    "anchorName" -> {
                        realWidth += BaseUtil.dp2px(BaseApplication.mAppInstance, 11f)
                        if (mAnchorNameDrawable == null) {
                            mAnchorNameDrawable =
                                currentView.context.resources
                                    .getDrawable(R.drawable.host_recommend_author_name_tag_icon)
                                    .mutate()
                            mAnchorNameDrawable!!.setBounds(
                                0,
                                0,
                                BaseUtil.dp2px(BaseApplication.mAppInstance, 10f),
                                BaseUtil.dp2px(BaseApplication.mAppInstance, 10f)
                            )
                        }

                        mAnchorNameDrawable?.let {
                            spanUtils!!.appendVerticalCenterImage(tintedCopy(it, currentView.resources.getColor(tagColor)), true) //true：图标与文字上下居中
                                .appendSpace(BaseUtil.dp2px(BaseApplication.mAppInstance, 1f))
                        }
                        spanUtils!!.append(showTag.tag!!)
                            .setForegroundColor(currentView.resources.getColor(tagColor))
                    }
                    TYPE_COUNT_PLAY -> {
                        // 10dp is the icon alone, because no space follows the play icon.
                        realWidth += BaseUtil.dp2px(BaseApplication.mAppInstance, 10f)
                        if (mPlayDrawable == null) {
                            mPlayDrawable =
                                currentView.context.resources
                                    .getDrawable(R.drawable.host_recommend_play_count_tag_icon)
                                    .mutate()
                            mPlayDrawable!!.setBounds(
                                0,
                                0,
                                BaseUtil.dp2px(BaseApplication.mAppInstance, 10f),
                                BaseUtil.dp2px(BaseApplication.mAppInstance, 10f)
                            )
                        }

                        try {
                            // A numeric value replaces the tag text with a friendly count before
                            // the text is measured. A null value, zero or negative count keeps the
                            // original text. A non-numeric value throws, is caught, and leaves the
                            // text unchanged. The model itself is changed.
                            val count = showTag.value?.toLong() ?: 0
                            if (count > 0) {
                                showTag.tag = StringUtil.getFriendlyNumStrNew(count)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        mPlayDrawable?.let {
                            spanUtils!!.appendVerticalCenterImage(tintedCopy(it, currentView.resources.getColor(tagColor)), true)
                        }
                        spanUtils!!.append(showTag.tag!!)
                            .setForegroundColor(currentView.resources.getColor(tagColor))

                        //图标没有文字描述，用contentDescription补成一句完整的话
                        currentView.contentDescription = "播放量" + showTag.tag
                    }
                    TYPE_JIAOBIAO -> {
                        // Height is fixed at 16dp and width is 16dp times the value ratio, so a
                        // value of "2.5" gives 40dp; a missing or unparsable value gives width 0.
                        currentView.layoutParams.height = BaseUtil.dp2px(BaseApplication.mAppInstance, 16f)
                        currentView.layoutParams.width =
                            (BaseUtil.dp2px(BaseApplication.mAppInstance, 16f) * (showTag.value?.toFloatOrNull() ?: 0f)).toInt()
                        realWidth += currentView.layoutParams.width.toFloat()

                        if (currentView is ImageView) {
                            currentView.scaleType = ImageView.ScaleType.FIT_XY
                        }
                        val bitmapSizeInDp = (16 * (showTag.value?.toFloatOrNull() ?: 0f)).toInt()
                        // Requests a bitmap sized from the same ratio, 40 by 16 dp in that
                        // example. A null bitmap hides the view, but its width already added to
                        // realWidth stays counted.
                        ImageManager.from(currentView.context).displayImageNotIncludeDownloadCacheSizeInDp(
                            currentView as? ImageView,
                            showTag.tag,
                            -1,
                            bitmapSizeInDp,
                            16
                        ) { _, bitmap ->
                            if (bitmap == null) {
                                currentView.visibility = View.GONE
                            }
                        }
                    }
                    "summary", "customTitle", TYPE_ALBUM_TITLE, "socialTag" -> {
                        // canZip stays set on the ShowTag itself, and the two-tag overflow check
                        // later reads it back through the view tag.
                        showTag.canZip = true
                        shouldCheckAutoSpace = true
                        spanUtils!!.append(showTag.tag!!)
                            .setForegroundColor(currentView.resources.getColor(tagColor))
                    }
                    "rankNo", "count/subscribe" -> {
                        currentView.setPadding(
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 6f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 2f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 6f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 1.5f)
                        )
                        // 12dp matches the 6dp left and 6dp right padding just set.
                        realWidth += BaseUtil.dp2px(BaseApplication.mAppInstance, 12f)
                        if (currentView is TextView) {
                            currentView.textSize = 10f
                        }

                        // Each theme sets the chip background and text color together;
                        // THEME_SHOWTAG2 gets the default pair.
                        val resId = when (themeEnum) {
                            THEME_WHITE -> {
                                currentView.setBackgroundResource(R.drawable.host_4corner_0bffffff)
                                R.color.host_color_99ffffff
                            }
                            THEME_IP -> {
                                currentView.setBackgroundResource(R.drawable.host_4corner_0bffffff)
                                R.color.host_color_8f8f8f_66666b
                            }
                            else -> {
                                currentView.setBackgroundResource(R.drawable.host_2corner_f4f5f6_272c31)
                                R.color.host_color_637eb6
                            }
                        }

                        spanUtils!!.append(showTag.tag!!)
                            .setForegroundColor(currentView.resources.getColor(resId))
                            .setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD))
                    }
                    "scoreTag", "award" -> {
                        // 16dp covers the two 8dp-wide bracket images around the text.
                        realWidth += BaseUtil.dp2px(BaseApplication.mAppInstance, 16f)
                        currentView.setPadding(
                            0,
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 2f),
                            0,
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 1.5f)
                        )
                        // Adds 2 for the two one-unit spaces beside the text.
                        realWidth += 2
                        if (currentView is TextView) {
                            currentView.textSize = 11.5f
                        }
                        val floatScore = showTag.value?.toDoubleOrNull() ?: 0.0
                        // The value is scaled by 100 before picking a color, so "4.5" becomes 450
                        // and "abc" becomes 0.
                        val score = (floatScore * 100).toInt()

                        // The white theme wins over everything, then award uses a fixed color, and
                        // only scoreTag in other themes uses the score-based color.
                        val color = if (themeEnum == THEME_WHITE) {
                            currentView.context.resources.getColor(R.color.host_color_99ffffff)
                        } else if (showTag.type == "award") {
                            currentView.context.resources.getColor(R.color.host_color_b08f68)
                        } else {
                            AlbumRateColorUtil.getScoreLabelColor(score)
                        }

                        // The bracket images are loaded fresh and mutated for every score tag, so
                        // their color filters never reach other views.
                        val left = currentView.resources.getDrawable(R.drawable.host_recommend_tags_score_left).mutate()
                        left.setBounds(
                            0,
                            0,
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 8f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 14f)
                        )

                        val right = (currentView.resources.getDrawable(R.drawable.host_recommend_tags_score_right)).mutate()
                        right.setBounds(
                            0,
                            0,
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 8f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 14f)
                        )

                        left.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                        right.setColorFilter(color, PorterDuff.Mode.SRC_IN)

                        spanUtils!!.appendVerticalCenterImage(left, true)
                            .appendSpace(1)
                            .append(showTag.tag!!)
                            .setForegroundColor(color)
                            .setTypeface(Typeface.DEFAULT_BOLD)
                            .appendSpace(1)
                            .appendVerticalCenterImage(right, true)
                    }
                    else -> {
                        spanUtils!!.append(showTag.tag!!)
                            .setForegroundColor(currentView.resources.getColor(tagColor))
                    }
                }
                // Measured after the branch so the text size (10 or 11.5) and any rewritten play
                // count are in effect; padding and icons were counted separately above.
                if (currentView is TextView) {
                    realWidth +=
                        getRealWidth(
                            currentView,
                            showTag.tag
                        )
                }

                // Applies the built spans to the TextView; ImageViews have no builder and skip
                // this.
                spanUtils?.create()

                // Stores the model on the view so the deferred two-tag check can read canZip from
                // it.
                currentView.setTag(R.id.host_id_recommend_show_tag_tv, showTag)
            }

        }

        // One visible view is never trimmed; it only gets an end ellipsis and the call returns
        // true whatever its width.
        if (viewList.size == 1) {
            viewList.forEach {
                if (it is TextView) {
                    it.ellipsize = TextUtils.TruncateAt.END
                }
            }
            return true
        }

        // The row fits only while the estimate is strictly below the container width.
        if (containerWidthInPx - realWidth > 0) {
            return true
        } else {
            // With three or more tags the second one is dropped and the rest rebound. For example,
            // [a, b, c, d] becomes [a, c, d], and this call returns false whatever the rebind
            // reports.
            if (tags.size >= 3) {
                //三个及以上超出，则去掉第二个标签，重新计算
                val tagList = ArrayList<ShowTag>()
                tags.forEachIndexed { index, showTag ->
                    if (index != 1) {
                        tagList.add(showTag)
                    }
                }
                bindTagsView(warpLayout, tagList, containerWidthInPx, subtitle1, subtitle2, themeEnum)
                return false
            } else if (tags.size == 2 && shouldCheckAutoSpace) {

                // Two tags overflow and at least one is shrinkable, so the deferred checks below
                // decide from real measured widths.
                if ((viewList[0].getTag(R.id.host_id_recommend_show_tag_tv) is ShowTag) &&
                    viewList[1].getTag(R.id.host_id_recommend_show_tag_tv) is ShowTag
                ) {
                    val firstTag =
                        viewList[0].getTag(R.id.host_id_recommend_show_tag_tv) as ShowTag
                    val secondTag =
                        viewList[1].getTag(R.id.host_id_recommend_show_tag_tv) as ShowTag
                    // A shrinkable first tag takes the leftover space through weight 1, on a
                    // single ellipsized line, so the second tag keeps its full width.
                    if (firstTag.canZip) {
                        (viewList[0] as? TextView)?.ellipsize = TextUtils.TruncateAt.END
                        (viewList[0].layoutParams as? LinearLayout.LayoutParams)?.apply {
                            weight = 1f
                        }

                        (viewList[0] as? TextView)?.setSingleLine()
                        viewList[1].post {

                            // Runs after layout. With a 1080px container, if the second view plus
                            // 8dp exceeds 918px, or the first view has been squeezed to zero
                            // width, only the second tag is rebound.
                            if (viewList[1].measuredWidth + BaseUtil.dp2px(BaseApplication.mAppInstance, 8f) > containerWidthInPx * 0.85
                                || viewList[0].measuredWidth == 0
                            ) {
                                //放不下时去掉第一个标签，重新计算
                                val tagList = ArrayList<ShowTag>()
                                tagList.addAll(tags)
                                tagList.removeFirst()
                                if (tagList.size > 0) {
                                    bindTagsView(
                                        warpLayout,
                                        tagList,
                                        containerWidthInPx,
                                        subtitle1,
                                        subtitle2,
                                        themeEnum
                                    )
                                }

                            }
                        }

                    } else {
                        (viewList[1] as? TextView)?.ellipsize = TextUtils.TruncateAt.END
                        // Otherwise the second view is ellipsized. If the first view plus 8dp
                        // exceeds 85% of the container, or the second view collapses to zero, the
                        // last tag is dropped.
                        viewList[0].post {
                            if (viewList[0].measuredWidth + BaseUtil.dp2px(BaseApplication.mAppInstance, 8f) > containerWidthInPx * 0.85
                                || viewList[1].measuredWidth == 0
                            ) {
                                //放不下时去掉最后一个标签，重新计算
                                val tagList = ArrayList<ShowTag>()
                                tagList.addAll(tags)
                                tagList.removeLast()
                                if (tagList.size > 0) {
                                    bindTagsView(
                                        warpLayout,
                                        tagList,
                                        containerWidthInPx,
                                        subtitle1,
                                        subtitle2,
                                        themeEnum
                                    )
                                }
                            }
                        }
                    }

                }
            } else {
                // Any other overflow, such as two tags with none shrinkable, drops the last tag.
                // The rebind happens only if a tag remains.
                val tagList = ArrayList<ShowTag>()
                tagList.addAll(tags)
                tagList.removeLast()
                if (tagList.size > 0) {
                    bindTagsView(warpLayout, tagList, containerWidthInPx, subtitle1, subtitle2, themeEnum)
                }
            }
        }
        // Reached when the row fits, after a two-tag check is scheduled, or after the last tag is
        // dropped.
        return true
    }

    /**
     * Builds an independent instance from the cached icon's constant state, so tinting never
     * recolors the cached icon or other views that use it. If there is no constant state, the icon
     * itself is tinted. Bounds are copied because a new drawable starts without the cached 10dp
     * size.
     */
    private fun tintedCopy(icon: Drawable, color: Int): Drawable {
        val copy = icon.constantState?.newDrawable()?.mutate() ?: icon
        copy.bounds = icon.bounds
        copy.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        return copy
    }

    //提供接口手动清除图标缓存
    fun clearDrawableCache() {
        // The next bind that needs each icon loads it again from resources and sets its 10dp
        // bounds again.
        mAnchorNameDrawable = null
        mDurationDrawable = null
        mPlayDrawable = null
    }

    /**
     * Uses the TextView's own paint, so the result follows whatever text size was set before the
     * call; empty or null text counts as 0.
     */
    private fun getRealWidth(textView: TextView, textString: String?): Float {
        if (TextUtils.isEmpty(textString)) {
            return 0f
        }

        return textView.paint.measureText(textString)
    }

    /**
     * @param alpha 百分比1.00--->0.00
     */
    private fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        // Clamps the alpha to 0–255 and replaces the top byte. For example, alpha 0.5 gives 127,
        // so base 0xFF8D8D91 becomes 0x7F8D8D91; values above 1 clamp to 255.
        val a = min(255, max(0, (alpha * 255).toInt()))
        return (a shl 24) + (baseColor and 0xffffff)
    }

    /**
     * Returns true for empty text or a null view. Otherwise it compares the text width, measured
     * with the view's current paint, against the container width in pixels.
     */
    fun canShowOneLine(
        textView: TextView?,
        textString: String?,
        containerWidthInPx: Int
    ): Boolean {
        if (TextUtils.isEmpty(textString) || textView == null) {
            return true
        }
        return textView.paint.measureText(textString) <= containerWidthInPx
    }
}
