/*
 * Shows a fixed list of contacts who were invited but have not joined yet, taken entirely from the
 * fragment arguments. newInstance stores the list as a parcelable array; initUi copies it into
 * mListData, sets the title and back button, and hands the list to ContactsInvitedAdapter, which
 * also gets this fragment so it can open dialogs. loadData does nothing, so the list never
 * refreshes after creation.
 */
package com.ximalaya.ting.android.home.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.common.model.ContactsModel;
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsInvitedListFragment extends BasePageFragment {

    private RefreshLoadMoreRecyclerView mRecyclerView;
    private ContactsInvitedAdapter mAdapter;

    /**
     * Backing list shared with the adapter; it is filled once in initUi before the adapter is
     * created.
     */
    private final List<ContactsModel> mListData = new ArrayList<>();

    /**
     * The list travels in the arguments bundle under "list_data", so ContactsModel must be
     * Parcelable and the data survives fragment recreation.
     */
    public static ContactsInvitedListFragment newInstance(ArrayList<ContactsModel> list) {
        ContactsInvitedListFragment fragment = new ContactsInvitedListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list_data", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            List<ContactsModel> contactsModelList = getArguments().getParcelableArrayList("list_data");
            // A missing bundle or key leaves the list empty rather than failing.
            if (contactsModelList != null) {
                mListData.addAll(contactsModelList);
            }
        }

        TextView titleTv = findViewById(R.id.host_tv_title);
        titleTv.setText("已邀请未加入");
        View backIv = findViewById(R.id.host_iv_backward);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        mRecyclerView = findViewById(R.id.host_common_recycler_view);
        mAdapter = new ContactsInvitedAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_list_common_without_refresh;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }


}
