/*
 * Builds the "my clubs" card: a header, a horizontal list of clubs, a "more" link and an
 * empty-state layout with a button. init inflates the layout and hands mDataList to the item
 * adapter as the same list instance. setClubList later rewrites that list in place and notifies
 * the adapter, so the constructors must run init before any setClubList call. Taps on "more" open
 * the clubs tab for the current user, and the empty button opens search through the main router.
 */
package com.ximalaya.ting.android.home.clubtab;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.fragment.user.ClubsTabFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.club.ClubInfoList;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;

/**
 * Implements OnClickListener only for the empty-state button; "more" uses its own listener.
 */
public class HomeClubCard extends LinearLayout implements View.OnClickListener {

    /*
    数据源，外加置顶
     */
    private ArrayList<ClubInfo> mDataList = new ArrayList<>();

    public HomeClubCard(Context context) {
        super(context);
        init();
    }

    public HomeClubCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private HomeTabClubItemAdapter mHomeTabClubItemAdapter;

    private RecyclerView mRecyclerView;

    private ViewGroup mEmptyLayout;
    private TextView mEmptyButton;

    public void setClubList(ClubInfoList clubInfoList) {
        // Clearing and refilling the same list keeps the adapter's reference valid; assigning a
        // new list would leave the adapter showing stale data.
        mDataList.clear();
        if (clubInfoList != null && clubInfoList.canCreateClub) {
            // An add-club placeholder goes first when creation is allowed. A null clubInfoList, or
            // one without creation rights or clubs, leaves the list empty.
            mDataList.add(new HomeTabClubItemAdapter.AddClub());
        }
        if (clubInfoList != null && clubInfoList.data != null) {
            mDataList.addAll(clubInfoList.data);
        }
        mHomeTabClubItemAdapter.notifyDataSetChanged();
        // The empty layout shows only when nothing, not even the add-club entry, is listed.
        // Otherwise it becomes INVISIBLE, which hides it but still reserves its space.
        if (mDataList.size() <= 0) {
            ViewStatusUtil.setVisible(VISIBLE, mEmptyLayout);
        } else {
            ViewStatusUtil.setVisible(INVISIBLE, mEmptyLayout);
        }
    }

    private TextView mMoreView;

    private void init() {
        setOrientation(VERTICAL);

        // Computed once here and captured by the decoration below, so every item's right gap is
        // 13dp.
        int dp13 = BaseUtil.dp2px(getContext(), 13);
        LayoutInflater.from(getContext()).inflate(R.layout.main_home_layout_item_club_header, this);
        TextView clubTextView = findViewById(R.id.main_my_club_tv);
        ViewUtil.check2SetLightBold(clubTextView);

        mEmptyLayout = findViewById(R.id.main_club_empty_layout);
        mEmptyButton = findViewById(R.id.main_club_empty_button);
        mEmptyButton.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.main_club_tab_clubs);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view,
                    RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Only the first item gets an extra 14dp left inset; every item gets the 13dp
                // right gap. For example, three clubs give left 14 and right 13, then right 13,
                // then right 13.
                if (itemPosition == 0) {
                    outRect.left = BaseUtil.dp2px(getContext(), 14);
                }
                outRect.right = dp13;
            }

        });

        mMoreView = findViewById(R.id.main_club_more);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentStarter.checkActivityAndStartFragment(ClubsTabFragment.newInstance(UserInfoManager.getUid()));
            }
        });

        mHomeTabClubItemAdapter = new HomeTabClubItemAdapter(getContext(), mDataList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mHomeTabClubItemAdapter);

    }


    @Override
    public void onClick(View v) {
        if (v == mEmptyButton) {
            try {
                // The router lookup and cast may throw; any exception is printed and the tap does
                // nothing.
                FragmentStarter.startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newSearchFragment(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
