/*
 * Shows a room announcement banner, collapses long text, and animates it away after a delay.
 * initView binds the views once and wires a click that opens an announcement dialog, from which an
 * edit dialog can be opened. setAnnounceContent stores the raw text, renders it with emotion
 * images, and waits for the next pre-draw to record the text and detail widths. It then calls
 * toggleText, which uses formatText to cut text longer than six lines so an ellipsis and the
 * detail view fit. Ten seconds after the latest update, hideTask shrinks, fades and moves the
 * banner toward the anchor view, then hides it and pulses the anchor. setAnnounceContent only
 * stores the text until initView has bound the views.
 */
package com.ximalaya.chitchat.fragment.room.components.whiteboard;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.chitchat.dialog.EditAnnouncementDlg;
import com.ximalaya.chitchat.dialog.RoomAnnounceDialogFragment;
import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.view.keyboard.Utils;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnnounceComponent {
    private ViewGroup mClAnnounceView;//View
    private View mAnchorView;//View the announcement moves toward when hidden
    private TextView mTvAnnounceContent;//Announcement message content
    private TextView mTvAnnounceIc;//Broadcast speaker
    private TextView mTvAnnounceDetail;//tv expand
    private boolean mMeasured = false;//Have you finished measuring
    /**
     * Width of the content TextView, recorded at the first pre-draw that sees a non-zero width; it
     * is the layout width in formatText and the line limit in ensureLastLineEndIndex.
     */
    private int mTextTotalWidth;//Visible View Width
    private int mTvDetailWidth;//Width of the detail TextView
    private boolean                       mIsExpand     = true;//Has it been opened
    /**
     * Stops a second hide animation from starting while one runs; it is reset when the animation
     * ends or new content arrives.
     */
    private boolean isHideAnimationStart = false;//Whether the hide animation is running
    private CharSequence mExpandText;
    /**
     * Text shown when the announcement overflows; formatText sets it to the full text when it
     * fits.
     */
    private CharSequence mCollapseText;
    /**
     * Matches a bracketed run with no nested brackets, e.g. "[smile]" in "hi[smile]!"; each match
     * is then checked against the known emotion names.
     */
    private Pattern pEmotion = Pattern.compile("\\[[^\\[\\]]*]");
    /**
     * Text with more lines than this is cut, and its last visible line is index mMaxLines - 1,
     * i.e. 5.
     */
    private int mMaxLines = 6;
    private int mLineSpaceExtra = BaseUtil.dp2px(ToolUtil.getCtx(), 1);
    private String mOriginText;
    private String ELLIPSE = "...";
    private int anchorViewId;

    /**
     * Initialize the announcement views
     *
     * @param anchorViewId id of the view the announcement moves toward when hidden
     */
    public void initView(final BaseFragment2 fragment, int anchorViewId) {
        // Runs once: after the views are bound, later calls keep the first views and listener.
        if (mClAnnounceView != null || fragment == null) {
            return;
        }
        View parent = fragment.getView();
        // If chit_ll_announce exists it becomes the animated root and chit_cl_announce inside it
        // is made visible; otherwise chit_cl_announce is the root itself.
        if ((mClAnnounceView = parent.findViewById(R.id.chit_ll_announce)) == null) {
            mClAnnounceView = parent.findViewById(R.id.chit_cl_announce);
        } else {
            parent.findViewById(R.id.chit_cl_announce).setVisibility(View.VISIBLE);
        }
        mTvAnnounceContent = parent.findViewById(R.id.chit_tv_announcement_content);
        mTvAnnounceIc = parent.findViewById(R.id.chit_tv_announcement_ic);
        if (anchorViewId != 0) {
            mAnchorView = parent.findViewById(anchorViewId);
        }
        mAnchorView = parent.findViewById(anchorViewId);
        mTvAnnounceDetail = parent.findViewById(R.id.chit_tv_announcement_detail);
        //Click to view details
        parent.findViewById(R.id.chit_cl_announce).setOnClickListener(v -> {
            // The helper drops rapid repeat clicks, but the tracking event below still fires on
            // every click.
            if (OneClickHelper.getInstance().onClick(v)) {
                // mOriginText is read at click time, so the dialog shows the latest text; its
                // callback opens the edit dialog for the current room.
                RoomAnnounceDialogFragment.newInstance(mOriginText, () -> {
                    new EditAnnouncementDlg(RoomStateManager.getInstance().getCurrentRoomId(), mOriginText, false).show(fragment.getChildFragmentManager(), "EditAnnouncementDlg");
                    return null;
                }).show(fragment.getChildFragmentManager(), "RoomAnnounceDialogFragment");
            }
            new XMTraceApi.Trace()//Click to view more
                    .click(66429)
                    .put("roomId", String.valueOf(RoomStateManager.getInstance().getCurrentRoomId()))
                    .put("currPage", "\u623f\u95f4\u8be6\u60c5\u9875")
                    .put("xmRequestId", UUID.randomUUID().toString())
                    .put("exploreType", "1")
                    .put("isDuplicateView", "2")
                    .createTrace();
        });
    }

    /**
     * Update Announcement Status
     *
     * @param str announcement text
     */
    public void setAnnounceContent(String str) {
        // Stored before the bound check because the pre-draw measurement and formatText read it
        // later.
        this.mOriginText = str;
        if (mClAnnounceView == null) {
            return;
        }
        Animation hideAnimation = mClAnnounceView.getAnimation();
        if (hideAnimation != null) {
            // The listener is removed first so clearing the old animation cannot run
            // onAnimationEnd, which would hide the banner and shake the anchor.
            hideAnimation.setAnimationListener(null);
            mClAnnounceView.clearAnimation();
        }
        isHideAnimationStart = false;
        // INVISIBLE keeps the banner in layout so the TextView gets a real width in the next pass;
        // with GONE it may measure as 0 and the measurement would be skipped.
        mClAnnounceView.setVisibility(View.INVISIBLE);//Occupied Invisibility
        // The full text is set first so the next layout pass has content; toggleText replaces it
        // with the collapsed text if needed.
        updateAnnounce(str);
        if (mTvAnnounceContent.getViewTreeObserver() != null) {
            // One-shot listener that removes itself on the first pre-draw; if the width is still
            // 0, toggleText is not called and the banner stays INVISIBLE.
            mTvAnnounceContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mTvAnnounceContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    //Only measure once the view has a width
                    if (mTvAnnounceContent.getWidth() != 0) {
                        mTextTotalWidth = mTvAnnounceContent.getWidth();
                        mTvDetailWidth = mTvAnnounceDetail.getWidth();
                        mMeasured = true;
                        toggleText();
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
        //Remove previous timing and send the timing 10s again
        HandlerManager.removeCallbacks(hideTask);
        HandlerManager.postOnUIThreadDelay(hideTask, 10000);
    }

    private void updateAnnounce(CharSequence str) {
        // Null or empty text hides the banner and takes no space.
        if (TextUtils.isEmpty(str)) {
            mClAnnounceView.setVisibility(View.GONE);
            return;
        }
        // Indents only the first line by 44dp, leaving room at its start; later lines have a zero
        // margin.
        LeadingMarginSpan.Standard indentLStyle = new LeadingMarginSpan.Standard(BaseUtil.dp2px(ToolUtil.getCtx(), 44), 0);
        SpannableString showString = new SpannableString(str); // The String of tv
        Matcher matcher = pEmotion.matcher(str);

        EmotionUtil emotionUtil = EmotionUtil.getInstance();
        Context context = ToolUtil.getCtx();
        while (matcher.find()) {
            String group = matcher.group();
            // Unknown bracket names stay as plain text; known ones are drawn as an image over the
            // match range.
            if (emotionUtil.isEmotionName(group)) {
                Drawable drawable = ContextCompat.getDrawable(context, emotionUtil.getEmotionIconId(group));
                if (drawable != null) {
                    // The icon is scaled to half its intrinsic width and height.
                    Bitmap bitmap = BitmapUtils.getBitmap(drawable, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);

                    Utils.MultiLineImageSpan imageSpan = new Utils.MultiLineImageSpan(context, bitmap);

                    showString.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Attached to the first character; the early return guarantees at least one character
        // exists.
        showString.setSpan(indentLStyle, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvAnnounceContent.setText(showString);
    }

    /**
     * Collapse the announcement text if it is too long, then show it
     */
    public void toggleText() {
        // formatText also refreshes mCollapseText, which is rendered when it returns true.
        boolean mustOverlay = formatText(mOriginText);
        if (mustOverlay) {
            mTvAnnounceDetail.setVisibility(View.VISIBLE);
            updateAnnounce(mCollapseText);
            showAnnounceVisible();
        } else {
            mTvAnnounceDetail.setVisibility(View.GONE);
            updateAnnounce(mOriginText);
            // Empty text leaves the banner as updateAnnounce set it, GONE.
            if (!TextUtils.isEmpty(mOriginText)) {
                showAnnounceVisible();
            }
        }
    }

    private void showAnnounceVisible() {
        // The exposure event is logged only when the banner changes from hidden to visible, not
        // when it is already showing.
        if (mClAnnounceView.getVisibility() != View.VISIBLE) {
            new XMTraceApi.Trace()
                    .setMetaId( 66430)
                    .setServiceId( "slipPage")
                    .put("roomId", String.valueOf(RoomStateManager.getInstance().getCurrentRoomId()))
                    .put("xmRequestId", UUID.randomUUID().toString())
                    .put("exploreType", "1")
                    .put("currPage", "\u623f\u95f4\u8be6\u60c5\u9875")
                    .put("isDuplicateView", "2")
                    .createTrace();
        }
        mClAnnounceView.setVisibility(View.VISIBLE);
    }

    /**
     * Measuring TextView
     *
     * @param text Original
     * @return whether the text exceeds the max lines and was collapsed with an ellipsis
     */
    public boolean formatText(CharSequence text) {
        // Null is measured as empty, which lays out as one line and counts as fitting.
        text = text == null ? "" : text;
        TextPaint pp = mTvAnnounceContent.getPaint();
        SpannableString measured = new SpannableString(text);
        if (measured.length() > 0) {
            // The measuring copy gets the same 44dp first-line indent as the display so line
            // breaks agree; emotion tags are measured as plain characters here.
            measured.setSpan(new LeadingMarginSpan.Standard(BaseUtil.dp2px(ToolUtil.getCtx(), 44), 0), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Measured at the recorded view width with a 1.015 line-spacing multiplier plus the 1dp
        // extra.
        StaticLayout layout = new StaticLayout(measured, pp, mTextTotalWidth, Layout.Alignment.ALIGN_NORMAL,
                1.015f, mLineSpaceExtra, false);
        // When it fits, the content wraps its width, the detail view is hidden, and both texts
        // equal the input.
        if (layout.getLineCount() <= mMaxLines) {
            mTvAnnounceContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTvAnnounceDetail.setVisibility(View.GONE);
            //When it doesn't exceed, you need to set the final value
            mCollapseText = text;
            mExpandText = text;
            return false;
        }
        mTvAnnounceContent.getLayoutParams().width = mTextTotalWidth;
        mTvAnnounceDetail.setVisibility(View.VISIBLE);
        // Start and end of the sixth line, clamped so start ≤ end ≤ length.
        int start = layout.getLineStart(mMaxLines - 1);
        int end = layout.getLineEnd(mMaxLines - 1);
        if (start < 0) start = 0;
        if (end > text.length()) end = text.length();
        if (start > end) start = end;
        CharSequence dots = text.subSequence(start, end);
        float lineWidth = dots == null ? 0 : pp.measureText(dots, 0, dots.length());
        //Width reserved at the end of the last line for the ellipsis and the detail view
        int roomNameViewWidth = (int) pp.measureText(this.ELLIPSE + "  ") + mTvDetailWidth + BaseUtil.dp2px(ToolUtil.getCtx(), 12);
        // When the sixth line plus the reserve reaches the full width, breakText counts from the
        // line end how many characters fit in the reserve, and end moves back by that count. For a
        // 1000px line of 20px characters with a 116px reserve, that is 5 characters.
        // ensureLastLineEndIndex then trims further if needed.
        end = ensureLastLineEndIndex(pp, start, lineWidth + roomNameViewWidth >= this.mTextTotalWidth ? end - pp.breakText(this.mOriginText.substring(0, end), start, end, false, roomNameViewWidth + 0.0f, null) : end, roomNameViewWidth, new StringBuilder(ELLIPSE));
        SpannableStringBuilder newText = new SpannableStringBuilder();
        // The collapsed text is the original up to end followed by "...".
        newText.append(mOriginText.subSequence(0, end));
        newText.append(ELLIPSE);
        mCollapseText = newText;
        return true;
    }

    /**
     * Trims one character at a time from endIndex until the reserve plus the width of the line
     * slice with "  ..." fits mTextTotalWidth, then returns that end. For example, 116 + 900 =
     * 1016 > 1000 drops one character and measures again. b is only scratch space and is cleared
     * before returning.
     */
    protected int ensureLastLineEndIndex(TextPaint pp, int lineStartIndex, int endIndex, int maxLineWidthNoNeedEllipse, StringBuilder b) {
        String oldText = this.mOriginText.toString();
        do {
            b.setLength(0);
            b.append(oldText.substring(lineStartIndex, endIndex));
            b.append("  ");
            b.append(this.ELLIPSE);
            if (((float) maxLineWidthNoNeedEllipse) + pp.measureText(b.toString()) > ((float) this.mTextTotalWidth)) {
                endIndex--;
            } else {
                b.setLength(0);
                return endIndex;
            }
        } while ((((float) maxLineWidthNoNeedEllipse) + pp.measureText(b.toString())) + 0.0f > ((float) this.mTextTotalWidth));
        b.setLength(0);
        return endIndex;
    }

    private void startHideAnimation() {
        // Skips when the views are unbound, when the banner is not visible (GONE when empty,
        // INVISIBLE before measurement), or when a hide animation is already running.
        if (mClAnnounceView == null || mClAnnounceView.getVisibility() != View.VISIBLE
                || isHideAnimationStart) {
            return;
        }
        isHideAnimationStart = true;
        AnimationSet animationSet = new AnimationSet(true);
        Rect clRect = new Rect();
        mClAnnounceView.getGlobalVisibleRect(clRect);
        // Shrinks to zero about its own center over 1500 ms, together with the move and fade
        // below.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);

        // Default move: shifts the banner center to 100dp left of the screen's right edge,
        // computed as the target x minus left + width / 2.
        int x = DeviceUtil.getScreenWidth(ToolUtil.getCtx()) - clRect.width() / 2 - clRect.left
                - BaseUtil.dp2px(ToolUtil.getCtx(), 100);
        if (mAnchorView != null && mAnchorView.getVisibility() == View.VISIBLE) {
            Rect anchorRect = new Rect();
            mAnchorView.getGlobalVisibleRect(anchorRect);
            // With a visible anchor, the centers align: for an anchor centered at 940 and a banner
            // centered at 340, x = 600.
            x = anchorRect.width() / 2 + anchorRect.left - clRect.width() / 2 - clRect.left;
        }
        // Moves the banner center to 50dp below the top of the screen.
        int y = BaseUtil.dp2px(ToolUtil.getCtx(), 50) - clRect.top - clRect.height() / 2;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, y);
        translateAnimation.setDuration(1500);
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1500);
        animationSet.addAnimation(alphaAnimation);
        mClAnnounceView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isHideAnimationStart = false;
                if (mClAnnounceView == null) {
                    return;
                }
                // A view animation does not change layout, so the banner is hidden explicitly once
                // it ends.
                mClAnnounceView.setVisibility(View.GONE);
                shakeAnchorView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Posted by setAnnounceContent with a 10 s delay and cancelled there before each repost.
     */
    private Runnable hideTask = () -> startHideAnimation();

    private void shakeAnchorView() {
        if (mAnchorView != null && mAnchorView.getVisibility() == View.VISIBLE) {
            // Pulses the visible anchor to 0.8 scale and back on both axes over 300 ms,
            // decelerating with a factor of 6.
            ValueAnimator anim = ObjectAnimator.ofFloat(mAnchorView, "scaleX", new float[]{1f, 0.8f, 1f}).setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator(6.0f));
            anim.start();
            ValueAnimator anim2 = ObjectAnimator.ofFloat(mAnchorView, "scaleY", new float[]{1f, 0.8f, 1f}).setDuration(300);
            anim2.setInterpolator(new DecelerateInterpolator(6.0f));
            anim2.start();
        }
    }
}
