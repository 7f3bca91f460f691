package com.ximalaya.ting.android.xmtrace.view;

/** Marks banner views, whose pages are traced as one list. */
public interface IBannerView {
}
