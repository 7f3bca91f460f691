package com.ximalaya.ting.android.host.view.tips;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.host.view.ShadowView;

import java.lang.ref.WeakReference;

/**
 * One bubble tip shown by NewCustomTipsView, and the state NewCustomTipsView keeps for it while it
 * is shown (position, arrow view, mask).
 */
public class Tip {

    /** Called once the tip has been shown. */
    public interface IShowTipsCallBack {
        void onTipsShowed(PopupWindow window, ViewGroup parent, Tip tip);
    }

    /** The view the tip points at; a tip whose anchor is gone or not visible is skipped. */
    public WeakReference<View> anchorWR;
    /** Key saved once the tip was shown; with autoSaveKey a tip whose key is saved is not shown again. */
    public String key;
    public boolean autoSaveKey = true;
    /** 0: bubble only, 1: bubble and mask, 2: mask only. */
    public int style;
    /** 0: centre aligned, 1: aligned to the right edge of the screen. */
    public int alignmentStyle;

    /** Layout of the bubble; below 0 the common text bubble is used. */
    public int layout = -1;
    /** Bubble view used instead of inflating layout. */
    public View view;
    public String content;
    public boolean boldText;
    public int textColor = Color.WHITE;
    public float textSize = 14;
    public View.OnClickListener onClickListener;
    public PopupWindow.OnDismissListener dismissListener;
    public IShowTipsCallBack showTipsCallBack;
    public int animationStyle;
    public boolean outsideTouchable = true;
    /** Shows the bubble right under the anchor instead of at the computed position. */
    public boolean follow;

    /** 0: above the anchor, 1: below it. */
    public int dir;
    /** Keeps dir even when the bubble does not fit on that side. */
    public boolean disableAdjustDir;
    /** -1: no arrow, 0: centred on the anchor, 1: at the bubble's left, 2: at the bubble's right. */
    public int arrow;
    public int offsetX;
    public int offsetY;
    /** Gap in dp kept to the screen edge when the bubble is pushed back on screen. */
    public int lastPadding;
    /** Top margin of the centred arrow; -1 keeps the layout's. */
    public int arrowTopMargin = -1;
    /** Corner radius of the bubble in dp; 0 gives a plain rectangle. */
    public int backgroundRadius;
    public int backgroundColor = Color.parseColor("#CC000000");

    /** Time before the next tip is shown after this one is dismissed; below 0 stops the queue. */
    public long delay;
    public boolean autoDismiss = true;
    /** Time the tip stays before it is dismissed when autoDismiss is set. */
    public long duration = 3000;

    /** Mask: focus shape, its size and centre (-1 takes the anchor's), margins and corner radius. */
    public int shape;
    public int width = -1;
    public int height = -1;
    public int x = -1;
    public int y = -1;
    public int marginX;
    public int marginY;
    public int shadowRadius;
    public boolean focusClickable = true;

    /** Set while the tip is shown. */
    public int startX;
    public int startY;
    public int arrowX;
    public ImageView arrowView;
    public ShadowView background;
}
