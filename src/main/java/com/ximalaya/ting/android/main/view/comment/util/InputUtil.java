/*
 * Builds display text for a saved draft by prefixing a fixed marker and coloring that marker, and
 * optionally the body, with foreground color spans.
 */
package com.ximalaya.ting.android.main.view.comment.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.main.R;

public class InputUtil {
	public static CharSequence getDraftInputText(CharSequence draftText) {
		// Marker color comes from a host color resource; passing -1 as the content color leaves
		// the draft body uncolored.
		return getDraftInputText(draftText, ContextCompat.getColor(ToolUtil.getCtx(), R.color.host_color_ff4444), -1);
	}

	public static CharSequence getDraftInputText(CharSequence draftText, int timeColor, int contentColor) {
		final String head = "[草稿] ";
		// String concatenation turns a null draft into the text "null" after the marker.
		String text = head + draftText;
		SpannableString sp = new SpannableString(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(timeColor);
		sp.setSpan(colorSpan, 0, head.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The body span runs from the end of the marker to the end of the text, and is skipped for
		// an empty draft or a content color of -1.
		if (contentColor != -1 && !TextUtils.isEmpty(draftText)) {
			ForegroundColorSpan contentSpan = new ForegroundColorSpan(contentColor);
			sp.setSpan(contentSpan, head.length(), sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}
}
