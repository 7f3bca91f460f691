/*
 * Shows the user's address-book contacts as an invite list with a search header, and lets the user
 * send SMS-style invitations. Contact data comes from the ContactsSync2 singleton. loadData checks
 * the read-contacts permission, then shows either the cached server-matched detail list or the
 * local DB users, and the sync callbacks replace that list later. mContactsModeList feeds the
 * default list, which gets a synthetic pending-invites row on top, while mAllContactsModel is the
 * flat pool that search filters. The invite count, from InviteDataManager and an activity-scoped
 * InviteViewModel, decides whether tapping an uninvited contact does anything.
 */
package com.ximalaya.ting.android.home.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.RecyclerAdapterWrapper.ExtraViewState;
import com.calvotix.ting.android.host.adapter.from_himalaya.RecyclerAdapterWrapper.ViewWrapper;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.permission.PermissionManager;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.util.collection.CollectionsUtil;
import com.calvotix.ting.android.host.util.view.SoftInputUtil;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.SimpleDragViewLayout;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.home.model.InviteViewModel;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.common.ContactsSync2;
import com.ximalaya.ting.android.host.common.ContactsUtil;
import com.ximalaya.ting.android.host.common.IContactsSyncListener;
import com.ximalaya.ting.android.host.common.invite.InviteDataManager;
import com.ximalaya.ting.android.host.common.invite.InviteUpdateListener;
import com.ximalaya.ting.android.host.common.model.ContactsModeList;
import com.ximalaya.ting.android.host.common.model.ContactsModel;
import com.ximalaya.ting.android.host.common.model.ContactsModelDetailList;
import com.ximalaya.ting.android.host.common.model.ITxlModel;
import com.ximalaya.ting.android.host.common.model.LocalContactsUser;
import com.ximalaya.ting.android.host.common.model.PhoneNumModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the contacts-sync listener, invite-update listener, search-box editor
 * listener, pull-to-refresh listener and drag-layout top checker. The two singleton registrations
 * made in initUi are undone in onDestroyView.
 */
