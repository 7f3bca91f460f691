/*
 * Turns a keyword in a text into a clickable span that draws in a given colour without underline.
 * On click it opens a search page for that keyword from the given fragment. A click first passes a
 * repeat-click filter, then notifies the optional listener, then builds the search fragment
 * through the search router.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.SearchActionRouter;

public class CharacterClickSpan extends ClickableSpan {

    BaseFragment2 mFragment;
    String keyword;
    int textColor;
    IClickKeywordListener listener;

    public CharacterClickSpan(BaseFragment2 fragment, String keyword, int color) {
        this.mFragment = fragment;
        this.keyword = keyword;
        this.textColor = color;
    }

    public CharacterClickSpan(BaseFragment2 fragment, String keyword, int color,
                              IClickKeywordListener listener) {
        this.mFragment = fragment;
        this.keyword = keyword;
        this.textColor = color;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A textColor of 0 counts as not set, so the paint keeps the link colour the base class
        // applies.
        super.updateDrawState(ds);
        // 去掉下划线
        ds.setUnderlineText(false);
        // 设置文本的颜色
        if (textColor != 0) {
            ds.setColor(textColor);
        }
    }

    @Override
    public void onClick(View widget) {

        // OneClickHelper returns false for a filtered repeat click, and then neither the listener
        // nor the search runs.
        if (!OneClickHelper.getInstance().onClick(widget)) {
            return;
        }

        if (listener != null) {
            listener.click(keyword);
        }

        // An exception from the router lookup, the cast or building the fragment is printed and
        // swallowed. By then the listener has already been called even though no page opens.
        try {
            // 以关键词打开搜索页并立即搜索
            BaseFragment searchResultFragment = ((SearchActionRouter) Router
                    .getActionRouter("search"))
                    .getFragmentAction().newSearchFragmentByWordAndSearchNow(keyword);
            if (mFragment != null) {
                mFragment.startFragment(searchResultFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IClickKeywordListener{
        void click(String keyword);
    }
}
