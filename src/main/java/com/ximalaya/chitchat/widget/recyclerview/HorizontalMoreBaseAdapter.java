/*
 * An abstract RecyclerView adapter that can reserve the last position for a "more" footer.
 * Subclasses supply the other view holders and view types. When attached, it finds the ViewPager
 * that encloses the list and installs a touch listener. While the last item is visible, the
 * listener locks the pager, feeds horizontal drags to the footer view's setSlipDistance and
 * vibrates when that call reports the jump threshold was crossed. On lift it fires the release
 * listener if the footer can jump, then shrinks the footer back. The footer holder's constructor
 * fills horizontalView and moreRootView, and the listener reads them.
 */
package com.ximalaya.chitchat.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.chitchat.widget.NonSwipeableViewPager;
import com.ximalaya.ting.android.host.manager.ToListenManager;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmutil.Logger;

public abstract class HorizontalMoreBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This public static value is the footer's view type, so subclass view types must not equal
     * it.
     */
    public static int MOREDATAVIEWTYPE = 9000;
    public boolean mEnableMoreItem = true;
    public HorizontalMoreDataGroupView horizontalView;
    public View moreRootView;
    public ViewPager mInnerViewPager;
    private float x1;
    private float x2;
    private float y1;
    private float y2;
    RelaseJumpActivityListener relaseJumpActivityListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == MOREDATAVIEWTYPE) {
            // With a null root, the layout_ attributes on the footer layout's root are not
            // applied.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_horizontal_more_view_footer, null);
            viewHolder = new HorizontalMoreDataViewViewHolder(root);
        } else {
            viewHolder = horizontalMoreOnCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public abstract RecyclerView.ViewHolder horizontalMoreOnCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        // When the footer is enabled, the last position is always the footer, so the subclass item
        // count must include that slot. For example, a count of 6 sends positions 0–4 to
        // horizontalMoreGetItemViewType and makes position 5 the footer.
        if (mEnableMoreItem && position == getItemCount() - 1) {
            return MOREDATAVIEWTYPE;
        } else {
            return horizontalMoreGetItemViewType(position);
        }
    }

    public abstract int horizontalMoreGetItemViewType(int position);

    /**
     * Walks up the parent chain recursively until it finds the first ViewPager or runs out of
     * parents. Once a pager is found it is cached and the walk is skipped.
     */
    private void getPageView(View v) {
        if (mInnerViewPager != null) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent != null) {
            if (parent instanceof ViewPager) {
                mInnerViewPager = (ViewPager) parent;
            } else {
                getPageView((View) parent);
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup runs only here, so a list that is not yet inside a pager when attached keeps
        // a null pager. Later touches then only log.
        getPageView(recyclerView);

        // Every path returns false, so the RecyclerView still handles the event and scrolls
        // normally. The listener only watches the gesture.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With the footer disabled, pager swiping is unlocked and nothing else happens.
                if (!mEnableMoreItem) {
                    if (mInnerViewPager instanceof NonSwipeableViewPager) {
                        ((NonSwipeableViewPager) mInnerViewPager).setNoScroll(false);
                    }
                    return false;
                }

                if (mInnerViewPager != null) {
                    // Stops the pager and its ancestors from taking over the horizontal gesture.
                    mInnerViewPager.requestDisallowInterceptTouchEvent(true);
                } else {
                    Logger.d("HorizontalMoreBaseAdapter", "mViewPager == null");
                }
                // The cast requires a LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // 是否已经滑倒底部
                if (lastVisibleItemPosition == getItemCount() - 1) {
                    // While the footer is visible, the pager is locked so a horizontal drag
                    // stretches the footer instead of turning the page.
                    if (mInnerViewPager instanceof NonSwipeableViewPager) {
                        ((NonSwipeableViewPager) mInnerViewPager).setNoScroll(true);
                    }
                    //区间开始
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x1 = event.getX();
                        y1 = event.getY();
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        x2 = event.getX();
                        y2 = event.getY();

                        // x1 is 0 after a reset, or when the footer came into view mid-gesture and
                        // no DOWN was recorded here. In both cases the first MOVE becomes the
                        // start point.
                        if (x1 == 0) {
                            x1 = x2;
                            y1 = y2;
                        }
                        //判断横向距离大于竖向距离
                        if (Math.abs(x2 - x1) > 10 && Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
                            // A drag counts only if it moves more than 10 px sideways and more
                            // sideways than vertically. For example, x1 300 and x2 250 with a 20
                            // px vertical change gives setSlipDistance(50). A rightward drag gives
                            // a negative value, which the footer clamps to 0.
                            boolean draw = false;
                            if (horizontalView != null) {
                                draw = horizontalView.setSlipDistance((int) (x1 - x2));
                            }
                            if (draw) {
                                // setSlipDistance returns true only on the call that crosses the
                                // threshold, so the device vibrates once for each crossing.
                                ToListenManager.INSTANCE.doVibratorAction();
                            }
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Resetting x1 to 0 marks "no start point" for the zero check in the MOVE
                        // branch.
                        x1 = 0;
                        x2 = 0;
                        if (horizontalView != null) {
                            // getCanJump must be read before release, because release sets the
                            // step count back to 0.
                            if (horizontalView.getCanJump()) {
                                if (relaseJumpActivityListener != null)
                                    relaseJumpActivityListener.relaseJump();
                            }
                            horizontalView.release();
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        x1 = 0;
                        x2 = 0;
                        if (horizontalView != null) {
                            horizontalView.release();
                        }
                    }
                } else {
                    // If the footer scrolls out of view during a gesture, it is still released on
                    // lift or cancel, and the pager is unlocked.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        x1 = 0;
                        x2 = 0;
                        if (horizontalView != null) {
                            horizontalView.release();
                        }
                    }
                    if (mInnerViewPager instanceof NonSwipeableViewPager) {
                        ((NonSwipeableViewPager) mInnerViewPager).setNoScroll(false);
                    }
                    return false;
                }

                return false;
            }
        });
    }

    /**
     * 自定义 viewHolder
     */
    public class HorizontalMoreDataViewViewHolder extends RecyclerView.ViewHolder {
        public HorizontalMoreDataViewViewHolder(View root) {
            super(root);
            // These adapter fields are written by each footer holder, so they refer to the most
            // recently created one.
            horizontalView = root.findViewById(R.id.main_horzonView);
            moreRootView = root.findViewById(R.id.main_main_horzon_view_root);
        }
    }

    public interface RelaseJumpActivityListener {
        void relaseJump();
    }

    public void setRelaseJumpActivityListener(RelaseJumpActivityListener relaseJumpActivityListener) {
        this.relaseJumpActivityListener = relaseJumpActivityListener;
    }

}
