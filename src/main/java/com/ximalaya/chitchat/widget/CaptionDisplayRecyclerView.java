/*
 * A self-sizing caption list: addOrReplaceData merges incoming caption pieces into per-speaker
 * groups or appends new groups, and keeps the list scrolled to the end while the user has not
 * scrolled away. Its height is capped at the measured height of four sample rows, found once after
 * construction. While visible, a task repeats every second: it dims the list after 20 seconds
 * without updates, hides and clears it after 30 seconds, and trims it to 100 groups, but only
 * while auto-scroll is on. mLastUpdateTimeMillis is the shared clock, reset by new data, item
 * clicks and drag starts.
 */
package com.ximalaya.chitchat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.chitchat.dialog.CaptionFeedbackDialogFragment;
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment;
import com.ximalaya.chitchat.model.CaptionGroupModel;
import com.ximalaya.chitchat.model.CaptionItemModel;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionDisplayRecyclerView extends RecyclerView {
    // 彻底清理所有数据的时间间隔
    private final static int AUTO_REMOVE_ALL_TIME_GAP = 30 * 1000;
    // 半透明显示进入清理逻辑的时间间隔
    private final static int SHOW_GOING_TO_REMOVE_ALL_TIME_GAP = 20 * 1000;
    /**
     * Period of the repeating auto-remove check, in milliseconds.
     */
    private final static int AUTO_REMOVE_TEST_TIME_GAP = 1000;

    // 超过多少条以上开始自动渐进式清理
    private final static int MAX_RECORD_COUNT = 100;
    // 每次输入多少字后，需要强制开启下一条显示
    private final static int MAX_CHARS_PER_ITEM = 80;

    private int mMaxHeight = Integer.MAX_VALUE;
    private LinearLayoutManager mLayoutManager;
    private CaptionDisplayAdapter mAdapter;
    /**
     * True only when the last scroll state change ended idle with the last item visible. It gates
     * both auto-scrolling and the auto-remove task.
     */
    private boolean mCanAutoScrollBottom = true;
    /**
     * Zero after clearData, so the next check already counts as more than 30 seconds stale unless
     * new data arrives first.
     */
    private long mLastUpdateTimeMillis = 0;

    /**
     * Maps uid to the last non-null avatar seen, so later pieces from that speaker without an
     * avatar reuse it.
     */
    private final Map<Long, String> mAvatarsCache = new HashMap<>();
    /**
     * The same list instance is handed to the adapter, so both read and edit it.
     */
    private final List<CaptionGroupModel> mListData = new ArrayList<>();

    public CaptionDisplayRecyclerView(Context context) {
        super(context);
        init();
    }

    public CaptionDisplayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaptionDisplayRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mLayoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(mLayoutManager);
        mAdapter = new CaptionDisplayAdapter(getContext(), mListData);
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CaptionGroupModel>() {
            @Override
            public void onItemClick(View realClickView, CaptionGroupModel model, int position) {
                // The feedback dialog opens only when a room id was bound and the top screen is
                // the chat room fragment. Either way, the click counts as activity and restarts
                // the fade timers.
                if (mRoomId > 0) {
                    Activity activity = MainApplication.getTopActivity();
                    if (activity instanceof MainActivity) {
                        Fragment fragment = ((MainActivity) activity).getTopFragment();
                        if (fragment instanceof ChitChatRoomFragment) {
                            CaptionFeedbackDialogFragment dialogFragment = CaptionFeedbackDialogFragment.newInstance(mRoomId);
                            dialogFragment.show(fragment.getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
                        }
                    }
                }
                mLastUpdateTimeMillis = System.currentTimeMillis();
            }

            @Override
            public void onItemLongClick(View realClickView, CaptionGroupModel model, int position) {

            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Auto-scroll resumes only when a scroll settles at the end of the list; any drag
                // or fling turns it off until then.
                mCanAutoScrollBottom = newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLayoutManager.findLastVisibleItemPosition() >= mListData.size() - 1;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mLastUpdateTimeMillis = System.currentTimeMillis();
                }
            }
        });
        decideMaxHeight();
    }

    // 以四条示例数据的测量高度作为最大高度
    private void decideMaxHeight() {
        // INVISIBLE rather than GONE, so the sample rows are still laid out and measured.
        setVisibility(View.INVISIBLE);
        mListData.add(new CaptionGroupModel(0, "姓名", "", "数据", ""));
        mListData.add(new CaptionGroupModel(0, "姓名", "", "数据", ""));
        mListData.add(new CaptionGroupModel(0, "姓名", "", "数据", ""));
        mListData.add(new CaptionGroupModel(0, "姓名", "", "数据", ""));
        mAdapter.notifyDataSetChanged();
        // Posted so it runs after the layout pass that measures the four rows; it then hides the
        // view and empties the list.
        post(new Runnable() {
            @Override
            public void run() {
                mMaxHeight = getMeasuredHeight();
                setVisibility(View.GONE);
                mListData.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // mMaxHeight starts at Integer.MAX_VALUE, so no cap applies until the sample measurement
        // is done.
        if (getMeasuredHeight() > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        }
    }

    private long mRoomId;

    public void bindRoomId(long roomId) {
        mRoomId = roomId;
    }

    /**
     * Pieces missing a name or text are dropped. Searching from the end, only the newest group
     * with the same uid is considered, and it takes the piece only if it still has unconfirmed
     * text or is the last row. Type 1 replaces the unconfirmed text; any other type clears it and
     * appends to the confirmed text. Otherwise a new group is appended.
     */
    public void addOrReplaceData(CaptionItemModel newData) {
        if (newData == null || TextUtils.isEmpty(newData.getName()) || TextUtils.isEmpty(newData.getData())) {
            return;
        }
        mLastUpdateTimeMillis = System.currentTimeMillis();
        for (int i = mListData.size() - 1; i >= 0; i--) {
            CaptionGroupModel groupModel = mListData.get(i);
            if (groupModel.getUid() == newData.getUid()) {
                if (!TextUtils.isEmpty(groupModel.getDataUnconfirmed()) || i == mListData.size() - 1) {
                    // A last-row group with no pending text, whose confirmed text would pass 80
                    // characters with this piece, is left unchanged. The empty branch falls
                    // through to the break and a new group is started; e.g. 75 confirmed plus 10
                    // new gives 85.
                    if (TextUtils.isEmpty(groupModel.getDataUnconfirmed()) &&
                            (groupModel.getDataConfirmed() + newData.getData()).length() > MAX_CHARS_PER_ITEM) {

                    } else {
                        if (newData.getType() == 1) {
                            groupModel.setDataUnconfirmed(newData.getData());
                        } else {
                            groupModel.setDataUnconfirmed("");
                            groupModel.setDataConfirmed(groupModel.getDataConfirmed() + newData.getData());
                        }
                        mAdapter.updateItem(i);
                        if (mCanAutoScrollBottom) {
                            scrollToBottom();
                        }
                        return;
                    }
                }
                // Reached when the newest matching group cannot take the piece; older groups from
                // the same uid are not searched.
                break;
            }
        }
        if (newData.getAvatar() == null) {
            newData.setAvatar(mAvatarsCache.get(newData.getUid()));
        } else {
            mAvatarsCache.put(newData.getUid(), newData.getAvatar());
        }
        // Becoming visible also schedules the auto-remove task through onVisibilityChanged.
        setVisibility(View.VISIBLE);
        CaptionGroupModel groupModel = new CaptionGroupModel(newData.getUid(), newData.getName(), newData.getAvatar(), "", "");
        if (newData.getType() == 1) {
            groupModel.setDataUnconfirmed(newData.getData());
        } else {
            groupModel.setDataConfirmed(newData.getData());
        }
        // 更新上一条item的UI
        if (mListData.size() > 0) {
            // Rebinds the former last row, which was bound without bottom padding and is about to
            // stop being last.
            mAdapter.updateItem(mListData.size() - 1);
        }

        mAdapter.addData(mListData.size(), groupModel);
        if (mCanAutoScrollBottom) {
            scrollToBottom();
        }
    }

    public void clearData() {
        setVisibility(View.GONE);
        // Undoes any dimming left by the auto-remove task.
        setAlpha(1);
        mAdapter.clearData();
        mLastUpdateTimeMillis = 0;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            // Becoming visible starts the repeating check; any other visibility stops it.
            postDelayed(mAutoRemoveTask, AUTO_REMOVE_TEST_TIME_GAP);
        } else {
            removeCallbacks(mAutoRemoveTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mAutoRemoveTask);
    }

    private final Runnable mAutoRemoveTask = new Runnable() {
        @Override
        public void run() {
            // While the user is scrolled away from the end, nothing is dimmed or removed and full
            // opacity is kept.
            if (mCanAutoScrollBottom) {
                long now = System.currentTimeMillis();
                // More than 30 seconds since the last update clears everything. clearData hides
                // the view, which removes this task, and the return skips rescheduling.
                if (now - mLastUpdateTimeMillis > AUTO_REMOVE_ALL_TIME_GAP) {
                    clearData();
                    return;
                } else if (now - mLastUpdateTimeMillis >= SHOW_GOING_TO_REMOVE_ALL_TIME_GAP) {
                    setAlpha(0.5f);
                } else {
                    setAlpha(1);
                }
                int removeCount = 0;
                // Drops the oldest groups from the front until at most 100 remain, e.g. 103 groups
                // remove 3.
                while (mListData.size() > MAX_RECORD_COUNT) {
                    mListData.remove(0);
                    removeCount++;
                }
                if (removeCount >= 0) {
                    mAdapter.notifyItemRangeRemoved(0, removeCount);
                }
            } else {
                setAlpha(1f);
            }
            // Reschedules itself every second for as long as it is not removed.
            postDelayed(CaptionDisplayRecyclerView.this.mAutoRemoveTask, AUTO_REMOVE_TEST_TIME_GAP);
        }
    };

    // 滚动到最后一条，并用很大的负偏移让其底部对齐
    private void scrollToBottom() {
        if (mListData.size() > 0) {
            mLayoutManager.scrollToPositionWithOffset(mListData.size() - 1, -10000000);
        }
    }
}
