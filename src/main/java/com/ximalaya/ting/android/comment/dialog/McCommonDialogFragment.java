/*
 * Shows a feed item's comment list inside a scrolling dialog and keeps the dialog's title in step
 * with it. initUi reads the feed id, the feed owner's id and a comment id to pin from the
 * arguments, and creates the comment fragment from them. It hooks that fragment's callback to
 * change the title text and title-bar tint, and passes delete and count events on to an outer
 * callback. It then attaches the child fragment at once. The show and onDismiss overrides keep the
 * public mIsShowing flag current.
 */
package com.ximalaya.ting.android.comment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.comment.fragment.YPlayCommentIndependentFragment;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.fragment.other.BaseScrollDialogfragment;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.play.HotCommentRsp;
import com.ximalaya.ting.android.host.util.constant.BundleKeyConstants;
import com.ximalaya.ting.android.main.R;

public class McCommonDialogFragment extends BaseScrollDialogfragment {
    private static final String TAG = "McCommonDialogFragment";

    /**
     * Starts as true even before any show call. onDismiss sets it to false, and either show
     * overload sets it back to true.
     */
    public boolean mIsShowing = true;

    private YPlayCommentIndependentFragment.IFriendsNeighborsFragmentPageCallBack mCommentCallBack;

    private YPlayCommentIndependentFragment mFragment;
    private RelativeLayout mRlDialogClose;
    private TextView mTvCommentTitle;
    private ViewGroup mTitleLayout;
    private long mFeedId = 0;
    private long mFeedUid = 0;
    /**
     * This -1 survives only when there are no arguments. An argument bundle without the key yields
     * 0 through the getLong default below.
     */
    private long mNeedTopShowCommentId = -1;

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_dialog_mc_comment_dialog;
    }

    @Override
    public void initUi() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFeedId = arguments.getLong(BundleKeyConstants.KEY_FEED_ID, 0);
            mFeedUid = arguments.getLong(BundleKeyConstants.KEY_FEED_USER_ID, 0);
            // This literal key has to match the one written in newInstance.
            mNeedTopShowCommentId = arguments.getLong("comment_id", 0);
        }
        mTvCommentTitle = (TextView) findViewById1(R.id.main_tv_comment_title);
        mRlDialogClose = (RelativeLayout) findViewById1(R.id.chit_rl_dialog_close);
        mTitleLayout = (ViewGroup) findViewById1(R.id.main_title_layout);
        // With newInstanceDialog's empty bundle, all three ids reach the child as 0.
        mFragment = YPlayCommentIndependentFragment.newInstanceForFirendNeighbors(mFeedId, mFeedUid,
                mNeedTopShowCommentId);
        mFragment.setFriendsNeighborsFragmentPageCallBack(new YPlayCommentIndependentFragment.IFriendsNeighborsFragmentPageCallBack() {
            @Override
            public void wholeMaskVisibilityChange(int visibility) {
                if (canUpdateUi() && mTitleLayout != null) {
                    // While the child's mask is visible, the title bar gets black at alpha 0x33
                    // (about 20%). Otherwise it is fully transparent.
                    mTitleLayout.setBackgroundColor(McColorUtils.parseColor(visibility == View.VISIBLE ? "#33000000" : "#00000000"));
                }
            }

            @Override
            public void onCommentDeleteSuccess(int position, CommentModel removeItem) {
                // Events are forwarded only if setCommentCallBack was called first. Any event that
                // fires earlier is dropped.
                if (mCommentCallBack != null) {
                    mCommentCallBack.onCommentDeleteSuccess(position, removeItem);
                }
            }

            @Override
            public void onCommentCountChanged(int mAllCommentCount, int deleteCommentCount) {
                if (mCommentCallBack != null) {
                    mCommentCallBack.onCommentCountChanged(mAllCommentCount, deleteCommentCount);
                }
                if (canUpdateUi() && mTvCommentTitle != null) {
                    // A count of 12 shows "12 评论", and a count of zero or less shows the bare
                    // label.
                    if (mAllCommentCount > 0) {
                        mTvCommentTitle.setText(mAllCommentCount + " 评论");
                    } else {
                        mTvCommentTitle.setText("评论");
                    }
                }
            }

            @Override
            public void onCommentAllInfoReturned(long targetCommentId, HotCommentRsp hotCommentRsp) {
                // Unlike onCommentCountChanged, a total of zero or a missing response leaves the
                // current title as it is.
                if (canUpdateUi() && mTvCommentTitle != null && hotCommentRsp != null &&
                        hotCommentRsp.getAllComments() != null && hotCommentRsp.getAllComments().getTotalCount() > 0) {
                   mTvCommentTitle.setText(hotCommentRsp.getAllComments().getTotalCount() + " 评论");
                }
            }
        });

        mRlDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss means a click after the host's state is saved still
                // dismisses the dialog rather than throwing.
                McCommonDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        // The transaction runs on the child manager, so the list lives and dies with this dialog.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.main_fragment_layout_replace, mFragment);
        // The commit runs now, so the child is attached before initUi returns. Replace removes any
        // fragment already in the container.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setCommentCallBack(YPlayCommentIndependentFragment.IFriendsNeighborsFragmentPageCallBack callBack) {
        mCommentCallBack = callBack;
    }

    /**
     * commentId is the comment the list is asked to pin at the top. The keys written here are the
     * ones initUi reads.
     */
    public static McCommonDialogFragment newInstance(long feedId, long feedUid, long commentId) {
        Bundle bundle = new Bundle();
        McCommonDialogFragment dialog = new McCommonDialogFragment();
        bundle.putLong(BundleKeyConstants.KEY_FEED_ID, feedId);
        bundle.putLong(BundleKeyConstants.KEY_FEED_USER_ID, feedUid);
        bundle.putLong("comment_id", commentId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The bundle is empty, so initUi falls back to 0 for every id.
     */
    public static McCommonDialogFragment newInstanceDialog() {
        Bundle bundle = new Bundle();
        McCommonDialogFragment dialog = new McCommonDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void loadData() {
    }

    @Override
    public float contentRatio() {
        // Returns the fixed ratio the base dialog uses for its content.
        return 0.8f;
    }

    @Override
    public View getInnerScrollView() {
        // Returning null gives the base class no inner scroll view to coordinate with.
        return null;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The flag is set after the synchronous show call, while the transaction overload sets it
        // before delegating.
        mIsShowing = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mIsShowing = true;
        return super.show(transaction, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared after the base dismissal handling has run.
        mIsShowing = false;
    }
}
