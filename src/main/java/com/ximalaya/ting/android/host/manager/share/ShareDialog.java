/*
 * Builds a share sheet for one ShareWrapContentModel, shows it at the bottom or right side of the
 * screen, and reports the destination the user picks. onCreate calls initUI, which chooses a
 * destination list from an explicit shareDstNames array or from customShareType. initUI also adds
 * any header views, may sort the list, may split off a top row, and binds each row to a
 * ShareDialogAdapter; initListener then wires the taps and the cancel button. A tap goes through
 * performItemClick, which dismisses the dialog, stores the chosen name on the model, sends a local
 * broadcast and calls the select listener. The model is shared with the caller, and some header
 * builders rewrite its customShareType. dismiss clears the activity reference, so click handlers
 * copy it first.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.manager.account.NoReadManage;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.notification.PushManager;
import com.ximalaya.ting.android.host.manager.share.model.ChildShareDataModel;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.dailysign.DailySignItemBean;
import com.ximalaya.ting.android.host.model.vip.MemberInfo2;
import com.ximalaya.ting.android.host.share.adapter.FamilyMemberAdapter;
import com.ximalaya.ting.android.host.share.manager.FamilyShareManager;
import com.ximalaya.ting.android.host.share.ui.IShareDialog;
import com.ximalaya.ting.android.host.util.H5JumpUtil;
import com.ximalaya.ting.android.host.util.VideoPlayPageTraceUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * The view tree, the lists and the adapters are all built in onCreate, which Dialog runs on the
 * first show. So setColumnNumbers, setShareDialogTitle and setShareDialogTitleColor only take
 * effect if they are called before that first show.
 */
@Deprecated
public class ShareDialog extends XmBaseDialog implements IShareDialog {

    /**
     * Opened through ToolUtil.clickUrlAction by the check link in the commission header for types
     * 34 and 58, which only logged-in users see.
     */
    private static final String URL_KNOWLEDGE_AMBASSADOR = "https://m.share-center.example/redefine-ambassador-web/router/front/home?sourceId=20110101";

    /**
     * Called from dismiss after both adapters' tap handlers are detached and before the activity
     * reference is dropped.
     */
    public interface IDismissListener {
        void onDismiss();
    }

    /**
     * A portrait sheet needs at least this many destinations to split off a separate top row.
     * Below 7 entries, or when the family member strip is shown, every item stays in the main
     * grid.
     */
    private static final int COUNT_DIVIDED = 7;
    private Activity activity;
    private ViewStub mShareBannerViewStub;
    private ViewStub mAdViewStub;
    private LinearLayout shareGridPanel;
    private ShareWrapContentModel contentModel;
    /**
     * The list bound to the main grid. In portrait with a top row, the entries moved to the top
     * are removed from it, so it then holds only the remainder.
     */
    private List<AbstractShareType> shareDstTypes = new ArrayList<>();
    private ShareManager.OnShareDstTypeSelectListener shareDstTypeSelectListener;
    /**
     * Decides whether ShareService reorders the list, and also how the top row is picked.
     * Unsorted, the first four entries move up; sorted, the qq, weixin and weixinGroup entries
     * move up. It is cleared when the share-point prompt is shown.
     */
    private boolean mNeedSortItem = true;
    private View titleView;
    private ImageView mIvExcitation;
    /**
     * Only used in landscape. Portrait grids set their column count to the number of items
     * instead.
     */
    private int mColumnNumber = 4;
    /*是否展示分享项角标*/
    private boolean isShowCorner;
    /**
     * Root of the inflated layout, handed to setContentView in onCreate.
     */
    private View mRootView;
    private IDismissListener dismissListener;
    private String shareTitle;
    private int shareTitleColor;
    /**
     * Honor header stub and its inflated view; showHonor inflates the view at most once and reuses
     * it after that.
     */
    ViewStub mChildHonorViewStub;
    View mChildHonorView;
    private boolean mIsLoadAds = true;

    @Deprecated
    public ShareDialog(Activity activity, ShareWrapContentModel shareWrapContentModel, boolean needSort, ShareManager.OnShareDstTypeSelectListener shareDstTypeSelectListener) {
        super(activity, R.style.host_share_dialog);

        this.activity = activity;
        contentModel = shareWrapContentModel;
        this.shareDstTypeSelectListener = shareDstTypeSelectListener;
        mNeedSortItem = needSort;
        // Screen width is read once per dialog. Each cell is the width divided by 4.5: on a 1080
        // px screen, (int)(1080 / 4.5) = 240 px, so about four and a half cells fit across.
        mScreenWidth = BaseUtil.getScreenWidth(activity);
        mItemWidth = (int) (mScreenWidth / 4.5);
    }

    @Deprecated
    public ShareDialog(Activity activity, ShareWrapContentModel shareWrapContentModel, ShareManager.OnShareDstTypeSelectListener shareDstTypeSelectListener) {
        // Delegates with needSort false, so the items keep the order their builder produced.
        this(activity, shareWrapContentModel, false, shareDstTypeSelectListener);
    }

