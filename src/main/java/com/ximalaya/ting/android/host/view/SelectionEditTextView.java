/*
 * Extends AppCompatEditText to handle "#title#" topic tags, bracketed emoji codes and one lottery
 * block at the start of the text. Typing a single '#' opens a hot-topic list fragment. Its result
 * comes back through onFinishCallback, which inserts the title, records its id in topicMaps and
 * restyles the whole text with refreshEditTextUi. spanBeanList holds the offset and length of each
 * topic match and is rebuilt after every edit. onSelectionChanged and the delete-key handler read
 * it so the cursor does not stop inside a topic and a topic is deleted whole. The lottery block
 * carries a LotterySpan, which findInLotterySpanRange locates so that selection and deletion treat
 * the block as one unit.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.FeedActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.community.InteractiveSpanBean;
import com.ximalaya.ting.android.host.model.feed.community.HotTopicParam;
import com.ximalaya.ting.android.host.util.common.SpanUtils;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.view.keyboard.Utils;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectionEditTextView extends AppCompatEditText implements IFragmentFinish {
    /**
     * Matches a '#', one or more non-'#' characters, then a closing '#'; in "a #x# b #y#" it finds
     * "#x#" and "#y#". Callers cut the title by dropping the first and last character of each
     * match rather than reading the group.
     */
    private static Pattern topicPattern = Pattern.compile("#([^#]+)#");
    private static final String TOPIC_STRING = "#";
    private OnDelKeyEventListener delKeyEventListener;
    private InputMethodManager mMethodManager;
    /**
     * Sent as jumpFrom when typing '#' opens the topic list; onFinishCallback compares the
     * returned jumpFrom with it to decide whether to remove that typed '#'.
     */
    private static int FROM_KEYBOARD = 2;
    /**
     * Host used to start the topic list; while null, typing '#' opens nothing.
     */
    private BaseFragment2 fragment;
    private Context mContext;
    private OnTopicSelectedListener mTopicSelectedListener;
    /**
     * Matches '[' then any run of non-bracket characters then ']'; only names that EmotionUtil
     * recognises are turned into images.
     */
    private static Pattern pEmotion = Pattern.compile("\\[[^\\[\\]]*]");
    private List<OnSelectionChangeListener> onSelectionChangeListeners;
    private OnEditTextWatcherListener mOnEditTextWatcherListener;
    private String contentType;
    private boolean canSupportTopic = false;
    /**
     * When false, a topic whose id is already in topicMaps is ignored, and both topic maps are
     * rebuilt from the text after every edit.
     */
    private boolean canSupportSameTopic = true;
    /**
     * Topic title without '#' mapped to topic id; titles that were never picked resolve to 0
     * through getTopicIdFromMap.
     */
    private HashMap<String, Long> topicMaps;
    /**
     * One SpanBean per topic match in the current text, in match order; start and length include
     * both '#' characters.
     */
    private List<InteractiveSpanBean.SpanBean> spanBeanList = new ArrayList<>();
    /**
     * Titles that OnTopicSelectedListener reports as linked to an activity; refreshEditTextUi
     * gives these a separate colour.
     */
    private ArrayMap<String, Long> activityTopicMaps;

    //抽奖相关
    private Pattern lotteryPattern;
    /**
     * Set by appendLottery and cleared on deletion; blocks a second lottery and tells
     * getLotteryCleanText whether to strip it.
     */
    private boolean hasAddLottery = false;
    private boolean canSupportLottery = false;
    private OnLotteryChangeListener lotteryChangeListener;
    /**
     * Block bounds captured in beforeTextChanged, before the edit moves the span, so onTextChanged
     * can test the edit start against the old bounds.
     */
    private int[] lotterySpanRange;
    private Drawable lotteryDrawable;
    private String lotteryText = "";

    public SelectionEditTextView(Context context) {
        super(context);
        init(context);
    }

    public SelectionEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectionEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this; it installs the delete-key handler used by
     * SelectInputConnection and registers the internal text watcher.
     */
    public void init(Context context) {
        mContext = context;
        topicMaps = new HashMap<>();
        activityTopicMaps = new ArrayMap<>();
        mMethodManager = SystemServiceManager.getInputMethodManager(context);
        setDelKeyEventListener(mDelKeyEventListener);
        addTextChangedListener(editTextWatcherListener);
    }

    public void setFragment(BaseFragment2 fragment){
        this.fragment = fragment;
    }

    public void setContentType(String contentType){
        this.contentType = contentType;
    }

    public void setCanSupportTopic(boolean canSupport){
        canSupportTopic = canSupport;
    }

    public void setCanSupportLottery(boolean canSupportLottery){
        this.canSupportLottery = canSupportLottery;
    }

    public void setCanSupportSameTopic(boolean canSupportSameTopic){
        this.canSupportSameTopic = canSupportSameTopic;
    }

    /**
     * Returns 0 for an unknown title or a missing map, so hand-typed topics are stored with id 0
     * in spanBeanList.
     */
    public Long getTopicIdFromMap(String topicTitle){
        if (topicMaps == null || topicMaps.get(topicTitle) == null){
            return 0L;
        }
        return topicMaps.get(topicTitle);
    }

    public void putTopicIdToMap(String topicTitle, long id){
        if (topicMaps == null){
            topicMaps = new HashMap<>();
        }
        topicMaps.put(topicTitle, id);
    }

    /**
     * Receives the topic chosen in the hot-topic list. It inserts " title " at the cursor, stores
     * the id under the title with '#' removed, and then restyles the text.
     */
    @Override
    public void onFinishCallback(Class<?> cls, int requestFlag, Object... notifyMessage) {
        // The keyboard is shown again for this request even when no result came back, because this
        // step runs before the empty check.
        if (requestFlag == Configure.FeedFragmentId.DYNAMIC_HOT_TOPIC_LIST_FRAGMENT) {
            InputMethodManager imm = mMethodManager;
            if (imm != null )
                imm.showSoftInput(SelectionEditTextView.this, InputMethodManager.SHOW_FORCED);
        }
        if (notifyMessage == null || notifyMessage.length == 0){
            return;
        }
        // Only results shaped as (String title, Long id, Integer jumpFrom) are used; any other
        // shape or request flag is ignored.
        if (requestFlag == Configure.FeedFragmentId.DYNAMIC_HOT_TOPIC_LIST_FRAGMENT || requestFlag == 50) {
            if (notifyMessage.length >= 3
                    && notifyMessage[0] != null
                    && notifyMessage[1] != null
                    && notifyMessage[2] != null
                    && notifyMessage[0] instanceof String
                    && notifyMessage[1] instanceof Long
                    && notifyMessage[2] instanceof Integer){
                int cursorPosition = getSelectionStart();
                Editable editable = getText();
                String hotTopicTitle = (String) notifyMessage[0];
                long topicId = (long) notifyMessage[1];
                int jumpFrom = (int) notifyMessage[2];
                // With duplicates disallowed, an id already in the map makes the call return with
                // nothing inserted.
                if (!canSupportSameTopic && topicMaps.containsValue(topicId)){
                    return;
                }
                // The map key drops every '#', matching how the refresh methods cut titles out of
                // "#title#" matches; the inserted text keeps the title as passed.
                String hotTopicTitleNewTopic = hotTopicTitle.replaceAll("#","");
                topicMaps.put(hotTopicTitleNewTopic,topicId);
                checkAndAddActivityTopic(topicId,hotTopicTitleNewTopic);
                if (!TextUtils.isEmpty(hotTopicTitle) && editable != null) {
                    // When the list was opened by typing '#', that '#' just before the cursor is
                    // deleted so it is not left beside the inserted tag. The watcher is detached
                    // so its selection and topic handling do not run for this internal edit.
                    if (jumpFrom == FROM_KEYBOARD){
                        int index = cursorPosition - 1;
                        if (index >= 0 && TOPIC_STRING.equals(editable.toString().substring(index, cursorPosition))){
                            removeTextChangedListener(editTextWatcherListener);
                            editable.delete(index, cursorPosition);
                            addTextChangedListener(editTextWatcherListener);
                        }
                    }
                    // Re-read because the deletion above may have moved the cursor back by one.
                    int currentCursorPosition = getSelectionStart();
                    // For example, a title "#a#" at cursor 3 becomes " #a# ", five characters, so
                    // the cursor goes to 8. The length check skips setSelection if the text is
                    // shorter than that.
                    String newHotTopicTitle = " " + hotTopicTitle +" ";
                    editable.insert(currentCursorPosition, newHotTopicTitle);
                    Editable editText = getText();
                    int newCursorPosition = currentCursorPosition + newHotTopicTitle.length();
                    if (editText != null
                            && !TextUtils.isEmpty(editText.toString())
                            && newCursorPosition <= editText.toString().length()) {
                        setSelection(newCursorPosition);
                    }
                    // A count of 0 makes refreshEditTextUi put the cursor back exactly where it is
                    // now, after setText has reset it.
                    refreshEditTextUi(editable, getSelectionStart(), 0);
                }
            }
        }
    }

    /**
     * Without a listener, no topic is recorded as activity-linked, so all topics get the ordinary
     * colour.
     */
    private void checkAndAddActivityTopic(long topicId, String newHotTopicTitle) {
        if (mTopicSelectedListener == null){
            return;
        }
        boolean isTopicLinkActivity = mTopicSelectedListener.isTopicLinkActivity(topicId);
        if (isTopicLinkActivity){
            activityTopicMaps.put(newHotTopicTitle, topicId);
        }
    }

    public void setTextWatcherListener(OnEditTextWatcherListener listener) {
        mOnEditTextWatcherListener = listener;
    }

    public void setTopicSelectedListener(OnTopicSelectedListener listener) {
        mTopicSelectedListener = listener;
    }

    /**
     * Listeners first see the raw selection; then the lottery block is clamped, then topic
     * snapping runs. Every setSelection here re-enters this method with the adjusted values.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (onSelectionChangeListeners != null) {
            for (int i = 0; i < onSelectionChangeListeners.size(); i++) {
                onSelectionChangeListeners.get(i).onSelectionChange(selStart, selEnd);
            }
        }
        // A caret inside the block [range[0], range[1]] jumps to its end. A selection crossing one
        // edge is trimmed back to that edge, and one wholly inside grows to the whole block. With
        // block 0..8: caret 3 goes to 8, selection 2..5 becomes 0..8, and 5..12 becomes 8..12.
        if (canSupportLottery){
            int startSelection = selStart;
            int endSelection = selEnd;
            int[] range = findInLotterySpanRange();
            if (range != null && range.length > 1) {
                if (startSelection == endSelection) {
                    if (startSelection >= range[0] && startSelection <= range[1]) {
                        startSelection = range[1];
                        endSelection = range[1];
                    }
                } else {
                    if (startSelection < range[0] && endSelection <= range[1] && endSelection >= range[0]) {
                        endSelection = range[0];
                    } else if (startSelection >= range[0] && startSelection <= range[1] && endSelection > range[1]) {
                        startSelection = range[1];
                    } else if (startSelection >= range[0] && endSelection <= range[1]) {
                        startSelection = range[0];
                        endSelection = range[1];
                    }
                }
            }
            setSelection(startSelection,endSelection);
        }
        if (!canSupportTopic || spanBeanList == null){
            return;
        }
        // tempLength is where the search for the next topic begins, so repeated titles resolve to
        // successive occurrences instead of the first one each time.
        int tempLength = 0;
        String str;
        try {
            for (int i = 0; i < spanBeanList.size(); i++) {
                InteractiveSpanBean.SpanBean spanBean = spanBeanList.get(i);
                if (getText() == null){
                    return;
                }
                str = getText().toString();
                // If a stored span no longer fits the text, substring throws, and the catch below
                // ends snapping for this change.
                String childStr = str.substring(spanBean.start, spanBean.start + spanBean.length);
                int index = str.indexOf(childStr, tempLength);
                if (index != -1) {
                    // A caret after a topic's start and up to its end snaps to the nearer edge.
                    // Take "#abc#" at 4, length 5, where half is 5/2 = 2: caret 6 gives 6-4=2>=2
                    // and moves to 9, while caret 5 gives 1<2 and moves to 4. For a range, only
                    // the end that falls inside is moved.
                    if (selStart != 0 && selStart > index && selStart <= index + childStr.length()) {
                        if (selStart == selEnd) {
                            if (selStart - index >= childStr.length() / 2) {
                                setSelection(index + childStr.length());
                            } else {
                                setSelection(index);
                            }
                        } else {
                            if (selStart - index >= childStr.length() / 2) {
                                setSelection(index + childStr.length(), selEnd);
                            } else {
                                setSelection(index, selEnd);
                            }
                        }
                        // Only the first topic that contains the selection is adjusted.
                        return;
                    } else if (selEnd != 0 && selEnd > index && selEnd <= index + childStr.length()) {
                        if (selStart == selEnd) {
                            if (selEnd - index >= childStr.length() / 2) {
                                setSelection(index + childStr.length());
                            } else {
                                setSelection(index);
                            }
                            setSelection(index + childStr.length());
                        } else {
                            if (selEnd - index >= childStr.length() / 2) {
                                setSelection(selStart, index + childStr.length());
                            } else {
                                setSelection(selStart, index);
                            }
                        }
                        return;
                    }
                }
                tempLength = index + childStr.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all three callbacks: the values saved in beforeTextChanged and onTextChanged are
     * read later in afterTextChanged to place the cursor and to trim the lottery block.
     */
    private TextWatcher editTextWatcherListener = new TextWatcher() {
        int beforeStart;
        int before;
        int count;
        int start;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeStart = start;
            // Taken before the edit, because once onTextChanged runs the span has already shifted
            // or shrunk.
            lotterySpanRange = findInLotterySpanRange();
            if (mOnEditTextWatcherListener != null) {
                mOnEditTextWatcherListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.before = before;
            this.count = count;
            this.start = start;
            if (mOnEditTextWatcherListener != null) {
                mOnEditTextWatcherListener.onTextChanged(s, start, before, count);
            }
            // Any change that leaves exactly one new character, a '#', at the edit start opens the
            // topic list. jumpFrom is FROM_KEYBOARD so the result removes that '#'. Router or
            // fragment failures are only printed, so typing goes on.
            if (count == 1 && !TextUtils.isEmpty(s) && TOPIC_STRING.equals(s.toString().substring(start, start + 1))) {
                if (canSupportTopic) {
                    try {
                        long communityId = ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().getCreateDynamicModelCommunityId();
                        HotTopicParam hotTopicListFragmentParams = new HotTopicParam();
                        hotTopicListFragmentParams.communityId = communityId;
                        hotTopicListFragmentParams.jumpFrom = FROM_KEYBOARD;
                        if (!TextUtils.isEmpty(contentType)) {
                            hotTopicListFragmentParams.topicContentType = contentType;
                        }
                        BaseFragment2 fragment = ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newHotTopicListFragment(hotTopicListFragmentParams);
                        if (fragment != null && SelectionEditTextView.this.fragment != null) {
                            fragment.setCallbackFinish(SelectionEditTextView.this);
                            SelectionEditTextView.this.fragment.startFragment(fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A deletion starting inside the lottery block also removes what is left of that block,
            // so it disappears as a whole, whether one character or the whole block was deleted.
            if (canSupportLottery && hasAddLottery && before > 0 && count == 0 && lotterySpanRange != null && lotterySpanRange.length > 1) {
                if (start >= lotterySpanRange[0] && start < lotterySpanRange[1]
                        && getText() != null) {
                    hasAddLottery = false;
                    // With block 0..8, one backspace at 7 (before 1) deletes 0..max(7, 7),
                    // removing the remaining seven characters. A deletion of the whole block from
                    // 0 (before 8) deletes 0..0, which is nothing. hasAddLottery is cleared first
                    // so the nested watcher call from this delete does not trim again.
                    getText().delete(lotterySpanRange[0], Math.max(start, lotterySpanRange[1] - before));
                    if (lotteryChangeListener != null) {
                        lotteryChangeListener.onLotteryDelete();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The maps are rebuilt from the topics still in the text, so removed topics drop out
            // and the containsValue check in onFinishCallback lets them be picked again.
            if (!canSupportSameTopic){
                CharSequence contentstr = convertEmotion(mContext, s.toString());
                Matcher matcher = topicPattern.matcher(s.toString());
                SpannableStringBuilder style = new SpannableStringBuilder(contentstr);
                HashMap<String, Long> newTopicMaps = new HashMap<>();
                ArrayMap<String, Long> newActivityTopicMap = new ArrayMap<>();
                while (matcher.find()) {
                    try {
                        // convertEmotion adds only spans, so offsets from the plain string match
                        // the styled copy.
                        String hotTopicTitle = style.toString().substring(matcher.start() + 1, matcher.end() - 1);
                        newTopicMaps.put(hotTopicTitle, getTopicIdFromMap(hotTopicTitle));
                        if (activityTopicMaps.containsKey(hotTopicTitle)){
                            newActivityTopicMap.put(hotTopicTitle, activityTopicMaps.get(hotTopicTitle));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                topicMaps = newTopicMaps;
                activityTopicMaps = newActivityTopicMap;
            }
            if (mOnEditTextWatcherListener != null) {
                mOnEditTextWatcherListener.afterTextChanged(s);
            }
            // refreshTopic rebuilds spanBeanList from the new text. After a pure insertion the
            // cursor goes after the inserted text (typing "ab" at 3 puts it at 5). After a pure
            // deletion it goes to the edit start. A replacement leaves the cursor where it is.
            if(canSupportTopic) {
                refreshTopic(s);
                try {
                    if (before == 0 && beforeStart + count <= s.length()) {
                        setSelection(beforeStart + count);
                    } else if (count == 0 && beforeStart + before <= s.length() + 1) {
                        setSelection(beforeStart);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs on each backspace key-down. With a range selected, it drops span beans whose text
     * equals the selection and returns false so the normal delete proceeds. With a caret just
     * after or inside a topic, it selects the whole topic and returns true, eating the key, so the
     * next backspace deletes the topic; for "#abc#" at 4 with the caret at 9, it selects 4..9.
     */
    private OnDelKeyEventListener mDelKeyEventListener = view -> {
        int startSelection = getSelectionStart();
        int endSelection = getSelectionEnd();
        Editable editable = getText();
        if (editable == null){
            return false;
        }

        if (startSelection != endSelection) {
            String deleteString;
            if (startSelection < endSelection) {
                deleteString = editable.toString().substring(startSelection, endSelection);
            } else {
                deleteString = editable.toString().substring(endSelection, startSelection);
            }
            for (int i = 0; i < spanBeanList.size(); i++) {
                InteractiveSpanBean.SpanBean spanBean = spanBeanList.get(i);
                if (deleteString.equals(editable.toString().substring(spanBean.start, spanBean.start + spanBean.length))) {
                    spanBeanList.remove(spanBean);
                }
            }
        } else {
            String  str;
            int tempLength = 0;
            for (int i = 0; i < spanBeanList.size(); i++) {
                InteractiveSpanBean.SpanBean spanBean = spanBeanList.get(i);
                str = editable.toString().substring(spanBean.start, spanBean.start + spanBean.length);
                int index = editable.toString().indexOf(str, tempLength);
                if (index != -1 && startSelection != 0 && startSelection > index && startSelection <= index + str.length()) {
                    setSelection(index, index + str.length());
                    return true;
                }
                tempLength = index + str.length();
            }
        }
        return false;
    };

    public interface OnEditTextKeyListener {
        boolean onKey(View view, int keyCode, KeyEvent event);
    }

    public interface OnDelKeyEventListener {
        boolean onDeleteClick(SelectionEditTextView view);
    }

    /**
     * Wraps the IME connection so that backspace reaches delKeyEventListener first; a true result
     * consumes the event and the editor never sees it.
     */
    private class SelectInputConnection extends InputConnectionWrapper {
        SelectionEditTextView editText;

        public SelectInputConnection(InputConnection target, boolean mutable, SelectionEditTextView editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && delKeyEventListener != null) {
                if (delKeyEventListener.onDeleteClick(editText)) {
                    return true;
                } else {
                    return super.sendKeyEvent(event);
                }
            } else {
                return super.sendKeyEvent(event);
            }
        }

        /**
         * 删除按钮监听
         *
         * @param beforeLength 光标前删除的文字长度
         * @param afterLength  光标后删除的文字长度
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backward delete, as some keyboards send instead of key events, is
            // turned into DEL down and up events so it goes through the same handler. Any other
            // lengths go straight through.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every connection the keyboard opens is wrapped, with mutable true, so backspace handling
        // applies to every keyboard.
        return new SelectInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    public void setDelKeyEventListener(OnDelKeyEventListener listener) {
        delKeyEventListener = listener;
    }

    /**
     * refreshEditTextUi detaches and re-attaches the watcher through these two methods around its
     * own rewrite.
     */
    public void addEditTextWatcherListener(){
        addTextChangedListener(editTextWatcherListener);
    }

    public void removeEditTextWatcherListener(){
        removeTextChangedListener(editTextWatcherListener);
    }

    /**
     * Null and already-registered listeners are ignored.
     */
    public void addOnSelectionChangeListener(OnSelectionChangeListener listener) {
        if (onSelectionChangeListeners == null) {
            onSelectionChangeListeners = new ArrayList<>();
        }
        if (!onSelectionChangeListeners.contains(listener) && listener != null) {
            onSelectionChangeListeners.add(listener);
        }
    }

    public void removeOnSelectionChangedListener(OnSelectionChangeListener listener) {
        if (onSelectionChangeListeners != null && listener != null) {
            onSelectionChangeListeners.remove(listener);
        }
    }

    /**
     * The returned text matches the input character for character; it only adds an image span over
     * each bracketed name that EmotionUtil knows, scaled to half the drawable's intrinsic size.
     * Unknown names stay as plain text, and empty input gives "". Callers depend on the unchanged
     * offsets when they apply topicPattern matches to the result.
     */
    public static CharSequence convertEmotion(
            Context context,
            String str) {
        if (TextUtils.isEmpty(str)){
            return "";
        }
        SpannableString spannableString = new SpannableString(str);
        Matcher matcher = pEmotion.matcher(str);
        EmotionUtil emotionUtil = EmotionUtil.getInstance();
        while (matcher.find()) {
            String emotion = matcher.group();

            if (emotionUtil.isEmotionName(emotion)) {
                int resId = emotionUtil.getEmotionIconId(emotion);
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                if (drawable != null) {
                    Bitmap bitmap = BitmapUtils.getBitmap(drawable, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                    Utils.MultiLineImageSpan imageSpan = new Utils.MultiLineImageSpan(context, bitmap);
                    spannableString.setSpan(imageSpan, matcher.start(),
                            matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
        }
        return spannableString;
    }

    public interface OnTopicSelectedListener {
        boolean isTopicLinkActivity(long topicId);
    }

    public interface OnEditTextWatcherListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable editable);
    }

    /**
     * 重置edittext数据UI，处理edittext副本
     *
     * @param editable
     * @param selStart SelectionStart
     */
    public void refreshEditTextUi(CharSequence editable, int selStart, int count) {
        // Uses the text's own length as the cursor limit.
        refreshEditTextUi(editable,selStart,count,editable.length());
    }

    /**
     * 重置edittext数据UI，处理edittext副本
     *
     * @param editable
     * @param selStart SelectionStart
     * @param count 光标相对 selStart 的偏移
     * @param editableLength 光标位置上限
     */
    public void refreshEditTextUi(CharSequence editable, int selStart, int count, int editableLength) {
        // Rebuilds spanBeanList, colours every topic, replaces the field's text, swaps the
        // lottery's plain form for its styled block, then restores the cursor. The watcher stays
        // detached from before setText until the end, so none of these internal edits reach
        // afterTextChanged.
        spanBeanList.clear();
        CharSequence contentStr = convertEmotion(mContext, editable.toString());
        Matcher matcher = topicPattern.matcher(editable.toString());
        SpannableStringBuilder style = new SpannableStringBuilder(contentStr);
        removeEditTextWatcherListener();
        while (matcher.find()) {
            try {
                String hotTopicTitle = style.toString().substring(matcher.start() + 1, matcher.end() - 1);
                // The SpanBean stores the match start, the length including both '#', the title
                // and the id from topicMaps, with 0 for unknown titles.
                spanBeanList.add(new InteractiveSpanBean.SpanBean(matcher.start(), matcher.end() - matcher.start(), 2, hotTopicTitle, getTopicIdFromMap(hotTopicTitle)));
                if (activityTopicMaps.containsKey(hotTopicTitle)) {
                    // EXCLUSIVE_INCLUSIVE lets characters typed right after the closing '#' take
                    // the topic colour until the next refresh.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA700")),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#4AA1DB")),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // setText resets the cursor, which is why the selection is set again further down.
        setText(style);

        // Runs only after appendLottery has set the pattern and drawable; offsets come from the
        // string passed in, before any replacement is made.
        if (canSupportLottery && lotteryPattern != null && lotteryDrawable != null){
            Matcher lotteryMatcher = lotteryPattern.matcher(editable.toString());
            while (lotteryMatcher.find()) {
                try {
                    if (getText()!=null){
                        getText().replace(lotteryMatcher.start(),
                                lotteryMatcher.end(),
                                new SpanUtils().appendImage(lotteryDrawable, 2)
                                .append(lotteryText)
                                .setSpans(new LotterySpan())
                                .create());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With count 0 the cursor returns to selStart. Otherwise it moves to selStart+count,
        // capped at editableLength; for example, selStart 4, count 3 and limit 6 give 6. A target
        // beyond the styled text leaves the cursor unmoved.
        try {
            if (count == 0){
                setSelection(selStart);
            } else {
                if (editableLength < selStart + count){
                    setSelection(editableLength);
                } else if (selStart + count <= style.toString().length()) {
                    setSelection(selStart + count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addEditTextWatcherListener();
    }

    /**
     * 处理edittext副本
     *
     * @param editable
     */
    private void refreshTopic(CharSequence editable) {
        // Same parse as refreshEditTextUi but without setText or colouring, so it can run inside
        // afterTextChanged without rewriting the text under edit.
        spanBeanList.clear();
        CharSequence contentStr = convertEmotion(mContext, editable.toString());
        Matcher matcher = topicPattern.matcher(editable.toString());
        SpannableStringBuilder style = new SpannableStringBuilder(contentStr);
        while (matcher.find()) {
            try {
                String hotTopicTitle = style.toString().substring(matcher.start() + 1, matcher.end() - 1);
                spanBeanList.add(new InteractiveSpanBean.SpanBean(matcher.start(), matcher.end() - matcher.start(), 2, hotTopicTitle, getTopicIdFromMap(hotTopicTitle)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isHasAddLottery() {
        return hasAddLottery;
    }

    /**
     * When a lottery was added, removes every "<img>" followed by lotteryText from the plain text;
     * otherwise returns the text as is.
     */
    public String getLotteryCleanText() {
        if (getText() != null) {
            return hasAddLottery ? getText().toString().replace("<img>" + lotteryText,"") : getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Does nothing for empty text or a missing Editable, and shows a toast if a block already
     * exists. Pattern.quote makes the text match literally for the later search. The flag is set
     * before the insert at 0, so the watcher's trimming branch, which needs a deletion anyway,
     * sees the block as present.
     */
    public void appendLottery(Drawable drawable, String text){
        if (getText() == null || text.isEmpty()){
            return;
        }
        if (hasAddLottery) {
            CustomToast.showToast("已有抽奖");
            return;
        }
        lotteryPattern = Pattern.compile("<img>" +  Pattern.quote(text));
        lotteryText = text;
        lotteryDrawable = drawable;
        hasAddLottery = true;
        getText().insert(0, new SpanUtils().appendImage(lotteryDrawable, 2)
                .append(text)
                .setSpans(new LotterySpan())
                .create());
        if (lotteryChangeListener != null) {
            lotteryChangeListener.onLotteryAdd();
        }
        Logger.e("SelectionEditTextView", getText().toString().length() + "");
    }

    public void deleteLottery(){
        if (getText() == null || !hasAddLottery){
            return;
        }
        // The flag is cleared before the delete so the watcher's deletion branch, which requires
        // hasAddLottery, does not delete a second time.
        int[] range = findInLotterySpanRange();
        if (range != null && range.length == 2) {
            hasAddLottery = false;
            getText().delete(range[0],range[1]);
        }
    }

    /**
     * Returns {start of the first LotterySpan minus 5, its end}, or null when lottery support is
     * off or no span exists. Only the first LotterySpan is considered.
     */
    private int[] findInLotterySpanRange(){
        if (super.getText() == null || !canSupportLottery){
            return null;
        }
        Editable editable = super.getText();
        LotterySpan[] spans = editable.getSpans(0, editable.length(), LotterySpan.class);
        if (spans == null || spans.length == 0){
            return null;
        }
        int end = editable.getSpanEnd(spans[0]);
        return new int[]{editable.getSpanStart(spans[0]) - 5, end};
    }

    public interface OnSelectionChangeListener {
        void onSelectionChange(int startSelection, int endSelection);
    }

    public void setOnLotteryChangeListener(OnLotteryChangeListener listener) {
        lotteryChangeListener = listener;
    }

    /**
     * Both methods are default no-ops, so a listener overrides only the event it needs.
     */
    public interface OnLotteryChangeListener {
        default void onLotteryDelete(){}
        default void onLotteryAdd(){}
    }

    /**
     * Colours the lottery text and acts as the marker that findInLotterySpanRange looks for.
     */
    static class LotterySpan extends CharacterStyle {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#5A7EA7"));
        }
    }
}
