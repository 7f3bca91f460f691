package com.ximalaya.ting.android.host.view.edittext;

import android.text.Editable;
import android.text.SpannableStringBuilder;

/**
 * Editable factory of HighlightSpanEditText: the text it edits is a SpannableStringBuilder made
 * from the given text with all its spans, so emotion pictures and highlights set on the text
 * survive setText.
 */
public final class EmojiEditableFactory extends Editable.Factory {
    private static final EmojiEditableFactory INSTANCE = new EmojiEditableFactory();

    private EmojiEditableFactory() {
    }

    public static EmojiEditableFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        return new SpannableStringBuilder(source == null ? "" : source);
    }
}
