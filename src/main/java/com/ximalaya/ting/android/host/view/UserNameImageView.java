/*
 * Shows a user avatar that is either an image loaded by the base image view or, when no image URL
 * is set, the user's initials drawn in bold white text over the base drawing. setUserName and
 * setImageAndUserName turn the name into at most two characters with buildInitials and store them
 * in displayText. loadUrl records the URL and blanks displayText when the URL is non-empty. onDraw
 * paints displayText only when it is non-empty.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserNameImageView extends XmImageLoaderView {


    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String imageUrl;
    private String userName = "";
    private String displayText = "";


    public UserNameImageView(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public UserNameImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public UserNameImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 获取姓名图片URL
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 绘制姓名文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(displayText)) {
            return;
        }
        // The smaller side sets the font size; zero means the view has not been measured yet, so
        // nothing is drawn.
        int viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (viewSize == 0) {
            return;
        }
        // 两个字符且含有非ASCII可见字符时使用小字号
        boolean largeText = true;
        if (displayText.length() == 2) {
            for (int i = 0; i < displayText.length(); i++) {
                char c = displayText.charAt(i);
                if (c < 33 || c > 126) {
                    largeText = false;
                    break;
                }
            }
        }
        // A 120-pixel view gives size 60 for "J" or "JS", and 40 when a two-character text has any
        // character outside printable ASCII 33 to 126, such as "小明".
        int textSize = largeText ? viewSize / 2 : viewSize / 3;
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(displayText);
        float x = getMeasuredWidth() / 2 - textWidth / 2;
        // drawText takes a baseline, so y adds half of (ascent height minus descent) to the
        // centre, which centres the glyph box vertically.
        float y = getMeasuredHeight() / 2 + (Math.abs(paint.ascent()) - paint.descent()) / 2;
        canvas.drawText(displayText, x, y, paint);
    }

    /**
     * 设置用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
        // While a URL is set the name is only stored, so a later name change cannot paint text
        // over the image.
        if (!TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // 避免没必要的刷新
        String text = buildInitials(this.userName);
        if (!text.equals(this.displayText)) {
            this.displayText = text;
            invalidate();
        }
    }

    /**
     * 记录URL，URL不为空时不显示姓名文字
     */
    @Override
    public void loadUrl(@Nullable String url) {
        // An empty or null URL leaves displayText as it was; setImageAndUserName fills it before
        // calling here.
        imageUrl = url;
        // 设置了URL，不走绘制逻辑
        if (!TextUtils.isEmpty(imageUrl)) {
            displayText = "";
        }
        super.loadUrl(url);
    }

    /**
     * 同时传入姓名及url，url为空时显示姓名首字母
     */
    public void setImageAndUserName(String url, String userName) {
        this.userName = userName;
        if (TextUtils.isEmpty(url)) {
            displayText = buildInitials(this.userName);
        } else {
            displayText = "";
        }
        loadUrl(url);
    }

    @NonNull
    private String buildInitials(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // 最多返回一个或两个字符
        List<Character> initials = new ArrayList<>(2);
        StringBuilder res = new StringBuilder();

        // Names made only of ASCII letters, digits and separators are read forward; any other
        // character sends the name to the backward branch.
        if (isAllAllowedChars(name)) {
            boolean hasSepBeforeNext = false;
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (isSeparator(c)) {
                    if (initials.size() > 0 && !hasSepBeforeNext) {
                        hasSepBeforeNext = true;
                    }
                } else {
                    if (initials.size() == 0) {
                        initials.add(c);
                    } else if (initials.size() == 1) {
                        initials.add(c);
                        if (hasSepBeforeNext) {
                            break;
                        }
                    } else if (initials.size() == 2 && hasSepBeforeNext) {
                        initials.set(1,c);
                        break;
                    }
                }
            }
            for (Character initial : initials) {
                res.append(initial);
            }
            // 如果去除符号之后是两个字母，以分隔符作为条件必须大写字母
            if (res.length() == 2 && hasSepBeforeNext) {
                return res.toString().toUpperCase();
            }
        } else {
            // Reads from the end, skipping trailing separators and stopping at the next separator
            // or after two characters: "王小明" gives "小明", and "王 明" gives "明".
            for (int i = name.length() - 1; i >= 0; i--) {
                char c = name.charAt(i);
                if (isSeparator(c)) {
                    if (initials.size() < 1) {
                        continue;
                    }
                    break;
                }
                initials.add(0, c);
                if (initials.size() >= 2) {
                    break;
                }
            }
            for (Character initial : initials) {
                res.append(initial);
            }
        }
        return res.toString();
    }

    private boolean isSeparator(char ch) {
        return ch == ' ' || ch == '.' || ch == '·' || ch == '-';
    }

    private boolean isAllAllowedChars(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (isSeparator(c) || isAlphanumeric(c)) {
                continue;
            }
            return false;
        }
        return true;
    }


    private boolean isAlphanumeric(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }


}
