/*
 * Round image view that, while no image URL is set, draws up to two characters from the user name,
 * centered over the image. load stores the URL, clears the overlay text when the URL is non-empty
 * and hands display to ImageManager. setUserName only recomputes the text while no URL is set.
 * getShowText chooses the characters, and onDraw sizes and centers them with one shared paint
 * after the round image is drawn.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持显示用户名的ImageView
 */
public class UserNameRoundImageView extends RoundImageView {
    /**
     * Reused across draws; onDraw sets its text size on every pass and init fixes white bold text.
     */
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mUserName = "";
    private String mImageUrl;
    /**
     * Overlay text; an empty value means onDraw draws only the round image.
     */
    private String mShowText = "";

    public UserNameRoundImageView(Context context) {
        super(context);
        init();
    }

    public UserNameRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserNameRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Returns early while an image URL is stored, and invalidates only when the derived text
     * differs from the current one.
     */
    public void setUserName(String userName) {
        mUserName = userName;
        if (!TextUtils.isEmpty(mImageUrl)) {
            return;
        }
        String showText = this.getShowText(mUserName);
        if (!showText.equals(mShowText)) {
            mShowText = showText;
            invalidate();
        }
    }

    public void load(String imageUrl) {
        mImageUrl = imageUrl;
        // Only a non-empty URL clears the overlay; an empty URL leaves the previous text in place.
        if (!TextUtils.isEmpty(mImageUrl)) {
            mShowText = "";
        }
        ImageManager.from(ToolUtil.getCtx()).displayImage(this, imageUrl, -1);
    }

    /**
     * Decides the overlay text from the URL before calling load, so a missing URL shows the name
     * characters.
     */
    public void displayUserInfo(String imageUrl, String userName) {
        mUserName = userName;
        if (TextUtils.isEmpty(imageUrl)) {
            mShowText = getShowText(mUserName);
        } else {
            mShowText = "";
        }
        load(imageUrl);
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mShowText)) {
            return;
        }
        // Text size derives from the shorter side; a zero value means the view is unmeasured and
        // nothing is drawn.
        int minDimension = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (minDimension == 0) {
            return;
        }
        // 两个字符时只有全部为可见ASCII字符才用大字号
        boolean isEn = true;
        if (mShowText.length() == 2) {
            for (int i = 0; i < mShowText.length(); ++i) {
                char ch = mShowText.charAt(i);
                if (ch < 33 || ch > 126) {
                    isEn = false;
                    break;
                }
            }
        }
        // A 120 px view draws "AB" at size 60 but "三丰" at 40; one-character text always gets the
        // half-size font.
        int textSize = isEn ? minDimension / 2 : minDimension / 3;
        mTextPaint.setTextSize(textSize);
        float textWidth = mTextPaint.measureText(mShowText);
        float x = getMeasuredWidth() / 2 - textWidth / 2;
        // Baseline is half the height plus half of (ascent minus descent), which centers the glyph
        // box vertically.
        float y = getMeasuredHeight() / 2 + (Math.abs(mTextPaint.ascent()) - mTextPaint.descent()) / 2;
        canvas.drawText(mShowText, x, y, mTextPaint);
    }

    /**
     * All-ASCII names (letters, digits, dividers) keep their first two characters, or the first
     * character of each of the first two words: "a bc" gives "AB", "ab cd" gives "AC". Other names
     * keep the last two characters of the last word, e.g. "李 小明" gives "小明".
     */
    private String getShowText(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        List<Character> list = new ArrayList<>(2);
        StringBuilder showText = new StringBuilder();
        boolean allEnglish = isAllEnglishWord(userName);
        boolean hasDivider = false;
        if (allEnglish) {
            for (int i = 0; i < userName.length(); i++) {
                char ch = userName.charAt(i);
                if (isDividerSymbol(ch)) {
                    if (list.size() > 0 && !hasDivider) {
                        hasDivider = true;
                    }
                } else {
                    if (list.size() == 0) {
                        list.add(ch);
                    } else if (list.size() == 1) {
                        list.add(ch);
                        if (hasDivider) {
                            break;
                        }
                    } else if (list.size() == 2) {
                        if (hasDivider) {
                            list.set(1, ch);
                            break;
                        }
                    }
                }
            }
        } else {
            // Scans from the end, prepending characters; a divider found once a character is kept
            // stops the scan.
            for (int i = userName.length() - 1; i >= 0; --i) {
                char ch = userName.charAt(i);
                if (isDividerSymbol(ch)) {
                    if (list.size() >= 1) {
                        break;
                    }
                } else {
                    list.add(0, ch);
                    if (list.size() >= 2) {
                        break;
                    }
                }
            }
        }
        for (char showChar : list) {
            showText.append(showChar);
        }
        // Uppercasing needs a divider seen after the first kept character and exactly two
        // characters, e.g. "john smith" becomes "JS".
        if (allEnglish && showText.length() == 2 && hasDivider) {
            return showText.toString().toUpperCase();
        }
        return showText.toString();
    }

    private boolean isAllEnglishWord(String text) {
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (!isDividerSymbol(ch) && !isEnglishChar(ch)) {
                return false;
            }
        }
        return true;
    }

    private boolean isDividerSymbol(char ch) {
        // The middle dot '·' counts as a word divider alongside space, full stop and hyphen.
        return ch == ' ' || ch == '.' || ch == '·' || ch == '-';
    }

    private boolean isEnglishChar(char ch) {
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9';
    }
}
