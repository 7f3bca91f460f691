/*
 * Finds text enclosed in 《 and 》 and appends a span for each match to the caller's list, which it
 * also returns. A stack of opening marks pairs each 》 with the nearest unmatched 《. The stack is
 * an instance field that is cleared and reused on each call, so one instance must not serve two
 * calls at once.
 */
package com.ximalaya.ting.android.host.socialModule;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.List;
import java.util.Stack;

/**
 * 《》匹配
 */
public class CharacterMatcher {

    private Stack<StackModel> stack = new Stack<>();

    public List<SpanBean> fetchMatch(List<SpanBean> spanBeans, String text) {
        if (text == null)
            return spanBeans;

        // Scanning starts at the first 《, so a 》 before it is never seen. If either mark is
        // missing, the list comes back unchanged.
        int startIndex = text.indexOf("《");
        int endIndex = text.indexOf("》");
        if (startIndex == -1 || endIndex == -1) {  //表示没有找到《》 跳过
            return spanBeans;
        }

        stack.clear();
        while (startIndex < text.length()) {
            if (text.charAt(startIndex) == '《') {
                stack.push(new StackModel(text.charAt(startIndex), startIndex));
            } else if (text.charAt(startIndex) == '》') {
                if (stack.size() != 0) {   //与栈顶的《配对
                    StackModel stackModel = stack.pop();
                    if (stackModel != null && stackModel.letter == '《') {
                        String searchKeyWord = text.substring(stackModel.start + 1, startIndex);
                        // Example: in 《a《b》c》 the inner 》 pops the second 《 and keeps b. The outer
                        // 》 pops the first 《, but a《b》c contains marks and is skipped. Empty text
                        // and text spanning a line break are also skipped.
                        if (!TextUtils.isEmpty(searchKeyWord) && !searchKeyWord.contains("《") && !searchKeyWord.contains("》") && !searchKeyWord.contains("\n")) {
                            // Once the list holds 100 entries, counting any the caller passed in,
                            // it is emptied and returned, so an over-long text ends with no spans
                            // at all.
                            if (spanBeans.size() >= 100) {  //超过100不做任何处理
                                spanBeans.clear();
                                return spanBeans;
                            }
                            // start is the index just after 《 and end is the index of 》, so
                            // text.substring(start, end) equals keyword.
                            spanBeans.add(new SpanBean(stackModel.start + 1, startIndex, searchKeyWord));
                        }
                    }
                }
            }
            startIndex++;
        }
        return spanBeans;
    }

    static class StackModel {
        public StackModel(char letter, int start) {
            this.letter = letter;
            this.start = start;
        }

        char letter;
        int start;
    }

    public static class SpanBean {
        public SpanBean(int startIndex, int endIndex, String keyword) {
            this.start = startIndex;
            this.end = endIndex;
            this.keyword = keyword;
        }

        public int start;
        public int end;
        public String keyword;
    }
}
