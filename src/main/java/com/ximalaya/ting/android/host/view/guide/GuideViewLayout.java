package com.ximalaya.ting.android.host.view.guide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows guide steps one after another: a dimmed GuideView with the step's hole and the step's
 * picture. A tap moves on to the next step; after the last one the layout hides itself and tells
 * the listener.
 */
public class GuideViewLayout extends FrameLayout {

    public interface OnGuideFinishedListener {
        void guideFinished();
    }

    private final List<GuideModel> guides = new ArrayList<>();
    private int current = -1;
    private OnGuideFinishedListener listener;
    private GuideView guideView;
    private ImageView imageView;

    public GuideViewLayout(Context context) {
        super(context);
        init();
    }

    public GuideViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        guideView = new GuideView(getContext());
        addView(guideView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(getContext());
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStep(current + 1);
            }
        });
    }

    /** Appends steps; null entries are dropped. */
    public void addGuideOperation(List<GuideModel> list) {
        if (list == null) {
            return;
        }
        for (GuideModel model : list) {
            if (model != null) {
                guides.add(model);
            }
        }
    }

    /** Shows the first step, or finishes at once when there is none or the activity is gone. */
    public void startGuide(OnGuideFinishedListener listener, Activity activity) {
        this.listener = listener;
        if (activity == null || activity.isFinishing()) {
            showStep(guides.size());
            return;
        }
        showStep(0);
    }

    private void showStep(final int index) {
        current = index;
        if (index >= guides.size()) {
            setVisibility(GONE);
            guides.clear();
            current = -1;
            if (listener != null) {
                OnGuideFinishedListener l = listener;
                listener = null;
                l.guideFinished();
            }
            return;
        }
        setVisibility(VISIBLE);
        // Hole and picture positions are on screen; the layout's own position is known only once
        // it is laid out.
        post(new Runnable() {
            @Override
            public void run() {
                if (current != index) {
                    return;
                }
                GuideModel model = guides.get(index);
                int[] location = new int[2];
                getLocationOnScreen(location);
                guideView.setGuideHoleModels(Collections.singletonList(model.toHoleModel(location[0], location[1])));
                guideView.invalidate();
                if (model.imageRes != 0) {
                    imageView.setImageResource(model.imageRes);
                    imageView.setVisibility(VISIBLE);
                    LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
                    lp.leftMargin = model.imageLeft - location[0];
                    lp.topMargin = model.imageTop - location[1];
                    imageView.setLayoutParams(lp);
                } else {
                    imageView.setVisibility(GONE);
                }
            }
        });
    }
}