public class ContactsFragment extends BaseFragment2 implements
        IContactsSyncListener, InviteUpdateListener,
        TextView.OnEditorActionListener, OnRefreshListener, SimpleDragViewLayout.IChildViewTopListener {

    private RefreshLoadMoreRecyclerView mRecyclerView;
    private ContactsListAdapter mContactsListAdapter;
    private EditText mSearchEditView;
    private View mHeaderPhoneInviteHint;
    private LinearLayout mRejectContactsView;
    /**
     * Latest detail list taken from ContactsSync2. It stays null until the first successful load,
     * and tryUpdateListOrWaitSync, onContactsNoChange and onContactsSyncError test that null to
     * detect a first display.
     */
    private ContactsModelDetailList mContactsModeList;
    /**
     * Contacts plus pending invitees, kept as the pool that search filters. It is final and
     * refilled with clear plus addAll whenever mContactsModeList is replaced.
     */
    private final List<ContactsModel> mAllContactsModel = new ArrayList<>();
    /**
     * -1 means the count is not known yet. Any value of zero or less disables invites through
     * updateInviteView.
     */
    private int mInviteCount = -1;

    private ViewGroup mHeaderView;

    /**
     * Starts true and is rewritten on every scroll event, so it reflects whether the list can
     * still move upward.
     */
    private boolean mIsTopScrollable = true;
    private InviteViewModel mViewModel;
    private boolean mIsFirstResumed = true;

    /**
     * The two placeholders below are replaced by name and phone in invite(). A non-empty
     * configured template from initUi replaces this default through mSmsTemplate.
     */
    static final String SMS_TEMPLATE = "Hi {be_invited_name}-我分享了一个MyClub的邀请码给你，快使用{be_invited_phone_num}注册登录，加入我们的讨论吧！MyClub App下载链接:https://download.example";
    static final String INVITE_NAME = "{be_invited_name}";
    static final String INVITE_PHONE = "{be_invited_phone_num}";

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_home_fra_contacts_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // viewModel生命周期与activity保持一致
        mViewModel = new ViewModelProvider(requireActivity()).get(InviteViewModel.class);
        ViewUtil.check2SetLightBold(findViewById(R.id.host_tv_title));
        mRecyclerView = findViewById(R.id.main_contact_rv);
        mRecyclerView.setAutoExpandNoContentLayout(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only when the list is already at its top.
                // isTopScrollable hands this flag to the drag layout.
                mIsTopScrollable = recyclerView.canScrollVertically(-1);
            }
        });
        // The swipe layout is bound first for pull-to-refresh and is then looked up again only to
        // tint its spinner.
        mRecyclerView.bindSwipeRefreshLayout(findViewById(R.id.main_swipe_layout));
        SwipeRefreshLayout swipeLayout = findViewById(R.id.main_swipe_layout);
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.framework_color_purple));
        mRecyclerView.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);
        // The adapter starts with no data. Rows are supplied later through
        // mRecyclerView.setNewData from the loading and search paths.
        mContactsListAdapter = new ContactsListAdapter(mContext, null);
        mRecyclerView.setAdapter(mContactsListAdapter);
        mContactsListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ITxlModel>() {
            @Override
            public void onItemClick(View view, ITxlModel model, int position) {
                onClickInvite(model, position);
            }

            @Override
            public void onItemLongClick(View view, ITxlModel model, int position) {

            }
        });
        // Invites stay disabled until a positive count reaches updateInviteView.
        mContactsListAdapter.setEnableInvite(false);
        // A non-empty "sms_invite_template" value from ConfigureCenter overrides the built-in SMS
        // text. An empty value keeps SMS_TEMPLATE.
        String text = ConfigureCenter.getInstance().getString("my_club", "sms_invite_template", "");
        if (!TextUtils.isEmpty(text)) {
            mSmsTemplate = text;
        }

        // The header is only inflated here. It is attached to the list later by adaptHeadViews in
        // the load and sync paths.
        addHeader();

        // Seeds the screen with the values InviteDataManager already holds before registering for
        // later updates.
        onInviteCountUpdate(InviteDataManager.getInstance().getInviteCount());
        onQuickInvitePermissionUpdate(InviteDataManager.getInstance().isEnableQuickInvite());
        ContactsSync2.getInstance().addContactsSyncListener(this);
        InviteDataManager.getInstance().addInviteUpdateListener(this);
        // Bound to the view lifecycle, so it stops after onDestroyView. A null value counts as 0.
        // The adapter is touched only on a real change: for example, 3 arriving while mInviteCount
        // is -1 sets it to 3 and enables invites, and a second 3 is ignored.
        mViewModel.getInviteCountLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                int data = integer != null ? integer : 0;
                if (mInviteCount != data) {
                    mInviteCount = data;
                    updateInviteView();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ContactsSync2.getInstance().removeContactsSyncListener(this);
        InviteDataManager.getInstance().removeInviteUpdateListener(this);
    }

    @Override
    public void onInviteCountUpdate(int count) {
        // Rebinds all rows only when the count crosses between none (<=0) and some (>0). For
        // example, 0→2 rebinds and 2→5 does not. mInviteCount still holds the old value here,
        // because the LiveData observer updates it only after setValue below.
        if ((mInviteCount <= 0 && count > 0) || (mInviteCount > 0 && count <= 0)) {
            if (mContactsListAdapter != null && mContactsListAdapter.getData() != null && mContactsListAdapter.getData().size() > 0) {
                mContactsListAdapter.notifyDataSetChanged();
            }
        }
        // LiveData.setValue must run on the main thread. The observer in initUi then stores the
        // count and toggles the adapter.
        mViewModel.getInviteCountLiveData().setValue(count);
        // Any non-empty list means the page can leave its loading state.
        if (!CollectionsUtil.isEmptyCollection(mContactsListAdapter.getData())) {
            onPageLoadingCompleted(LoadCompleteType.OK);
        }
    }

    /**
     * Branches on the row status. 0 is uninvited and sends a server request, and only when invites
     * remain. 1 is set after a successful invite and only reopens the SMS dialog.
     * Integer.MAX_VALUE marks the synthetic pending row and opens the pending list.
     */
    private void onClickInvite(ITxlModel model, int position) {
        // 点击邀请
        if (model.getStatus() == 0) {
            new XMTraceApi.Trace().click(35410).put("currPage", "邀请列表页").createTrace();
            if (mInviteCount <= 0) {
                return;
            }
            invite(true, model, null, position);
        } else if (model.getStatus() == 1) {
            invite(false, model, null, position);
        } else if (model.getStatus() == Integer.MAX_VALUE) {
            // 点击已邀请的contact
            new XMTraceApi.Trace().click(35409).put("currPage", "邀请列表页").createTrace();
            // The pending list is copied into a new ArrayList before it is handed to the next
            // fragment.
            startFragment(ContactsInvitedListFragment.newInstance(new ArrayList<>(mContactsModeList.getPendingList())));
        }
    }

    /**
     * Built-in default, replaced in initUi by a non-empty configured template.
     */
    private String mSmsTemplate = SMS_TEMPLATE;

    /**
     * realPhoneNum is null on a first tap and holds the chosen number when called back from the
     * phone chooser. isNeedRequest decides whether the server is told about the invite after the
     * dialog is shown.
     */
    private void invite(boolean isNeedRequest, ITxlModel model, String realPhoneNum, int position) {
        if (model == null) {
            return;
        }
        // A contact with two or more numbers and no chosen one goes to the chooser. The chooser
        // calls back here with realPhoneNum set, so this branch is skipped on the second pass.
        if (realPhoneNum == null && model instanceof ContactsModel && ((ContactsModel) model).phoneList != null && ((ContactsModel) model).phoneList.size() >= 2) {
            startChoosePhoneNum(isNeedRequest, model, ((ContactsModel) model).phoneList, position);
            return;
        }
        // Name and number are resolved from the first phone entry. A plain phone string wins,
        // otherwise the entry's sha is looked up in the sync cache. A cached nickname is used only
        // when the model has no name, and it is blanked when it is itself a phone number.
        String name = model.getName();
        LocalContactsUser localContactsUser = null;
        if (model instanceof ContactsModel) {
            ContactsModel contactsModel = (ContactsModel) model;
            if (!CollectionsUtil.isEmptyCollection(contactsModel.phoneList)) {
                PhoneNumModel phoneNumModel = contactsModel.phoneList.get(0);
                if (realPhoneNum == null && !TextUtils.isEmpty(phoneNumModel.getPhone())) {
                    realPhoneNum = phoneNumModel.getPhone();
                }
                if (!TextUtils.isEmpty(phoneNumModel.getPhoneSha())) {
                    LocalContactsUser contactUserInfo = localContactsUser = ContactsSync2.getInstance().getContactUserInfo(phoneNumModel.getPhoneSha());
                    if (contactUserInfo != null) {
                        if (realPhoneNum == null) {
                            realPhoneNum = contactUserInfo.phoneNumber;
                        }
                        if (TextUtils.isEmpty(name)) {
                            name = contactUserInfo.nickname;
                            if (ContactsUtil.isPhone(name)) {
                                name = "";
                            }
                        }
                    }
                }
            }
        }
        // Second chance through the model-level hash, tried only when the first phone entry
        // produced no cached user.
        if (localContactsUser == null && !TextUtils.isEmpty(model.getHash())) {
            LocalContactsUser contactUserInfo = ContactsSync2.getInstance().getContactUserInfo(model.getHash());
            if (contactUserInfo != null) {
                if (realPhoneNum == null) {
                    realPhoneNum = contactUserInfo.phoneNumber;
                }
                if (TextUtils.isEmpty(name)) {
                    name = contactUserInfo.nickname;
                    if (ContactsUtil.isPhone(name)) {
                        name = "";
                    }
                }
            }
        }
        // With no resolvable number, nothing is shown or sent.
        if (!TextUtils.isEmpty(realPhoneNum)) {
            try {
                // String.replace throws when the replacement is null, as when no name was found.
                // That case lands in the catch, which builds the same text by concatenation.
                name = mSmsTemplate.replace(INVITE_NAME, name).replace(INVITE_PHONE, realPhoneNum);
            } catch (Exception e) {
                name = "Hi " + name + "-我分享了一个MyClub的邀请码给你，快使用" + realPhoneNum + "注册登录，加入我们的讨论吧！MyClub App下载链接:https://download.example";
            }

            // The dialog gets the finished text and the number. It is shown only while the
            // fragment is attached, but the server request below does not depend on that.
            InviteNotifyDialogFragment inviteNotifyDialogFragment = InviteNotifyDialogFragment.newInstance(name, realPhoneNum, "", "");
            if (isAdded()) {
                inviteNotifyDialogFragment.show(getChildFragmentManager(), inviteNotifyDialogFragment.getClass().getSimpleName());
            }
            // 只有主动邀请才请求服务器
            String finalRealPhoneNum = realPhoneNum;
            if (!isNeedRequest) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("invitedUserPhone", realPhoneNum);
            MainHomeRequestM.inviteContactsUser(map, new IDataCallBack<String>() {
                @Override
                public void onSuccess(String object) {
                    // Skips UI work if the view was destroyed while the request was in flight.
                    if (!canUpdateUi()) {
                        return;
                    }
                    // 刷新该view
                    if (model instanceof ContactsModel) {
                        ((ContactsModel) model).status = 1;
                        ((ContactsModel) model).realPhone = finalRealPhoneNum;
                        // 去掉一些多余的数据
                        List<PhoneNumModel> phoneList = ((ContactsModel) model).phoneList;
                        // Drops every other number so the contact keeps only the invited one, and
                        // the next tap skips the chooser. For example, [A, B] invited on B becomes
                        // [B]. The loop runs backwards so that removing an entry does not shift
                        // unvisited indices.
                        if (phoneList != null) {
                            for (int i = phoneList.size() - 1; i >= 0; i--) {
                                if (!finalRealPhoneNum.equals(phoneList.get(i).getPhone())) {
                                    phoneList.remove(i);
                                }
                            }
                        }
                        // Rebinds just this row to show the new status. The position captured at
                        // tap time must still point to the same item.
                        mContactsListAdapter.updateItem(position);
                    }
                    // Asks InviteDataManager for fresh invite data now that one invite has been
                    // used.
                    InviteDataManager.getInstance().request();
                }

                @Override
                public void onError(int code, String message) {
                    if (!canUpdateUi()) {
                        return;
                    }
                    // Shows the server's error message as a toast.
                    CustomToast.showToast(message);
                }
            });
        }
    }

    /**
     * Builds one bottom-sheet option per usable number. Entries with no plain phone are resolved
     * by sha through the sync cache, and entries that cannot be resolved are skipped, so the sheet
     * may list fewer numbers than phoneList, or none.
     */
    private void startChoosePhoneNum(boolean isNeedRequest, ITxlModel model, List<PhoneNumModel> phoneList, int position) {
        BottomDialogModel bottomDialogModel = new BottomDialogModel();
        bottomDialogModel.setTitle("请选择手机号");
        List<BottomDialogItemModel> itemModelList = new ArrayList<>();
        for (PhoneNumModel phoneNumModel : phoneList) {
            String validPhone = phoneNumModel.getPhone();
            if (TextUtils.isEmpty(validPhone)) {
                if (TextUtils.isEmpty(phoneNumModel.getPhoneSha())) {
                    continue;
                }
                LocalContactsUser contactUserInfo = ContactsSync2.getInstance().getContactUserInfo(phoneNumModel.getPhoneSha());
                if (contactUserInfo == null) {
                    continue;
                }
                validPhone = contactUserInfo.phoneNumber;
            }
            String finalValidPhone = validPhone;
            itemModelList.add(new BottomDialogItemModel(validPhone, new BottomDialogItemModel.ItemClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-enters invite with the chosen number, keeping the original request flag
                    // and row position.
                    invite(isNeedRequest, model, finalValidPhone, position);
                }
            }));
        }
        bottomDialogModel.setItemModelList(itemModelList);
        showBottomDialog(bottomDialogModel);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Page-view trace on each resume, paired with the exit trace in onPause.
        new XMTraceApi.Trace()
                .pageView(35342, "邀请列表页")
                .put("currPage", "邀请列表页")
                .createTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard so it does not stay open over the next screen.
        SoftInputUtil.hideSoftInput(mContext, mSearchEditView);
        new XMTraceApi.Trace()
                .pageExit2(35343)
                .createTrace();
    }

    private void addHeader() {
        // Inflated with attachToRoot false because the recycler adds it as a header view through
        // adaptHeadViews.
        mHeaderView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.main_home_layout_search_header, mRecyclerView, false);
        mSearchEditView = mHeaderView.findViewById(R.id.main_contact_search_et);
        // Gives the search box a light gray background with 12dp rounded corners.
        GradientDrawable build = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().color(McColorUtils.parseColor("#F1F2F4")).cornerRadius(BaseUtil.dp2px(mContext, 12.0F)).build();
        mSearchEditView.setBackground(build);
        mSearchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns search, so clearing the box restores the default list without
                // pressing search.
                search(s.toString());
            }
        });
        mSearchEditView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // When the header is re-attached, for example after scrolling back, focus returns
                // to the box if the keyboard is still up.
                if (SoftInputUtil.isSoftKeyboardShowing(mActivity)) {
                    mSearchEditView.requestFocus();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        mSearchEditView.setOnEditorActionListener(this);
        mSearchEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new XMTraceApi.Trace()
                            .click(35408)
                            .put("currPage", "邀请列表页")
                            .createTrace();
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the IME search action and returns false otherwise, so other actions keep
        // their default handling. The list has already been filtered by afterTextChanged, so for
        // non-empty text this mainly hides the keyboard.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (mSearchEditView.getText() != null
                    && mSearchEditView.getText().toString() != null
                    && mSearchEditView.getText().toString().length() > 0) {
                search(mSearchEditView.getText().toString());
                SoftInputUtil.hideSoftInput(mContext, mSearchEditView);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reused across searches: it is cleared at the start of each query and then passed to
     * setNewData.
     */
    private final ArrayList<ITxlModel> mFilterList = new ArrayList<>();

    /**
     * Empty input rebuilds the default list from mContactsModeList. Any other input filters
     * mAllContactsModel, first by name substring and then by phone substring. Both checks use
     * String.contains, so they are case-sensitive.
     */
    private void search(String filerParams) {

        if (TextUtils.isEmpty(filerParams)) {
            // Same layout as the other list builders: a synthetic pending row whose friendsCount
            // is the pending size comes first, followed by all contacts. The pending contacts
            // themselves are not listed here.
            List<ContactsModel> list = new ArrayList<>();
            if (mContactsModeList != null) {
                if (!CollectionsUtil.isEmptyCollection(mContactsModeList.getPendingList())) {
                    ContactsModel model = new ContactsModel();
                    model.status = Integer.MAX_VALUE;
                    model.nickname = "已邀请未加入";
                    model.friendsCount = mContactsModeList.getPendingList().size();
                    list.add(model);
                }
                if (mContactsModeList.getContacts() != null) {
                    list.addAll(mContactsModeList.getContacts());
                }
            }
            mRecyclerView.setNewData(list);
            return;
        }
        mFilterList.clear();
        for (ContactsModel contactModel : mAllContactsModel) {
            if (contactModel.name != null && contactModel.name.contains(filerParams)) {
                mFilterList.add(contactModel);
                continue;
            }
            List<PhoneNumModel> contactsList = contactModel.phoneList;
            if (contactsList == null || contactsList.isEmpty()) {
                continue;
            }
            // A contact with no plain phone is matched on the number cached under its sha. The
            // break adds a contact only once, even when several of its numbers match.
            for (PhoneNumModel model : contactsList) {
                String validPhone = null;
                if (!TextUtils.isEmpty(model.getPhone())) {
                    validPhone = model.getPhone();
                } else {
                    LocalContactsUser contactUserInfo = ContactsSync2.getInstance().getContactUserInfo(model.getPhoneSha());
                    if (contactUserInfo != null) {
                        validPhone = contactUserInfo.phoneNumber;
                    }
                }
                if (!TextUtils.isEmpty(validPhone) && validPhone.contains(filerParams)) {
                    mFilterList.add(contactModel);
                    break;
                }
            }
        }
        // When nothing matches and the query looks like a phone number, a hint header appears and
        // a stand-alone status-0 contact is listed. Tapping it goes through invite() with that
        // single number, so no chooser appears.
        if (mFilterList.isEmpty() && ContactsUtil.isPhone(filerParams)) {
            // The hint view is inflated once and reused by later searches.
            if (mHeaderPhoneInviteHint == null) {
                mHeaderPhoneInviteHint = LayoutInflater.from(mContext).inflate(R.layout.main_home_header_phone_invite,
                        mRecyclerView, false);
            }
            mRecyclerView.addHeaderView(mHeaderPhoneInviteHint);
            ContactsModel contactsModel = new ContactsModel();
            List<PhoneNumModel> contactsModels = new ArrayList<>(1);
            contactsModels.add(new PhoneNumModel(filerParams, ""));
            contactsModel.phoneList = contactsModels;
            contactsModel.realPhone = filerParams;
            contactsModel.status = 0;
            contactsModel.name = "";
            contactsModel.friendsCount = -1;
            contactsModel.notInBook = (true);
            mFilterList.add(contactsModel);
        } else {
            // Any other result takes the hint header out again.
            if (mHeaderPhoneInviteHint != null) {
                mRecyclerView.removeHeaderView(mHeaderPhoneInviteHint);
            }
        }
        mRecyclerView.setNewData(mFilterList);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void loadData() {
        // Deferred until the main thread is idle. canUpdateUi is checked again because the
        // fragment may have gone in the meantime.
        HandlerExtension.doMainThreadIdle(new Runnable() {
            @Override
            public void run() {
                if (!canUpdateUi()) {
                    return;
                }
                // With the permission already granted, existing data is shown right away.
                // Otherwise PermissionManager asks first, with a rationale message.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    loadContactsAheadAgree(true);
                } else {
                    Map<String, Integer> map = new HashMap<>();
                    map.put(Manifest.permission.READ_CONTACTS, R.string.host_record_permission_read_contacts);
                    // The hosting activity must implement ISetRequestPermissionCallBack, or this
                    // cast throws ClassCastException.
                    PermissionManager.checkPermission(mActivity, ((IMainFunctionAction.ISetRequestPermissionCallBack) mActivity),
                            map, new IMainFunctionAction.IPermissionListener() {
                                @Override
                                public void havedPermissionOrUseAgree() {
                                    loadAfterHavePermissionOrUseAgree();
                                }

                                @Override
                                public void userReject(Map<String, Integer> result) {
                                    loadUserReject();
                                }
                            }, "“MyClub”想访问您的通讯录，用于获知和上传您的联系人，方便邀请他们加入MyClub中。");
                }
            }
        });
    }

    /**
     * Runs after a fresh grant. It starts a full sync and the address-book observer, and the list
     * is then filled by the sync callbacks.
     */
    private void loadAfterHavePermissionOrUseAgree() {
        ContactsSync2.getInstance().syncContacts(null);
        ContactsSync2.getInstance().getTxlObserver().startObserve();
        updateInviteData();
    }

    /**
     * Pushes the known invite count, shows the search header, hides the phone hint and the
     * permission prompt, and requests fresh invite data.
     */
    private void updateInviteData() {
        onInviteCountUpdate(InviteDataManager.getInstance().getInviteCount());
        onQuickInvitePermissionUpdate(InviteDataManager.getInstance().isEnableQuickInvite());
        mRecyclerView.adaptHeadViews(
                ViewWrapper.of(mHeaderView, ExtraViewState.ADD),
                ViewWrapper.of(mHeaderPhoneInviteHint, ExtraViewState.REMOVE),
                ViewWrapper.of(mRejectContactsView, ExtraViewState.REMOVE));
        InviteDataManager.getInstance().request();
    }

    /**
     * A refusal still shows the permission prompt and still requests invite data.
     */
    private void loadUserReject() {
        loadContactsAheadAgree(false);
        // 相当于无权限的非侵入式弹窗点击不同意
        ContactsSync2.getInstance().stateXdcs("禁止获取txl权限");
        InviteDataManager.getInstance().request();
    }

    /**
     * false shows the permission prompt. true shows the search header and either cached data or a
     * pending sync.
     */
    private void loadContactsAheadAgree(boolean agree) {
        if (!agree) {
            onPermissionDeny();
        } else {
            updateInviteData();
            tryUpdateListOrWaitSync();
        }
    }

    private void tryUpdateListOrWaitSync() {
        // Retries a sync that failed earlier, so the callbacks can fill the list later.
        if (ContactsSync2.getInstance().isSyncError()) {
            ContactsSync2.getInstance().syncContacts(null);
        }
        // This runnable reads ContactsSync2's cached detail list, not the callback argument. It
        // refreshes both mContactsModeList and the search pool, then shows the default list.
        if (ContactsSync2.getInstance().getContactsModelDetailList() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!canUpdateUi()) {
                        return;
                    }
                    mContactsModeList = ContactsSync2.getInstance().getContactsModelDetailList();
                    mAllContactsModel.clear();
                    if (mContactsModeList.getContacts() != null) {
                        mAllContactsModel.addAll(mContactsModeList.getContacts());
                    }
                    if (mContactsModeList.getPendingList() != null) {
                        mAllContactsModel.addAll(mContactsModeList.getPendingList());
                    }
                    if (ConstantsOpenSdk.isDebug) {
                        Log.d("ContactsSyncManager", "SyncContacts  有服务端联系人 展示服务端");
                    }
                    List<ContactsModel> list = new ArrayList<>();
                    if (!CollectionsUtil.isEmptyCollection(mContactsModeList.getPendingList())) {
                        ContactsModel model = new ContactsModel();
                        model.status = Integer.MAX_VALUE;
                        model.nickname = "已邀请未加入";
                        model.friendsCount = mContactsModeList.getPendingList().size();
                        list.add(model);
                    }
                    if (mContactsModeList.getContacts() != null) {
                        list.addAll(mContactsModeList.getContacts());
                    }
                    mRecyclerView.setNewData(list);
                }
            };
            // Cached data is drawn right away only on first display. After that, the list is
            // redrawn once the server fetch ends, and on an error it is redrawn from the cache.
            if (mContactsModeList == null) {
                runnable.run();
            }
            ContactsSync2.getInstance().getContactInfoDetailList(new IDataCallBack<ContactsModelDetailList>() {
                @Override
                public void onSuccess(ContactsModelDetailList contactsModelDetailList) {
                    runnable.run();
                }

                @Override
                public void onError(int i, String s) {
                    runnable.run();
                }
            });
        } else {
            // With no server-matched data, raw local DB users are shown if present. Otherwise a
            // sync is started and its callbacks supply the rows.
            List<LocalContactsUser> localDbUsers = ContactsSync2.getInstance().getLocalDbUsers();
            if (localDbUsers != null) {
                mRecyclerView.setNewData(localDbUsers);
            } else {
                ContactsSync2.getInstance().syncContacts(null);
            }
        }
    }

    private void updateInviteView() {
        if (mContactsListAdapter != null) {
            // Counts of -1 and 0 both leave invites disabled.
            mContactsListAdapter.setEnableInvite(mInviteCount > 0);
        }
    }

    @Override
    public void onLocalContactsLoaded(List<LocalContactsUser> list) {
        if (!canUpdateUi()) {
            return;
        }
        // Only fills an empty list, so it never overwrites server-matched rows that are already on
        // screen. The sync's ContactsModeList is preferred over the list passed in.
        if (mContactsListAdapter.getData() == null || mContactsListAdapter.getData().size() <= 0) {
            ContactsModeList contactsModeList = ContactsSync2.getInstance().getContactsModeList();
            // Raw List because the two sources hold different element types, and setNewData
            // accepts either.
            List localData = contactsModeList != null ? contactsModeList.list : list;
            mRecyclerView.adaptHeadViews(
                    ViewWrapper.of(mHeaderView, ExtraViewState.ADD),
                    ViewWrapper.of(mHeaderPhoneInviteHint, ExtraViewState.REMOVE),
                    ViewWrapper.of(mRejectContactsView, ExtraViewState.REMOVE));
            mRecyclerView.setNewData(localData);
        }
    }

    @Override
    public void onContactsSyncSuccess(List<LocalContactsUser> localContacts, List<UserModel> remoteRecommendUsers) {
        if (!canUpdateUi()) {
            return;
        }
        // The callback arguments are ignored. The screen reads the detail list from ContactsSync2,
        // and when that is null nothing on screen changes.
        ContactsModelDetailList contactsModelDetailList = ContactsSync2.getInstance().getContactsModelDetailList();
        if (contactsModelDetailList != null) {
            mContactsModeList = contactsModelDetailList;
            mAllContactsModel.clear();
            if (mContactsModeList.getContacts() != null) {
                mAllContactsModel.addAll(mContactsModeList.getContacts());
            }
            if (mContactsModeList.getPendingList() != null) {
                mAllContactsModel.addAll(mContactsModeList.getPendingList());
            }
            mRecyclerView.adaptHeadViews(
                    ViewWrapper.of(mHeaderView, ExtraViewState.ADD),
                    ViewWrapper.of(mHeaderPhoneInviteHint, ExtraViewState.REMOVE),
                    ViewWrapper.of(mRejectContactsView, ExtraViewState.REMOVE));
            List<ContactsModel> data = new ArrayList<>();
            if (!CollectionsUtil.isEmptyCollection(mContactsModeList.getPendingList())) {
                ContactsModel model = new ContactsModel();
                model.status = Integer.MAX_VALUE;
                model.nickname = "已邀请未加入";
                model.friendsCount = mContactsModeList.getPendingList().size();
                data.add(model);
            }
            if (mContactsModeList.getContacts() != null) {
                data.addAll(mContactsModeList.getContacts());
            }
            mRecyclerView.setNewData(data);
        }
    }

    @Override
    public void onContactsNoChange(List<LocalContactsUser> list) {
        if (!canUpdateUi()) {
            return;
        }
        // Ends the refresh spinner. The displayed rows stay as they are, and only the search pool
        // is filled, if nothing was loaded before.
        mRecyclerView.stopCurrentLoading();

        if (mContactsModeList == null) {
            mContactsModeList = ContactsSync2.getInstance().getContactsModelDetailList();
            mAllContactsModel.clear();
            if (mContactsModeList != null) {
                if (mContactsModeList.getContacts() != null) {
                    mAllContactsModel.addAll(mContactsModeList.getContacts());
                }
                if (mContactsModeList.getPendingList() != null) {
                    mAllContactsModel.addAll(mContactsModeList.getPendingList());
                }
            }
        }
    }

    @Override
    public void onContactsSyncError(int i, String s) {
        if (!canUpdateUi()) {
            return;
        }
        // Same handling as onContactsNoChange: stops the spinner and fills state only on a first
        // load.
        mRecyclerView.stopCurrentLoading();
        if (mContactsModeList == null) {
            mContactsModeList = ContactsSync2.getInstance().getContactsModelDetailList();
            mAllContactsModel.clear();
            if (mContactsModeList != null) {
                if (mContactsModeList.getContacts() != null) {
                    mAllContactsModel.addAll(mContactsModeList.getContacts());
                }
                if (mContactsModeList.getPendingList() != null) {
                    mAllContactsModel.addAll(mContactsModeList.getPendingList());
                }
            }
        }
    }

    @Override
    public void onContactsLoadError(boolean isLocalFailed) {
        if (!canUpdateUi()) {
            return;
        }
        // Falls back to fetching the detail list directly.
        loadContact();
    }

    /**
     * The prompt view is built once and reused. Its button reruns loadData, which checks the
     * permission again.
     */
    private void onPermissionDeny() {
        if (mRejectContactsView == null) {
            mRejectContactsView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.host_no_content_layout,
                    mRecyclerView, false);
            mRejectContactsView.findViewById(R.id.image_no_content).setVisibility(View.INVISIBLE);
            mRejectContactsView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            mRejectContactsView.setPadding(0, BaseUtil.dp2px(110.0F), 0 , 0);
            ((TextView) mRejectContactsView.findViewById(R.id.tv_no_content_title)).setText("没有开启通讯录权限哦");
            ((TextView) mRejectContactsView.findViewById(R.id.tv_no_content_subtitle)).setText("开启权限，看看哪些好友也在MyClub上，并邀请好友加入MyClub");
            ((TextView) mRejectContactsView.findViewById(R.id.btn_no_content)).setText("开启权限");
            mRejectContactsView.findViewById(R.id.btn_no_content).setVisibility(View.VISIBLE);
            mRejectContactsView.findViewById(R.id.btn_no_content).setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2px(mContext, 12.0F))
                    .color(ContextCompat.getColor(mContext, R.color.framework_color_purple))
                    .build());
            mRejectContactsView.findViewById(R.id.btn_no_content).setOnClickListener((v) -> {
                loadData();
            });
        }
        // Puts the permission prompt in place of the search header, then stops any refresh
        // spinner.
        mRecyclerView.adaptHeadViews(
                ViewWrapper.of(mRejectContactsView, ExtraViewState.ADD),
                ViewWrapper.of(mHeaderView, ExtraViewState.REMOVE));
        mRecyclerView.stopCurrentLoading();
    }

    @Override
    public void onQuickInvitePermissionUpdate(boolean enable) {

    }

    private void loadContact() {
        // Uses the fetched list only if it has at least one contact or pending entry. Otherwise
        // the page shows an empty state.
        ContactsSync2.getInstance().getContactInfoDetailList(new IDataCallBack<ContactsModelDetailList>() {
            @Override
            public void onSuccess(ContactsModelDetailList contactsModelDetailList) {
                if (!canUpdateUi()) {
                    return;
                }
                if (contactsModelDetailList != null && (!CollectionsUtil.isEmptyCollection(contactsModelDetailList.getContacts()) || !CollectionsUtil.isEmptyCollection(contactsModelDetailList.getPendingList()))) {
                    // Rendering is deferred to main-thread idle and guarded again, because the
                    // fragment may be gone by then.
                    HandlerExtension.doMainThreadIdle(new Runnable() {
                        @Override
                        public void run() {
                            if (!canUpdateUi()) {
                                return;
                            }
                            mRecyclerView.adaptHeadViews(
                                    ViewWrapper.of(mHeaderView, ExtraViewState.ADD),
                                    ViewWrapper.of(mHeaderPhoneInviteHint, ExtraViewState.REMOVE),
                                    ViewWrapper.of(mRejectContactsView, ExtraViewState.REMOVE));
                            onPageLoadingCompleted(LoadCompleteType.OK);

                            mContactsModeList = contactsModelDetailList;
                            mAllContactsModel.clear();
                            if (mContactsModeList.getContacts() != null) {
                                mAllContactsModel.addAll(mContactsModeList.getContacts());
                            }
                            if (mContactsModeList.getPendingList() != null) {
                                mAllContactsModel.addAll(mContactsModeList.getPendingList());
                            }
                            List<ContactsModel> list = new ArrayList<>();
                            if (!CollectionsUtil.isEmptyCollection(mContactsModeList.getPendingList())) {
                                ContactsModel model = new ContactsModel();
                                model.status = Integer.MAX_VALUE;
                                model.nickname = "已邀请未加入";
                                model.friendsCount = mContactsModeList.getPendingList().size();
                                list.add(model);
                            }
                            if (mContactsModeList.getContacts() != null) {
                                list.addAll(mContactsModeList.getContacts());
                            }
                            mRecyclerView.setNewData(list);
                        }
                    });
                } else {
                    mRecyclerView.stopCurrentLoading();
                    // No contacts and no pending invites: the spinner stops and the no-content
                    // state gets its title.
                    getNoContentState().title("暂无通讯录好友").update();
                }

            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                mRecyclerView.stopCurrentLoading();
                // Rows already on screen are kept and the page is marked loaded. The network-error
                // state appears only when the list is empty.
                if (mContactsListAdapter != null && mContactsListAdapter.getData() != null && !mContactsListAdapter.getData().isEmpty()) {
                    onPageLoadingCompleted(LoadCompleteType.OK);
                } else {
                    getNetErrorState().title("暂无通讯录好友").update();
                }
            }
        });
    }

    @Override
    public boolean isTopScrollable() {
        return mIsTopScrollable;
    }
}