    @Deprecated
    public void setColumnNumbers(int columnNumbers) {
        this.mColumnNumber = columnNumbers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Builds the whole view tree, the destination lists and the adapters in one pass;
        // getGridView runs initUI before initListener.
        setContentView(getGridView());

        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A phone in landscape gets a full-height panel that slides in from the right. A
            // tablet in landscape, or any device in portrait, gets a full-width panel from the
            // bottom. Only one dimension is forced here; the other stays as the style leaves it.
            if (DeviceUtil.isLandscape(activity) && !PadAdaptUtil.isPad(activity)) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setGravity(Gravity.RIGHT);
                window.setWindowAnimations(R.style.host_popup_window_from_right_animation);
            } else {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation);
            }
            window.setAttributes(lp);
        }
    }

    public void setShareDialogTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Zero leaves the layout's own color, because addTitleLayout only applies a non-zero value.
     */
    public void setShareDialogTitleColor(int color) {
        this.shareTitleColor = color;
    }

    public void setLoadAds(boolean isLoadAds) {
        this.mIsLoadAds = isLoadAds;
    }

    private ShareDialogAdapter mGridAdapter;
    private ShareDialogAdapter mTopGridAdapter;
    private int mScreenWidth;
    private int mItemWidth;

    /**
     * Order matters: initListener dereferences mGridAdapter, which initUI creates.
     */
    private View getGridView() {
        initUI();
        initListener();
        return mRootView;
    }

    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean isLandscape = DeviceUtil.isLandscape(activity);

        // Orientation is read once, here. The landscape layout then gets a fixed column count and
        // a fullscreen window flag, and no top row is built for it.
        int id = isLandscape ? R.layout.host_view_share_grid_land : R.layout.host_view_share_grid;

        mRootView = inflater.inflate(id, null);

        shareGridPanel = mRootView.findViewById(R.id.host_ll_share_panel);
        mAdViewStub = mRootView.findViewById(R.id.host_ad_layout_viewstub);

        mShareBannerViewStub = mRootView.findViewById(R.id.host_sharebanner_switch_viewstub);
        GridView gridView = shareGridPanel.findViewById(R.id.host_share_grid);
        if (isLandscape) {
            gridView.setNumColumns(mColumnNumber);

            if (getWindow() != null) {
                // The window exists by this point because onCreate has already run super.onCreate;
                // without the flag, the landscape sheet would sit beside the status bar.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        View title = shareGridPanel.findViewById(R.id.host_share_title);

        // The static title is shown for this fixed set of types. Types 11, 12, 36, 37 and 68 can
        // still make it visible later, when sharePoint is positive.
        if (contentModel.customShareType == 27 || contentModel.customShareType == 20 ||
                contentModel.customShareType == 38 ||
                contentModel.customShareType == 49 ||
                contentModel.customShareType == 40 ||
                contentModel.customShareType == 41 ||
                contentModel.customShareType == 63 ||
                contentModel.customShareType == 65 ||
                contentModel.customShareType == 64 ||
                contentModel.customShareType == 70 ||
                contentModel.customShareType == 77 ||
                contentModel.customShareType == 72) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        ShareTraceUtilKt.traceAlbumShareDialogShow(contentModel);
        mIvExcitation = mRootView.findViewById(R.id.host_iv_excitation);
        mChildHonorViewStub = mRootView.findViewById(R.id.host_child_honor_view_stub);
        mFamilyMemberViewStub = mRootView.findViewById(R.id.host_vs_family_member);
        // The honor header takes precedence; the excitation image is only considered when no honor
        // header was shown.
        showTopViewIfNeed();
        // Type 46 restyles the panel before the list is chosen; the same type also restyles the
        // cancel button in initListener.
        if (contentModel.customShareType == 46) {
            changeUiOnShareDubNew();
        }
        // An explicit, non-empty shareDstNames array overrides every per-type builder. Names that
        // resolve to null are dropped, so the list can end up shorter than the array.
        if (contentModel.shareDstNames != null && contentModel.shareDstNames.length > 0) {
            shareDstTypes = getShareDstTypesByNames(contentModel.shareDstNames);
        } else {
            // A list that already has entries is kept. The field starts as an empty list, so on a
            // new dialog the per-type chain below runs.
            if (shareDstTypes != null && !shareDstTypes.isEmpty()) {
            } else {
                // Play, album and type 68 sheets show corner markers on their items and may show a
                // banner or a share-point prompt.
                if (contentModel.customShareType == 11 ||
                        contentModel.customShareType == 37 ||
                        contentModel.customShareType == 12 ||
                        contentModel.customShareType == 36 ||
                        contentModel.customShareType == 68) {
                    isShowCorner = true;
                    if (!isLandscape) {
                        // The promotional banner is only tried in portrait, with no share points,
                        // and for any of these types except 68.
                        if (contentModel.sharePoint <= 0 && contentModel.customShareType != 68) {
                            addPlayTitleLayout();
                        }

                    }
                    // With a positive sharePoint, say 10, the title shows a prompt with 10
                    // formatted into it. Sorting is switched off so the fixed task list keeps its
                    // order. If the title view is not a TextView, the prompt and the sort change
                    // are both skipped.
                    if (contentModel.sharePoint > 0) {
                        if (title instanceof TextView) {
                            ViewStatusUtil.setText((TextView) title, String.format(Locale.getDefault(), "每日首次分享节目得%d积分", contentModel.sharePoint));
                            ViewStatusUtil.setVisible(View.VISIBLE, title);
                            //有分享积分时，不做重新排序
                            mNeedSortItem = false;
                        }
                    }

                    // Positive points give the four-item task list. Otherwise the common list is
                    // used: in portrait without xmGroup that is eight entries (five predefined
                    // plus qrcode, url, more and tingZone, minus qzone), which reaches the top-row
                    // threshold.
                    shareDstTypes = contentModel.sharePoint > 0 ? getShareTaskShareTypes() : getCommonShareTypes(isLandscape);

                    if (contentModel.customShareType == 12) {
                        AlbumM albumM = contentModel.getAlbumModel();
                        // For type 12, add_to_desktop is appended unless the album is paid, not
                        // yet authorized, and of price type 6 or 2. getAlbumModel is dereferenced
                        // without a check, so type 12 needs an album on the model.
                        boolean albumCanShareSense = albumM.isPaid() && !albumM.isAuthorized() && (albumM.getPriceTypeEnum() == 6 ||
                                albumM.getPriceTypeEnum() == 2);
                        if (!albumCanShareSense) {
                            shareDstTypes.add(ShareManager.queryAndAddShareTypeByName("add_to_desktop"));
                        }
                    }
                    // The short-content entry is only appended when fromPage equals
                    // "PlayFragment". It lands after any add_to_desktop entry.
                    if ("PlayFragment".equals(contentModel.fromPage)) {
                        shareDstTypes.add(ShareManager.queryAndAddShareTypeByName("share_short_content"));
                    }

                } else if (contentModel.customShareType == 27) {
                    shareDstTypes = getLiveShareModels();
                } else if (contentModel.customShareType == 28 ||
                        contentModel.customShareType == 29) {
                    shareDstTypes = getCouponShareTypes();
                } else if (contentModel.customShareType == 31) {
                    // Type 31 gets the header that can carry the custom title and color from the
                    // setters.
                    addTitleLayout();
                    shareDstTypes = getInviteListenShareModels();
                } else if (contentModel.customShareType == 33) {
                    shareDstTypes = getInviteListenShareModels();
                } else if (contentModel.customShareType == 34 ||
                        contentModel.customShareType == 58) {
                    // Types 34 and 58 get the commission header first. For a guest with a CPS
                    // album, addTitleLayout rewrites type 34 to 12. This branch was already
                    // chosen, so the earn list is still built, but the adapters, the traces and
                    // later model readers see 12.
                    addTitleLayout();
                    isShowCorner = true;
                    shareDstTypes = getAlbumShareEarnModels();
                } else if (contentModel.customShareType == 19) {
                    shareDstTypes = getH5ShareModels();
                } else if (contentModel.customShareType == 13) {
                    // Type 13 fills the anchor title from remote config before its list is built.
                    addAnchorTitleLayout();
                    shareDstTypes = getAnchorShareModels();
                } else if (contentModel.customShareType == 38) {
                    shareDstTypes = getVideoPlayShareModels();
                } else if (contentModel.customShareType == 49) {
                    shareDstTypes = getFeedTabVideoPlayShareModels();
                } else if (contentModel.customShareType == 39) {
                    shareDstTypes = getWeikeShareModels(contentModel.weikeLiveRoomId > 0);
                } else if (contentModel.customShareType == 41 || contentModel.customShareType == 46) {
                    // Types 41 and 46 share the dub list. For 41 the block after this chain also
                    // appends url and the source card.
                    shareDstTypes = getDubShowPlayShareModels();
                } else if (contentModel.customShareType == 42) {
                    shareDstTypes = getCommunityShareTypes();
                } else if (contentModel.customShareType == 43 || contentModel.customShareType == 52) {
                    shareDstTypes = getCommunityArticalShareTypes();
                } else if (contentModel.customShareType == 80) {
                    shareDstTypes = getPlayletPlayShareTypes();
                } else if (contentModel.customShareType == 44) {
                    // In the same way, a guest turns type 44 into 39 inside addWeikeTitleLayout,
                    // yet the earn list built here still applies.
                    addWeikeTitleLayout();
                    shareDstTypes = getWeikeShareEarnModels();
                } else if (contentModel.customShareType == 45) {
                    shareDstTypes = getPosterShareModels();
                } else if (contentModel.customShareType == 54) {
                    // Type 54 is the predefined five plus add_to_desktop; types 55 and 106 are the
                    // predefined five alone.
                    shareDstTypes = new ArrayList<>(getPredefineShareTypes());
                    shareDstTypes.add(ShareManager.queryAndAddShareTypeByName("add_to_desktop"));
                } else if (contentModel.customShareType == 55 || contentModel.customShareType == 106) {
                    shareDstTypes = new ArrayList<>(getPredefineShareTypes());
                } else if (contentModel.customShareType == 56) {
                    shareDstTypes = getNewTopicShareTypes();
                } else if (contentModel.customShareType == 57) {
                    shareDstTypes = getNewTopicShareTypes();
                } else if (contentModel.customShareType == 59) {
                    shareDstTypes = getTingListShareTypes();
                } else if (contentModel.customShareType == 62) {
                    shareDstTypes = getSearchPictureTypes();
                } else if (contentModel.customShareType == 60 ||
                        contentModel.customShareType == 61) {
                    isShowCorner = true;
                    // Daily sign sheets set their subtitle from sharePanelContent here, and their
                    // cell width is changed further down.
                    changeUiOnDailySign();
                    shareDstTypes = getDailySignShareTypes();
                } else if (contentModel.customShareType == 63) {
                    shareDstTypes = getEntShareTypes();
                } else if (contentModel.customShareType == 65) {
                    shareDstTypes = getKtvShareTypes();
                } else if (contentModel.customShareType == 64) {
                    shareDstTypes = getEntShareTypes();
                } else if (contentModel.customShareType == 69) {
                    shareDstTypes = getVideoLiveShareTypes();
                } else if (contentModel.customShareType == 70) {
                    shareDstTypes = getLiveListenShareTypes();
                } else if (contentModel.customShareType == 77) {
                    shareDstTypes = getLiveListenShareTypes();
                } else if (contentModel.customShareType == 72) {
                    shareDstTypes = getLivePodcastShareTypes();
                } else if (contentModel.customShareType == 75) {
                    shareDstTypes = getInviteListenShareModels();
                } else {
                    // Every type not matched above ends here, including 40: the predefined five,
                    // plus xmGroup when isShowGroupShare allows it, plus url.
                    shareDstTypes = getCommonShareModelsWithoutTingGroup();
                }
            }
        }


        // Types 40 and 41 append url after their per-type list. When soundInfo is set, they also
        // inflate a source card showing its cover, title and intro.
        if (contentModel.customShareType == 40 || contentModel.customShareType == 41) {
            shareDstTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
            ViewStub stub = shareGridPanel.findViewById(R.id.host_source_info_group);
            Track data = contentModel.soundInfo;
            // A missing stub or a model without a track skips the card but keeps the appended url
            // entry.
            if (stub != null && data != null) {
                View content = stub.inflate();
                ImageView imageView = content.findViewById(R.id.host_share_source_cover);
                TextView titleTv = content.findViewById(R.id.host_share_source_title);
                TextView introTv = content.findViewById(R.id.host_share_source_intro);

                ImageManager.from(activity).displayImage(imageView, data.getCoverUrlMiddle(), R.drawable.host_default_album);
                titleTv.setText(data.getTrackTitle());
                introTv.setText(data.getTrackIntro());

            }
        }

        // Sorting goes through a routed ShareService. When no service is registered, the order
        // stays as built.
        if (mNeedSortItem) {
            ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
            if (shareService != null) {
                shareService.sortShareDstType(shareDstTypes);
            }
        }

        // This has to run before the top-row split, because a shown family strip stops the top row
        // from being built at all.
        boolean isShowFamilyMember = showFamilyMemberLayout();

        if (!isLandscape) {
            GridView gridViewTop = shareGridPanel.findViewById(R.id.host_share_top_gv);
            View shareTopGvLine = shareGridPanel.findViewById(R.id.host_share_top_line);
            // A null list counts as zero entries here.
            if ((shareDstTypes == null ? 0 : shareDstTypes.size()) >= COUNT_DIVIDED && !isShowFamilyMember) {
                List<AbstractShareType> topShareDstTypes = new ArrayList<>();
                Iterator<AbstractShareType> iter = shareDstTypes.iterator();

                // Example with eight entries, unsorted: the loop moves indexes 0 to 3 into the top
                // row and breaks once i reaches 3, leaving four in the main grid. Removal goes
                // through the iterator, so the main list shrinks in step.
                if (!mNeedSortItem) {
                    // 不排序时，前四项放到顶部一行
                    for (int i = 0; iter.hasNext(); i++) {
                        AbstractShareType type = iter.next();
                        topShareDstTypes.add(type);
                        iter.remove();
                        if (i > 2) {
                            break;
                        }
                    }
                } else {
                    while (iter.hasNext()) {
                        AbstractShareType type = iter.next();
                        // Sorted lists move only these three destinations, wherever they sit. If
                        // none is present, the top row stays hidden even above the threshold.
                        boolean isTop = "qq".equals(type.getEnName()) || "weixin".equals(type.getEnName()) || "weixinGroup".equals(type.getEnName());
                        if (isTop) {
                            topShareDstTypes.add(type);
                            iter.remove();
                        }
                    }
                }
                if (!ToolUtil.isEmptyCollects(topShareDstTypes)) {
                    gridViewTop.setVisibility(View.VISIBLE);
                    shareTopGvLine.setVisibility(View.VISIBLE);
                    // The top grid is exactly its item count times the cell width, for example 3 ×
                    // 240 = 720 px. It has one column per item, so it stays on a single row.
                    int gvWidth = topShareDstTypes.size() * mItemWidth;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    gridViewTop.setLayoutParams(lp);
                    gridViewTop.setColumnWidth(mItemWidth);
                    gridViewTop.setNumColumns(topShareDstTypes.size());
                    mTopGridAdapter = new ShareDialogAdapter(activity, topShareDstTypes, contentModel.customShareType);
                    mTopGridAdapter.setIsShowCorner(isShowCorner);
                    gridViewTop.setAdapter(mTopGridAdapter);
                } else {
                    gridViewTop.setVisibility(View.GONE);
                    shareTopGvLine.setVisibility(View.GONE);
                }
            } else {
                gridViewTop.setVisibility(View.GONE);
                shareTopGvLine.setVisibility(View.GONE);
            }

            // The main grid width is the cell width times the item count. For example, 240 × 5 =
            // 1200 px on a 1080 px screen, which is wider than the screen. Height is fixed at 120
            // dp, and the column count equals the item count, so the row never wraps.
            int width = (int) (mScreenWidth / 4.5) * shareDstTypes.size();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, BaseUtil.dp2px(getContext(), 120));
            lp.gravity = Gravity.CENTER_VERTICAL;

            // Daily sign centres the grid parent and uses a quarter of the screen per column (270
            // px on 1080 px). The grid width set above still uses the 4.5 divisor.
            if (contentModel.customShareType == 60 ||
                    contentModel.customShareType == 61) {
                LinearLayout tempLayout = shareGridPanel.findViewById(R.id.host_share_grid_parent);
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) tempLayout.getLayoutParams();
                lp1.gravity = Gravity.CENTER;
                tempLayout.setLayoutParams(lp1);
                mItemWidth = mScreenWidth / 4;
            }
            gridView.setLayoutParams(lp);
            gridView.setColumnWidth(mItemWidth);
            gridView.setNumColumns(shareDstTypes == null ? 0 : shareDstTypes.size());
        }
        // Landscape also ends up here. Its grid keeps the column count from mColumnNumber, and
        // mTopGridAdapter stays null.
        mGridAdapter = new ShareDialogAdapter(activity, shareDstTypes, contentModel.customShareType);
        mGridAdapter.setIsShowCorner(isShowCorner);
        gridView.setAdapter(mGridAdapter);

        // Both show traces receive whether the family strip was set up.
        FamilyShareManager.INSTANCE.traceOnShareDialogShowInPlay(isShowFamilyMember, contentModel);
        VideoPlayPageTraceUtil.Companion.traceShareDialogShow(isShowFamilyMember,
                contentModel,activity);
    }
    /**
     * Shows the horizontal family member strip when the model asks for it and carries an album or
     * a track. If family sharing is not available yet and the model has no family info, it only
     * starts a sync and returns false. Otherwise it inflates the stub once, binds the cached
     * members, and starts a sync. The sync callback hides the strip on an empty result or swaps in
     * the new list, but only while the dialog is still showing. It returns true once the strip is
     * set up.
     */
    private boolean showFamilyMemberLayout() {
        if (contentModel != null && contentModel.showFamilyInfo && (contentModel.getAlbumModel() != null || contentModel.soundInfo != null)) {
            if (!FamilyShareManager.INSTANCE.canShareToFamily() && !contentModel.hasFamilyInfo) {
                FamilyShareManager.INSTANCE.syncFamilyMemberInfo();
                return false;
            }
            if (mFamilyMemberLayout == null && mFamilyMemberViewStub != null) {
                mFamilyMemberLayout = mFamilyMemberViewStub.inflate();
            }
            if (mFamilyMemberLayout == null) {
                return false;
            }
            TextView tvTitle = mFamilyMemberLayout.findViewById(R.id.host_tv_title);
            tvTitle.setText(FamilyShareManager.INSTANCE.getFamilyMemberShareTitle());
            RecyclerView rv = mFamilyMemberLayout.findViewById(R.id.host_rv_family_member);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            List<MemberInfo2> familyMemberList = FamilyShareManager.INSTANCE.getFamilyMemberList();

            // mItemWidth is read here, before any daily-sign change to it, so the member cells use
            // the 4.5 divisor width.
            FamilyMemberAdapter adapter = new FamilyMemberAdapter(familyMemberList,mItemWidth,false);
            FamilyShareManager.INSTANCE.syncFamilyMemberInfo(()->{
                if (isShowing()) {
                    if (ToolUtil.isEmptyCollects(FamilyShareManager.INSTANCE.getFamilyMemberList())) {
                        ViewStatusUtil.setVisible(View.GONE, mFamilyMemberLayout);
                    } else {
                        adapter.setDataList(FamilyShareManager.INSTANCE.getFamilyMemberList());
                        ViewStatusUtil.setVisible(View.VISIBLE, mFamilyMemberLayout);
                    }
                }
            });

            adapter.setListener(new FamilyMemberAdapter.IShareToMemberListener() {
                @Override
                public void shareToMember(MemberInfo2 memberInfo) {
                    // Tapping a null entry or the current user's own entry does nothing, and the
                    // dialog stays open.
                    if (memberInfo == null || memberInfo.getUserId() == UserInfoMannage.getUid()) {
                        return;
                    }
                    FamilyShareManager.INSTANCE.shareToMember(memberInfo, contentModel);
                    dismiss();
                }

                @Override
                public void invite() {
                    // The album takes precedence over the track for an invite. With neither, the
                    // dialog still closes.
                    if(contentModel.getAlbumModel() != null){
                        FamilyShareManager.INSTANCE.shareAlbumForInvite(contentModel.getAlbumModel().getId(),activity);
                    }else if(contentModel.soundInfo != null){
                        FamilyShareManager.INSTANCE.shareTrackForInvite(contentModel.soundInfo.getDataId(),activity);
                    }
                    dismiss();
                }
            });

            rv.setAdapter(adapter);

            return true;
        }
        return false;
    }
    private ViewStub mFamilyMemberViewStub;
    private View mFamilyMemberLayout;
    private void showTopViewIfNeed() {
        boolean isShowHonor = showHonor();
        if (!isShowHonor) {
            showExcitation();
        }
    }

    /**
     * Returns true only after the honor header is inflated and bound. That needs childShareData on
     * the model, AlbumShareGrowManager allowing honor for that album id, and a present stub.
     * Guests get the default avatar; logged-in users get their small logo URL, or an empty string
     * when there is no user object. The background and the link text both open the honor page, and
     * a dialog-view trace is created.
     */
    private boolean showHonor() {
        if (contentModel == null || contentModel.childShareData == null) {
            return false;
        }
        ChildShareDataModel dataModel = contentModel.childShareData;
        boolean isShow = AlbumShareGrowManager.getInstance().showHonorForShareDialog(dataModel.getAlbumId());
        if (!isShow) {
            return false;
        }
        if (mChildHonorViewStub == null) {
            return false;
        }
        if (mChildHonorView == null) {
            mChildHonorView = mChildHonorViewStub.inflate();
        }
        if (mChildHonorView == null) {
            return false;
        }
        View ivHonorBg = mChildHonorView.findViewById(R.id.host_iv_honor_bg);
        RoundImageView ivAvatar = mChildHonorView.findViewById(R.id.host_iv_avatar);
        TextView tvDuration = mChildHonorView.findViewById(R.id.host_tv_duration);
        TextView tvToHonor = mChildHonorView.findViewById(R.id.host_tv_to_honor);
        if (!UserInfoMannage.hasLogined()) {
            ivAvatar.setImageResource(R.drawable.host_default_avatar_210);
        }else{
            String url = UserInfoMannage.getInstance().getUser()!=null?UserInfoMannage.getInstance().getUser().getMobileSmallLogo():"";
            ImageManager.from(getContext()).displayImage(ivAvatar,url, R.drawable.host_default_avatar_210, BaseUtil.dp2px(getContext(), 32), BaseUtil.dp2px(getContext(), 32));
        }

        tvDuration.setText(AlbumShareGrowManager.getInstance().getDurationText(dataModel.getListenDurationM()));

        ivHonorBg.setOnClickListener(v -> clickHonor(v, dataModel));

        tvToHonor.setOnClickListener(v -> clickHonor(v, dataModel));

        // Posted to the view's message queue, so the animator starts after this build pass instead
        // of during it.
        tvToHonor.post(() -> AlbumShareGrowManager.getInstance().setShareHonorTextAnimator(tvToHonor));

        AutoTraceHelper.bindData(mChildHonorView, "default", "");

        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(22678)
                .setServiceId("dialogView")
                .put("currPage", "newPlay");
        trace.createTrace();

        return true;
    }

    private void clickHonor(View view, ChildShareDataModel dataModel) {
        // OneClickHelper filters repeated taps. A rejected tap neither opens the page nor
        // dismisses the dialog.
        if (!OneClickHelper.getInstance().onClick(view)) {
            return;
        }

        AlbumShareGrowManager.getInstance().openHonorPage(dataModel, activity);

        dismiss();
    }

    private void showExcitation() {
        if (mIvExcitation != null) {
            // Only types 11 and 12 can show the image; every other type hides it.
            if (contentModel.customShareType == 11 ||
                    contentModel.customShareType == 12) {
                setExcitation();
            } else {
                mIvExcitation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks one image URL at random from the JSON array under "list" in the shareBoardPic config.
     * A missing config, an unparsable or empty list, or an empty chosen entry leaves the view as
     * the layout set it. The image is clickable only when shareCanJump is true and shareJumpUrl is
     * non-empty. Tapping it opens WebActivity with that URL and does not dismiss the dialog.
     */
    private void setExcitation() {
        if (mIvExcitation == null) {
            return;
        }
        JSONObject shareBoardPic = ConfigureCenter.getInstance().getJson("toc", "shareBoardPic");
        if (shareBoardPic == null) {
            return;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> jumpPicList = null;
        try {
            // A parse failure is only logged, leaving jumpPicList null so that nothing is shown.
            jumpPicList = new Gson().fromJson(shareBoardPic.optString("list"), type);
        } catch (Exception e) {
            Logger.e("ShareDialog", e.getMessage());
        }
        if (jumpPicList != null && jumpPicList.size() > 0) {
            // Random index in 0..size-1; with a single URL, that one is always chosen.
            String pic = jumpPicList.get(new Random().nextInt(jumpPicList.size()));
            if (TextUtils.isEmpty(pic)) {
                return;
            }
            mIvExcitation.setVisibility(View.VISIBLE);
            ImageManager.from(getContext()).displayImage(mIvExcitation, pic, -1, -1);
            boolean canJump = ConfigureCenter.getInstance().getBool("toc", "shareCanJump", false);
            String jumpUrl = ConfigureCenter.getInstance().getString("toc", "shareJumpUrl", "");
            if (canJump && !TextUtils.isEmpty(jumpUrl)) {
                mIvExcitation.setOnClickListener(v -> {
                    if (activity != null) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("extra_url", jumpUrl);
                        activity.startActivity(intent);
                    }
                });
                AutoTraceHelper.bindData(mIvExcitation, jumpUrl);
            }
        }
    }

    /**
     * Shows the subtitle centred. With panel content and a color list, each entry that has a
     * non-empty color, start ≥ 0 and end > start colors characters start through end inclusive.
     * For example, "0xFF6600" with start 2 and end 4 becomes "#FF6600" and spans characters 2, 3
     * and 4. When there is no content or no color list, a fixed default text is shown.
     */
    private void changeUiOnDailySign() {
        TextView subTitleTv = shareGridPanel.findViewById(R.id.host_share_subtitle_tv);
        if (subTitleTv != null) {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setGravity(Gravity.CENTER);
            if (contentModel != null && contentModel.sharePanelContent != null) {
                DailySignItemBean.SharePanelContentBean sharePanelContentBean = contentModel.sharePanelContent;
                String content = sharePanelContentBean.getText();
                List<DailySignItemBean.SharePanelContentBean.TextColorBean> textColorList = sharePanelContentBean.getTextColor();
                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                if (textColorList != null) {
                    for (int i = 0; i < textColorList.size(); i++) {
                        DailySignItemBean.SharePanelContentBean.TextColorBean textColorBean = textColorList.get(i);
                        String textColorStr = textColorBean.getColorValue();
                        int start = textColorBean.getStartIndex();
                        int end = textColorBean.getEndIndex();
                        if (!TextUtils.isEmpty(textColorStr) && start >= 0 && end > start) {
                            try {
                                int color = McColorUtils.parseColor(textColorStr.replace("0x", "#"));
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                                // end + 1 makes the given end index inclusive. A range past the
                                // text, or a color that cannot be parsed, throws; the exception is
                                // caught and only that span is skipped.
                                ssb.setSpan(colorSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    subTitleTv.setText(ssb);
                    return;
                }
            }
            subTitleTv.setText("每日首次分享可获积分");
        }
    }

    /**
     * Type 46 switches to a dark panel, a white padded title, 20 dp margins above and below the
     * scroll view, and no background dimming.
     */
    private void changeUiOnShareDubNew() {
        shareGridPanel.setBackgroundResource(R.drawable.host_bg_common_black_dialog);
        TextView titleTv = shareGridPanel.findViewById(R.id.host_share_title_no_line);
        if (titleTv != null) {
            titleTv.setPadding(0, BaseUtil.dp2px(activity, 15f), 0, 0);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.host_white));
        }
        HorizontalScrollView hsv = mRootView.findViewById(R.id.host_share_hsv);
        if (hsv != null) {
            ViewGroup.MarginLayoutParams la = (ViewGroup.MarginLayoutParams) hsv.getLayoutParams();
            la.bottomMargin = BaseUtil.dp2px(activity, 20f);
            la.topMargin = BaseUtil.dp2px(activity, 20f);

            hsv.setLayoutParams(la);

        }
        if (getWindow() != null) {
            getWindow().setDimAmount(0f);
        }
    }
    private void changeUiOnTrackShare() {
        TextView titleTv = shareGridPanel.findViewById(R.id.host_share_title_no_line);
        TextView subTitleTv = shareGridPanel.findViewById(R.id.host_share_subtitle_tv);//副标题
        if (titleTv != null) {
            String content = ConfigureCenter.getInstance().getString("toc", "shareBoardWord", "每日首次分享，获100积分");
            if (subTitleTv != null) {
                subTitleTv.setVisibility(View.VISIBLE);
                subTitleTv.setText(content);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)titleTv.getLayoutParams();
            lp.bottomMargin = BaseUtil.dp2px(getContext(), 4f);
            titleTv.setLayoutParams(lp);
            titleTv.setPadding(0, BaseUtil.dp2px(activity, 8f), 0, BaseUtil.dp2px(activity, 8f));
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("分享");
        }
    }

    /**
     * Adds a clickable banner above the grid only when sharebanner_switch is on and the banner URL
     * for the current theme is non-empty (dark mode reads a different key). The stub is inflated
     * once and titleView is reused. A tap only acts inside MainActivity, and it opens the
     * lucky-draw page only when shareBoardLink is on.
     */
    private void addPlayTitleLayout() {
        boolean showSharebanner = ConfigureCenter.getInstance().getBool("toc", "sharebanner_switch", false);
        if (!showSharebanner) {
            return;
        }
        String bannerUrl = ConfigureCenter.getInstance().getString("toc", BaseFragmentActivity.sIsDarkMode ? "shareBannerDark" : "sharebanner_url", "");
        if (TextUtils.isEmpty(bannerUrl)) {
            return;
        }
        if (mShareBannerViewStub == null) {
            return;
        }
        if (titleView == null) {
            View titleLayout = mShareBannerViewStub.inflate();
            titleView = titleLayout.findViewById(R.id.host_share_banner_img);
        }

        if (titleView == null) {
            return;
        }
        shareGridPanel.setPadding(0, 0, 0, 0);

        ImageManager.from(activity).displayImage((ImageView) titleView, bannerUrl, -1);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    long id = -1;
                    //1.代表专辑   2.代表节目
                    int type = 2;
                    // Types 12 and 36 pass type 1 with the album id; all others pass type 2 with
                    // the track id. The id stays -1 when the model lacks that object.
                    if (contentModel.customShareType == 12 ||
                            contentModel.customShareType == 36) {
                        AlbumM albumM = contentModel.getAlbumModel();
                        type = 1;
                        if (albumM != null) {
                            id = albumM.getId();
                        }
                    } else {
                        Track track = contentModel.soundInfo;
                        if (track != null) {
                            id = track.getDataId();
                        }
                    }
                    boolean showSharebannerLink = ConfigureCenter.getInstance().getBool("toc", "shareBoardLink", false);
                    //根据管理后台配置，控制是否打开活动页面
                    if (showSharebannerLink) {
                        H5JumpUtil.toLuckyDraw(activity, type, id);
                    }
                }
            }
        });

        AutoTraceHelper.bindData(titleView, "", "");
    }

    /**
     * Builds the commission or custom-title header for types 34, 31 and 58, then inserts it at
     * index 0 of the panel, above the grid. Any other type returns before anything is inflated.
     */
    private void addTitleLayout() {
        if (contentModel.customShareType != 34 &&
                contentModel.customShareType != 31 &&
                contentModel.customShareType != 58) {
            return;
        }

        titleView = LayoutInflater.from(getContext()).inflate(
                R.layout.host_view_payalbum_share, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleTv = titleView.findViewById(R.id.host_share_title);
        TextView contentTv = titleView.findViewById(R.id.main_share_content);
        TextView tipsTv = titleView.findViewById(R.id.host_share_tips);
        TextView checkTv = titleView.findViewById(R.id.host_share_check_tv);
        View loginTv = titleView.findViewById(R.id.host_share_login);

        if (contentModel.customShareType == 34 &&
                contentModel.getAlbumModel() != null && contentModel.getAlbumModel().getCpsProductCommission() >= 0.0) {

            titleTv.setVisibility(View.VISIBLE);

            String title;
            String content;
            // Price types 5 and 1 add a "/集" suffix to both amounts. The rate is truncated to a
            // whole percent, so 0.15 gives (int) 15.0 = 15.
            if (contentModel.getAlbumModel().getPriceTypeEnum() == 5 ||
                    contentModel.getAlbumModel().getPriceTypeEnum() == 1) {
                title = "分享最高赚 ¥" + StringUtil.toSpecFormatNumber(contentModel.getAlbumModel().getCpsProductCommission()) + "/集";
                content = "每当有1个人通过你分享的链接购买成功，你就可以获得订单金额" + ((int) (contentModel.getAlbumModel().getCpsPromotionRate() * 100.0)) + "%（即最高 ¥" + StringUtil.toSpecFormatNumber(contentModel.getAlbumModel().getCpsProductCommission()) + "/集）的佣金奖励哦~";
            } else {
                title = "分享最高赚 ¥" + StringUtil.toSpecFormatNumber(contentModel.getAlbumModel().getCpsProductCommission());
                content = "每当有1个人通过你分享的链接购买成功，你就可以获得订单金额" + ((int) (contentModel.getAlbumModel().getCpsPromotionRate() * 100.0)) + "%（即最高 ¥" + StringUtil.toSpecFormatNumber(contentModel.getAlbumModel().getCpsProductCommission()) + "）的佣金奖励哦~";
            }

            titleTv.setText(title);
            contentTv.setText(content);
            contentTv.setVisibility(View.VISIBLE);

        } else if(contentModel.customShareType == 58 &&
                contentModel.soundInfo != null && contentModel.soundInfo.isCpsProductExist()){
            titleTv.setVisibility(View.VISIBLE);
            String title = "分享最高赚 ¥" + StringUtil.toSpecFormatNumber(contentModel.soundInfo.getCpsProductCommission());
            String content = "每当有1个人通过你分享的链接购买成功，你就可以获得订单金额" + ((int) (contentModel.soundInfo.getCpsPromotionRate() * 100.0)) + "%（即最高 ¥" + StringUtil.toSpecFormatNumber(contentModel.soundInfo.getCpsProductCommission()) + "）的佣金奖励哦~";
            titleTv.setText(title);
            contentTv.setText(content);
            contentTv.setVisibility(View.VISIBLE);
        }
        // A custom title only applies to type 31. It hides the content, tips, check and login
        // views, and uses the custom color when it is non-zero.
        if (!TextUtils.isEmpty(shareTitle)&&contentModel.customShareType==31){
            titleTv.setText(shareTitle);
            titleTv.setVisibility(View.VISIBLE);
            if (shareTitleColor!=0) {
                titleTv.setTextColor(shareTitleColor);
            }
            contentTv.setVisibility(View.GONE);
            tipsTv.setVisibility(View.GONE);
            checkTv.setVisibility(View.GONE);
            loginTv.setVisibility(View.GONE);
        }
        // The tips text here comes from the layout. The check link and login entry are only wired
        // when that text is non-empty and the type is 34 or 58. Logged-in users see the tips and
        // the check link; guests see only the login entry.
        if (tipsTv.getText() != null && !TextUtils.isEmpty(tipsTv.getText().toString()) &&
                (contentModel.customShareType == 34 ||
                        contentModel.customShareType == 58)) {
            if (UserInfoMannage.hasLogined()) {
                tipsTv.setVisibility(View.VISIBLE);
                checkTv.setVisibility(View.VISIBLE);
                checkTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contentModel.customShareType == 58) {
                            new UserTracking().setSrcPage("track")
                                    .setSrcPageId(contentModel.soundInfo == null ? 0 : contentModel.soundInfo.getDataId())
                                    .setSrcModule("selectSharePlatform")
                                    .setItem("button")
                                    .setItemId("查看分享记录")
                                    .setId(6785)
                                    .statIting("event", "trackPageClick");
                        }
                        // Casts to MainActivity, so this link expects the dialog to have been
                        // created with one. activity is read before dismiss clears it.
                        ToolUtil.clickUrlAction((MainActivity) activity, URL_KNOWLEDGE_AMBASSADOR, v);
                        dismiss();
                        if(contentModel != null && contentModel.soundInfo != null && contentModel.isFromPlayPage) {
                            ShareTraceUtilKt.tracePlayTrackShareAmbassador(contentModel);
                        }
                    }
                });
                loginTv.setVisibility(View.GONE);
            } else {
                loginTv.setVisibility(View.VISIBLE);
                tipsTv.setVisibility(View.GONE);
                checkTv.setVisibility(View.GONE);
                loginTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            UserInfoMannage.gotoLogin(activity);
                        }
                        new UserTracking().setSrcModule("去登陆").statIting("event", "toLogin");
                        dismiss();
                    }
                });
                AutoTraceHelper.bindData(loginTv, "");
            }
        }

        // Guests viewing a type 34 header get a different title and content color.
        if (!UserInfoMannage.hasLogined() && activity != null && activity.getResources() != null) {
            if (contentModel.customShareType == 34) {
                titleTv.setTextColor(activity.getResources().getColor(R.color.host_color_111111_cfcfcf));
                contentTv.setTextColor(activity.getResources().getColor(R.color.host_color_111111_cfcfcf));
            }
        }

        shareGridPanel.addView(titleView, 0, layoutParams);

        // Side effect on the shared model: a guest viewing a CPS album leaves here with
        // customShareType 12. The adapters, the traces and performItemClick's model all see the
        // new value.
        if (contentModel.customShareType == 34 &&
                contentModel.getAlbumModel() != null && contentModel.getAlbumModel().isCpsProductExist()) {
            if (!UserInfoMannage.hasLogined()) {
                contentModel.customShareType = 12;
            }
        }
    }

    /**
     * Type 44 header, built only when the course id and course type are both positive. It shows
     * the reward and rate as given on the model, plus fixed tips HTML. Logged-in users tap the
     * tips to open weikeShareRuleUrl in NativeHybridFragment through MainActivity; any failure
     * there is caught and printed. Guests get the login entry instead.
     */
    private void addWeikeTitleLayout() {
        if (contentModel.customShareType != 44 || contentModel.weikeCourseId <= 0 || contentModel.weikeCourseType <= 0) {
            return;
        }

        titleView = LayoutInflater.from(getContext()).inflate(
                R.layout.host_view_payalbum_share, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleTv = titleView.findViewById(R.id.host_share_title);
        TextView contentTv = titleView.findViewById(R.id.main_share_content);
        TextView tipsTv = titleView.findViewById(R.id.host_share_tips);
        View loginTv = titleView.findViewById(R.id.host_share_login);

        titleTv.setVisibility(View.VISIBLE);
        contentTv.setVisibility(View.VISIBLE);

        // weikeCommissionReward and weikeCommissionRate are concatenated unformatted, so their own
        // toString decides how they read.
        String title = "分享赚 ¥" + contentModel.weikeCommissionReward;
        String content = "每当有1个人通过你分享的链接购买成功，你就可以获得订单金额" + contentModel.weikeCommissionRate + "%的佣金奖励哦~";

        titleTv.setText(title);
        contentTv.setText(content);

        tipsTv.setText(Html.fromHtml("分享记录可在 账号 >主播工作台 我的收益 > 收益中心 中查看\n"
                + " 分享即同意<a href=''>《知识分享协议》</a>"));
        if (tipsTv.getText() != null && !TextUtils.isEmpty(tipsTv.getText().toString()) && contentModel.customShareType == 44) {
            if (UserInfoMannage.hasLogined()) {
                tipsTv.setVisibility(View.VISIBLE);
                loginTv.setVisibility(View.GONE);
                tipsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_url", contentModel.weikeShareRuleUrl);
                            ((MainActivity) activity).startFragment(NativeHybridFragment.newInstance(bundle), null);
                            dismiss();
                            ShareTraceUtilKt.traceAlbumShareAmbassadorClick(contentModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                AutoTraceHelper.bindData(tipsTv, "");
            } else {
                loginTv.setVisibility(View.VISIBLE);
                tipsTv.setVisibility(View.GONE);
                loginTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            UserInfoMannage.gotoLogin(activity);
                        }
                        new UserTracking().setSrcModule("去登陆").statIting("event", "toLogin");
                        dismiss();
                    }
                });
                AutoTraceHelper.bindData(loginTv, "");
            }
        }

        if (!UserInfoMannage.hasLogined() && activity != null && activity.getResources() != null) {
            if (contentModel.customShareType == 44) {
                titleTv.setTextColor(activity.getResources().getColor(R.color.host_color_333333_cfcfcf));
                contentTv.setTextColor(activity.getResources().getColor(R.color.host_color_333333_cfcfcf));
            }
        }

        shareGridPanel.addView(titleView, 0, layoutParams);

        // Guests leave with type 39 and the course type flipped: 1 becomes 2, and any other
        // positive value becomes 1.
        if (contentModel.customShareType == 44) {
            if (!UserInfoMannage.hasLogined()) {
                contentModel.customShareType = 39;
                contentModel.weikeCourseType = contentModel.weikeCourseType == 1 ? 2 : 1;
            }
        }
    }

    /**
     * Shows the "host" text when the current uid equals the home owner's uid, otherwise "guest".
     * Both keys must exist in the shareHomePage config; the title stays hidden if either is
     * missing or the view is absent.
     */
    private void addAnchorTitleLayout() {
        if (contentModel.customShareType != 13 || contentModel.homeModel == null) {
            return;
        }

        JSONObject json = ConfigureCenter.getInstance().getJson("toc",
                "shareHomePage");
        if (json == null ||!json.has("host") || !json.has("guest")) {
            return;
        }

        TextView anchorTitle = shareGridPanel.findViewById(R.id.host_tv_share_anchor_title);

        if (anchorTitle == null) return;

        if (UserInfoMannage.getUid() == contentModel.homeModel.getUid()) {
            anchorTitle.setText(json.optString("host"));
        } else {
            anchorTitle.setText(json.optString("guest"));
        }
        anchorTitle.setVisibility(View.VISIBLE);
    }


    /**
     * @param types 列表形式存在的SHARE类型
     * @return 模型列表
     */
    private List<AbstractShareType> getShareDstTypesByNames(String... types) {
        // Lookups that return null are skipped, so the result can be shorter than the input, or
        // empty.
        List<AbstractShareType> shareModels = new ArrayList<>();
        if (types != null) {
            for (int i = 0; i < types.length; i++) {
                AbstractShareType sharemodel = ShareManager.queryAndAddShareTypeByName(types[i]);
                if (sharemodel != null) {
                    shareModels.add(sharemodel);
                }
            }
        }
        return shareModels;
    }

    /**
     * The base five-entry list most builders copy. Its order is the display order whenever sorting
     * is off.
     */
    private List<AbstractShareType> getPredefineShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qzone"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qq"));
        return shareTypes;
    }

    private List<AbstractShareType> getNewTopicShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qq"));
        // Landscape leaves out url and more.
        if (!DeviceUtil.isLandscape(activity)) {
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("more"));
        }
        return shareTypes;
    }

    private List<AbstractShareType> getPosterShareModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qq"));
        return shareTypes;
    }

    /**
     * qzone comes in with the base list and is removed at the end. List.remove drops the first
     * element equal to the looked-up qzone entry.
     */
    private List<AbstractShareType> getCommonShareTypes(boolean isLandscape) {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qrcode"));
        if (!isLandscape) {
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("more"));
        }
        // xmGroup needs community sharing to be unavailable and isShowGroupShare to be true.
        if (!NoReadManage.getInstance(activity).canShareToCommunity() && isShowGroupShare()) {
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("xmGroup"));
        }
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tingZone"));

        shareTypes.remove(ShareManager.queryAndAddShareTypeByName("qzone"));

        return shareTypes;
    }

    /**
     * Fixed order, used when sharing earns points; sorting is switched off for it.
     */
    private List<AbstractShareType> getShareTaskShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qq"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        return shareTypes;
    }

    private List<AbstractShareType> getTingListShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.remove(ShareManager.queryAndAddShareTypeByName("qzone"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tingZone"));
        return shareTypes;
    }

    private List<AbstractShareType> getSearchPictureTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.remove(ShareManager.queryAndAddShareTypeByName("qzone"));
        return shareTypes;
    }

    private List<AbstractShareType> getCouponShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        return shareTypes;
    }

    private List<AbstractShareType> getLiveShareModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tingZone"));
        // Same xmGroup rule as the common list: community sharing unavailable and a group allowed
        // for the type.
        if (!NoReadManage.getInstance(activity).canShareToCommunity() && isShowGroupShare()) {
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("xmGroup"));
        }
        return shareTypes;
    }

    private List<AbstractShareType> getEntShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }
    private List<AbstractShareType> getKtvShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }

    private List<AbstractShareType> getH5ShareModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        // Unlike the common and live lists, only isShowGroupShare decides xmGroup here.
        if (isShowGroupShare()) {
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("xmGroup"));
        }
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }

    private List<AbstractShareType> getVideoLiveShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        // xmGroup is added unconditionally for video live.
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("xmGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }

    private List<AbstractShareType> getLiveListenShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qzone"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qq"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tingZone"));
        return shareTypes;
    }
    private List<AbstractShareType> getLivePodcastShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tingZone"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }

    private List<AbstractShareType> getCommonShareModelsWithoutTingGroup() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        if (isShowGroupShare()) {
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("xmGroup"));
        }
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }

    private List<AbstractShareType> getInviteListenShareModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        return shareTypes;
    }

    private List<AbstractShareType> getAlbumShareEarnModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tingZone"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qrcode"));

        shareTypes.remove(ShareManager.queryAndAddShareTypeByName("qzone"));
        return shareTypes;
    }

    private List<AbstractShareType> getVideoPlayShareModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.remove(ShareManager.queryAndAddShareTypeByName("qzone"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qrcode"));
        return shareTypes;
    }

    private List<AbstractShareType> getFeedTabVideoPlayShareModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.remove(ShareManager.queryAndAddShareTypeByName("qzone"));
        return shareTypes;
    }

    private List<AbstractShareType> getDubShowPlayShareModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qrcode"));
        // Picture videos get no download entry.
        if(!contentModel.isPictureVideo){
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("download"));
        }
        shareTypes.remove(ShareManager.queryAndAddShareTypeByName("qzone"));
        return shareTypes;
    }

    /**
     * Always starts with weike_qrcode. With a live room, url is left out: three entries instead of
     * four.
     */
    private List<AbstractShareType> getWeikeShareModels(boolean hasLiveRoom) {
        List<AbstractShareType> shareTypes = new ArrayList<>();

        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weike_qrcode"));

        if (hasLiveRoom) {
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        } else {
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
            shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        }
        return shareTypes;
    }

    private List<AbstractShareType> getWeikeShareEarnModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weike_qrcode"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }

    private List<AbstractShareType> getAnchorShareModels() {
        List<AbstractShareType> shareTypes = new ArrayList<>(getPredefineShareTypes());
        shareTypes.remove(ShareManager.queryAndAddShareTypeByName("qzone"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qrcode"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("more"));
        return shareTypes;
    }

    private List<AbstractShareType> getCommunityShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qq"));
        return shareTypes;

    }

    /**
     * Static, so it reads no dialog state.
     */
    public static List<AbstractShareType> getCommunityArticalShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qq"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }

    /**
     * The same five entries as the article list, but with weixin before weixinGroup.
     */
    public static List<AbstractShareType> getPlayletPlayShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("qq"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("url"));
        return shareTypes;
    }

    private static List<AbstractShareType> getDailySignShareTypes() {
        List<AbstractShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        shareTypes.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        return shareTypes;
    }
    /**
     * Must run after initUI. Taps on either grid go to performItemClick; the top grid is only
     * wired when a top row was built. The cancel button dismisses, sends a tracking event and then
     * broadcasts the cancel action locally.
     */
    private void initListener() {
        mGridAdapter.setHandleItemClick(new ShareDialogAdapter.IHandleClick() {
            @Override
            public void onItemClick(View view, AbstractShareType type, int pos, List<AbstractShareType> list) {
                performItemClick(view, type, pos, list);
            }
        });
        if (mTopGridAdapter != null) {
            mTopGridAdapter.setHandleItemClick(new ShareDialogAdapter.IHandleClick() {
                @Override
                public void onItemClick(View view, AbstractShareType type, int pos, List<AbstractShareType> list) {
                    performItemClick(view, type, pos, list);
                }
            });
        }
        Button btn = shareGridPanel.findViewById(R.id.host_cancle_share_and_dismiss);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss() 会置空 activity，先保留引用
                Activity hostActivity = activity;
                dismiss();
                new UserTracking().setSrcModule("selectSharePlatform").setItem("button").setItemId("cancel").statIting("event", "pageClick");
                if (hostActivity != null) {
                    Intent intent = new Intent("com.ximalaya.android.ting.ACTION_CANCEL_SHARE_DIALOG");
                    LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
                }
            }
        });

        if (contentModel != null && contentModel.customShareType == 46) {
            // Type 46 gets a dark cancel button to match its dark panel.
            btn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.host_color_333333));
            btn.setTextColor(ContextCompat.getColor(getContext(), R.color.host_white));
        }
        AutoTraceHelper.bindData(btn, "");
    }

    /**
     * Phones in landscape are switched back to portrait before the dialog closes. The dialog is
     * dismissed before validation, so an out-of-range position or a null entry only shows a
     * failure toast. On success, the English name is stored on the shared model, the click is
     * recorded by title, a local broadcast carries the name, and the select listener receives the
     * entry.
     */
    private void performItemClick(View view, AbstractShareType type, int pos, List<AbstractShareType> list) {
        // dismiss() 会置空 activity，先保留引用
        Activity hostActivity = activity;
        if (hostActivity != null && DeviceUtil.isLandscape(hostActivity) && !PadAdaptUtil.isPad(hostActivity)) {
            hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        dismiss();
        // pos is checked against the list passed in with the tap; an empty or null list always
        // fails here.
        if (pos < 0 || list == null || pos >= list.size()) {
            CustomToast.showFailToast("无效的选择，请重新尝试！");
            return;
        }
        AbstractShareType realShareType = list.get(pos);
        if (realShareType != null) {
            // Written to the shared model, so the caller can read the chosen destination from it
            // after the callback.
            contentModel.shareDstName = realShareType.getEnName();
            ShareResultManager.getInstance().shareClick(realShareType.getTitle());
            if (hostActivity != null) {
                Intent intent = new Intent("com.ximalaya.android.ting.ACTION_SELECT_SHARE_DEST_TYPE");
                intent.putExtra("key_share_dest_type", contentModel.shareDstName);
                LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
            }
            ShareTraceUtilKt.traceAlbumShareTypeClick(contentModel, type.getTitle());
            if (shareDstTypeSelectListener != null) {
                shareDstTypeSelectListener.onShareDstType(realShareType);
            }
        } else {
            CustomToast.showFailToast("无效的选择，请重新尝试！");
        }
    }

    /**
     * 是否可以显示听友群
     */
    public boolean isShowGroupShare(){

        // True only when PushManager reports an existing group and the type is one of these eight
        // values. A type rewritten earlier, such as a guest's 34 turned into 12, is judged by its
        // new value.
        return PushManager.getGroupExistence() && (contentModel.customShareType == 36 ||
                contentModel.customShareType == 37 ||
                contentModel.customShareType == 12 ||
                contentModel.customShareType == 11 ||
                contentModel.customShareType == 19 ||
                contentModel.customShareType == 27 ||
                contentModel.customShareType == 62 ||
                contentModel.customShareType == 68);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mGridAdapter != null) {
            mGridAdapter.removeHandleItemClick();
        }
        if (mTopGridAdapter != null) {
            mTopGridAdapter.removeHandleItemClick();
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        activity = null;
    }

    public void setDismissListener(IDismissListener listener) {
        dismissListener = listener;
    }

    private void fitStatusBar() {
        Window window = getWindow();
        if(window == null) {
            return;
        }
        StatusBarManager.canChangeColor(window);
        StatusBarManager.transparencyBar(window);
        StatusBarManager.hideStatusBar(window, false);
        StatusBarManager.setStatusBarColor(window, false);

    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    private void initAdView() {
    }
}
