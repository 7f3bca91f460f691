/*
 * Switches the main activity's bottom-tab content inside R.id.fragment_container, choosing per tab
 * between the home page (or the teen home page), the finding feed, the combined
 * my-space-and-listen page, and the VIP or novel page. showFragment looks up the existing tab
 * fragments by tag and opens one transaction. It then either hides everything (keep mode) or
 * clears the added flags (replace mode), hands off to a per-tab show method and commits
 * synchronously. Fragments from plugin bundles that still need async installation are covered by
 * placeholder fragments, which install callbacks swap out only if that tab and its placeholder are
 * still current. mCurFragment, current_tab and the isAdd flags are shared by all these paths, and
 * refreshTab reads changeTabFragment, which showFragment sets, to tell a tab switch from a repeat
 * call.
 */
package com.ximalaya.ting.android.host.manager.tabfragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.feed.EntranceStatusRecord;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.fake.FakeBundleFragment;
import com.ximalaya.ting.android.host.fragment.other.fake.FakeMyListenFragment;
import com.ximalaya.ting.android.host.fragment.other.fake.FakeVipFragment;
import com.ximalaya.ting.android.host.manager.AccessibilityModeManager;
import com.ximalaya.ting.android.host.manager.MineTabTagManager;
import com.ximalaya.ting.android.host.manager.NovelTabAbManager;
import com.ximalaya.ting.android.host.manager.TeenModeManager;
import com.ximalaya.ting.android.host.manager.VipBottomTabIconManager;
import com.ximalaya.ting.android.host.manager.account.NoReadManage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.kid.IKidFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.FeedActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.KidActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VipActionRouter;
import com.ximalaya.ting.android.host.model.skin.VipBottomTabIconInfo;
import com.ximalaya.ting.android.host.util.feed.DyncAbTestUtil;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Holds a MainActivity and drives every tab fragment transaction through its support
 * FragmentManager. The instance keeps state that only its own methods update, so changing the
 * container by other means leaves current_tab, mCurFragment and the added flags out of step with
 * what the container actually holds.
 */
public class TabFragmentManager {
    /**
     * Tags for placeholder fragments added in keep mode while a bundle is still installing. In
     * replace mode, placeholders are stored under the tab's own numeric tag instead, which is why
     * hideAllFragment hides fragments under both kinds of tag.
     */
    public static final String FAKE_FEED_FRAGMENT_TAG = "fake_feed_fragment";
    public static final String FAKE_MYLISTEN_FRAGMENT_TAG = "fake_mylisten_fragment";
    public static final String FAKE_VIP_FRAGMENT_TAG = "fake_vip_fragment";
    public static final String FINDING_TAB_DUBSHOW = "dub";
    public static final String FINDING_TAB_LOTTERY = "lottery";
    public static final String FINDING_TAB_RECOMMEND = "recommend";
    public static final String FINDING_TAB_VIDEO = "video";
    public static final String INTENT_CHILD_TAB_ANCHOR_LIVE = "lamia";
    /**
     * Its value matches the literal key that showHomePageFragment and showTeenHomePageFragment
     * copy into an existing fragment's arguments to select a child tab.
     */
    public static final String INTENT_CHILD_TAB_IN_FIND_KEY = "intent_child_tab";
    public static final String INTENT_CHILD_TAB_LIVE = "live";
    public static final String INTENT_CHILD_TAB_VIP = "vip";
    public static final String TAB_CHILD_MINE_MY_SPACE = "mine_my_space";
    public static final String TAB_CHILD_WO_TING = "child_tab_wo_ting";
    /**
     * Bundle key read by showFragment: false selects keep mode (hide the others, then reuse or
     * add), while an absent key or true selects replace mode.
     */
    public static final String TAB_SHALL_REPLACE = "tab_show_replace";
    private static final String TAG = "TabFragmentManagerTAG";
    public static final String TEEN_HOME_PAGE_FRAGMENT_TAG = "teen_home_page_fragment";
    /**
     * Set by every showFragment call that gets past its guards and cleared by the next refreshTab,
     * which then skips the refresh. A later refreshTab that finds the flag already false refreshes
     * the current tab.
     */
    private boolean changeTabFragment;
    /**
     * Resource id of the last tab shown, or -1 before any tab has been shown. The install
     * callbacks compare it with their own tab to decide whether to swap in the real fragment.
     */
    private int current_tab;
    private MainActivity mainActivity;
    /**
     * Weak reference to the fragment now displayed, so the manager never keeps a detached fragment
     * alive. Readers must handle a null reference, a cleared referent and a placeholder type.
     */
    private WeakReference<Fragment> mCurFragment = null;
    /**
     * Last home or teen home page fragment recorded by the show methods;
     * getHomePageFragmentFragment reads it.
     */
    private WeakReference<Fragment> mHomePageFragmentWR = null;
    private boolean mTingGroupMessageAdded = false;
    /**
     * Records the requested tab before the main-bundle check, so it holds the last request even
     * when showFragment returns because the bundle is still installing.
     */
    private int tabId = -1;
    /**
     * Each isAdd flag records that keep mode has already added that tab's fragment or placeholder
     * since the last resetTabFragment, so a failed tag lookup does not add a second copy.
     * Replace-mode switches and trim-memory removal clear them all.
     */
    private boolean mIsAddFakeMyListenFrag = false;
    private boolean isAddFakeFeedFragment = false;
    private boolean isAddFakeVipFragment = false;
    private boolean isAddFindingFra = false;
    private boolean isAddAttentionFra = false;
    private boolean isAddSquareFra = false;
    private boolean isAddMySpaceFra = false;
    private boolean isAddVipFra = false;
    private boolean isAddMySpaceAndListenFra = false;
    private boolean isAddTeenHomeFra = false;

    /**
     * Tab identifiers are view resource ids. Their decimal string form, from String.valueOf, is
     * the FragmentManager tag of the real fragment for that tab.
     */
    public static final int TAB_HOME_PAGE = R.id.tab_home_page;
    public static final int TAB_FINDING = R.id.tab_finding;
    public static final int TAB_MY_AND_LISTEN = R.id.tab_myspace_and_listen;
    public static final int TAB_VIP = R.id.tab_vip;

    /**
     * Returns false without consulting any fragment state.
     */
    public boolean isFindingFragmentOrCustomFragmentOnResume() {
        return false;
    }

    /**
     * current_tab starts at -1, meaning no tab has been shown; showFragment also ignores -1 as a
     * tab.
     */
    public TabFragmentManager(MainActivity mainActivity) {
        this.current_tab = -1;
        this.mainActivity = mainActivity;
    }

    /**
     * params is used only when it is a Bundle; any other value, including null, becomes an empty
     * Bundle and therefore selects replace mode. No transaction is made in accessibility mode,
     * while the main bundle needs async install, or once the activity is finishing or destroyed.
     * Example: showFragment(TAB_VIP, bundle with tab_show_replace=false) hides every tab fragment,
     * shows or adds the VIP or novel fragment, sets current_tab to TAB_VIP and commits
     * immediately.
     */
    public void showFragment(int tab, Object params) {
        BaseFragment2 vipFragment;
        Bundle bundle;
        // Accessibility mode returns before tabId is recorded, so the tab request leaves no trace
        // in this manager.
        if (AccessibilityModeManager.INSTANCE.isAccessibilityMode()) {
            return;
        }
        this.tabId = tab;
        // The per-tab show methods call the main bundle's routers, so nothing is built until that
        // bundle is ready; tabId has already kept the request.
        if (Configure.mainBundleModel.needAsync()) {
            return;
        }
        Logger.i(TAG, "tabfragmentmanager startfragment " + tab);
        if (this.mainActivity.isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone. A tab of -1 is treated as no tab and does nothing.
        if ((Build.VERSION.SDK_INT < 17 || !this.mainActivity.isDestroyed()) && tab != -1) {
            // Logs the milliseconds elapsed since application start, for startup timing.
            Logger.logToSd(TAG + "_app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = TabFragmentManager showFragment");
            if (params instanceof Bundle) {
                bundle = (Bundle) params;
            } else {
                bundle = new Bundle();
            }
            boolean shallReplace = true;
            if (bundle.containsKey(TAB_SHALL_REPLACE)) {
                shallReplace = bundle.getBoolean(TAB_SHALL_REPLACE);
            }
            FragmentManager fm = this.mainActivity.getSupportFragmentManager();
            // Existing fragments are found by tag before the transaction begins and passed on, so
            // each show method can choose between show, add and replace. Each tag is expected to
            // hold a fragment of the cast type; any other type makes the cast throw
            // ClassCastException.
            IMainFunctionAction.AbstractHomePageFragment homePageFragment = (IMainFunctionAction.AbstractHomePageFragment) fm.findFragmentByTag(String.valueOf(TAB_HOME_PAGE));
            IMainFunctionAction.AbstractFindingFragment findingFragment = (IMainFunctionAction.AbstractFindingFragment) fm.findFragmentByTag(String.valueOf(TAB_FINDING));
            IKidFunctionAction.AbstractTeenHomePageFragment teenHomeFragment = (IKidFunctionAction.AbstractTeenHomePageFragment) fm.findFragmentByTag(TEEN_HOME_PAGE_FRAGMENT_TAG);
            BaseFragment2 mySpaceFragment = (BaseFragment2) fm.findFragmentByTag(String.valueOf(TAB_MY_AND_LISTEN));
            BaseFragment2 vipFragment2 = (BaseFragment2) fm.findFragmentByTag(String.valueOf(TAB_VIP));
            FragmentTransaction ft = fm.beginTransaction();
            // Keep mode hides every known tab fragment in the same transaction, so after commit
            // the target is the only one visible. Replace mode instead clears the added flags,
            // because replace removes whatever the container held.
            if (!shallReplace) {
                hideAllFragment(fm, ft);
            } else {
                resetTabFragment();
            }
            // Marks that this tab was just switched to, so the next refreshTab only clears the
            // flag instead of refreshing.
            this.changeTabFragment = true;
            // The homepage tracking content is set for every tab; addFeedFragment overrides it
            // with the discovery values.
            UserTrackCookie.getInstance().setXmContent("homepage", "homepage", "");
            if (tab == TAB_HOME_PAGE) {
                // The home tab shows the teen home page instead while the new teen mode home page
                // is active; both are recorded as the home page fragment.
                if (TeenModeManager.INSTANCE.isNewTeenModeHomePage(this.mainActivity)) {
                    showTeenHomePageFragment(shallReplace, ft, bundle, teenHomeFragment);
                } else {
                    showHomePageFragment(shallReplace, ft, bundle, homePageFragment);
                }
            } else if (tab == TAB_FINDING) {
                addFeedFragment(shallReplace, ft, bundle, findingFragment);
            } else if (tab == TAB_MY_AND_LISTEN) {
                showMySpaceAndListenFragment(shallReplace, ft, bundle, mySpaceFragment);
            } else if (tab == TAB_VIP) {
                // The VIP tab click is recorded before choosing between the novel and VIP
                // fragments, so it is set whichever one is shown.
                NovelTabAbManager.INSTANCE.setHasClickVipTab(true);
                if (NovelTabAbManager.INSTANCE.showNovelTab()) {
                    vipFragment = vipFragment2;
                    showNovelFragment(shallReplace, ft, bundle, vipFragment);
                } else {
                    vipFragment = vipFragment2;
                    showVipFragment(shallReplace, ft, bundle, vipFragment);
                }
            }
            // current_tab is set before commit and before any install callback can run, which lets
            // those callbacks confirm the user is still on this tab.
            this.current_tab = tab;
            if (ft != null) {
                // commitNowAllowingStateLoss runs synchronously and tolerates saved activity
                // state. The fragment is therefore attached when showFragment returns, but the
                // change may be lost if state was already saved.
                ft.commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Takes one of three paths. When the vip bundle needs async install, a FakeVipFragment
     * placeholder is shown and a callback swaps in the real fragment later. Otherwise replace mode
     * builds a fresh VIP fragment with the caller's bundle. Keep mode shows the fragment already
     * found under the TAB_VIP tag, or builds and adds one with an empty bundle, falling back to
     * the placeholder when the router fails.
     */
    private void showVipFragment(boolean shallReplace, FragmentTransaction ft, Bundle bundle, BaseFragment2 vipFragment) {
        BaseFragment2 abstractVipBundleFragmentInstall;
        BaseFragment2 abstractVipFragmentInstall;
        final FragmentManager fm = this.mainActivity.getSupportFragmentManager();
        // Empty argument bundle given to VIP fragments created in keep mode and by the install
        // callback; only the synchronous replace path passes the caller's bundle.
        final Bundle bundleSupportMvp = new Bundle();
        if (Configure.vipBundleModel.needAsync()) {
            // Looked up before the callback is registered and used only by the synchronous code
            // after it; the callback repeats the lookup at install time.
            BaseFragment2 fakeVipFragment = (IMainFunctionAction.AbstractVipFragment) fm.findFragmentByTag(FAKE_VIP_FRAGMENT_TAG);
            // The callback acts only when all four hold: the installed model is the vip bundle,
            // current_tab is still TAB_VIP, the current fragment is still a FakeVipFragment, and
            // no real VIP fragment has been added. Example: if the user moved to the home tab
            // before install finished, current_tab differs and nothing is swapped, so the
            // placeholder stays until a later VIP visit.
            Router.getActionByCallback("vip", new Router.SimpleBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel _bundleModel) {
                    BaseFragment2 newVipFragment;
                    if (_bundleModel != null && _bundleModel == Configure.vipBundleModel) {
                        IMainFunctionAction.AbstractVipFragment fakeVipFragment2 = (IMainFunctionAction.AbstractVipFragment) fm.findFragmentByTag(TabFragmentManager.FAKE_VIP_FRAGMENT_TAG);
                        if (TabFragmentManager.this.current_tab == TabFragmentManager.TAB_VIP && TabFragmentManager.this.mCurFragment != null && TabFragmentManager.this.mCurFragment.get() != null && (TabFragmentManager.this.mCurFragment.get() instanceof FakeVipFragment)) {
                            // A set isAddVipFra means a real VIP fragment is already in the
                            // container, so a second callback must not add another.
                            if (TabFragmentManager.this.isAddVipFra) {
                                return;
                            }
                            try {
                                newVipFragment = ((VipActionRouter) Router.getActionRouter("vip")).getFragmentAction().getVipFragmentNewestVersion();
                            } catch (Exception e) {
                                e.printStackTrace();
                                newVipFragment = null;
                            }
                            // If the router throws or returns null, the callback returns and the
                            // placeholder stays visible.
                            if (newVipFragment == null) {
                                return;
                            }
                            // Replace mode swaps out the placeholder in a separate transaction
                            // committed asynchronously. Keep mode removes the placeholder first
                            // and then adds the real fragment, committing both immediately so the
                            // removal is done before the add.
                            if (shallReplace) {
                                if (!newVipFragment.isStateSaved()) {
                                    newVipFragment.setArguments(bundleSupportMvp);
                                }
                                FragmentTransaction replaceVipFra = fm.beginTransaction();
                                replaceVipFra.replace(R.id.fragment_container, newVipFragment, String.valueOf(TabFragmentManager.TAB_VIP));
                                replaceVipFra.commitAllowingStateLoss();
                            } else {
                                if (fakeVipFragment2 != null) {
                                    FragmentTransaction ft2 = fm.beginTransaction();
                                    ft2.remove(fakeVipFragment2);
                                    ft2.commitNowAllowingStateLoss();
                                }
                                TabFragmentManager.this.isAddVipFra = true;
                                if (!newVipFragment.isStateSaved()) {
                                    newVipFragment.setArguments(bundleSupportMvp);
                                }
                                FragmentTransaction addVipFra = fm.beginTransaction();
                                addVipFra.add(R.id.fragment_container, newVipFragment, String.valueOf(TabFragmentManager.TAB_VIP));
                                addVipFra.commitNowAllowingStateLoss();
                            }
                            // The real fragment becomes current, so any later callback sees it is
                            // no longer a FakeVipFragment and stops.
                            TabFragmentManager.this.mCurFragment = new WeakReference<>(newVipFragment);
                        }
                    }
                }
            });
            // Synchronous placeholder handling: replace mode puts the placeholder under the
            // TAB_VIP tag, keep mode adds it once under its own tag, and a placeholder already
            // present is shown again. When the flag is set but no placeholder is found, no branch
            // runs and vipFragment remains the fragment passed in.
            if (shallReplace) {
                vipFragment = new FakeVipFragment();
                ft.replace(R.id.fragment_container, vipFragment, String.valueOf(TAB_VIP));
            } else if (fakeVipFragment == null && !this.isAddFakeVipFragment) {
                this.isAddFakeVipFragment = true;
                vipFragment = new FakeVipFragment();
                ft.add(R.id.fragment_container, vipFragment, FAKE_VIP_FRAGMENT_TAG);
            } else if (fakeVipFragment != null) {
                vipFragment = fakeVipFragment;
                ft.show(vipFragment);
            }
            this.mCurFragment = new WeakReference<>(vipFragment);
        } else if (shallReplace) {
            // On a router failure the placeholder takes the tab slot under the TAB_VIP tag, so the
            // container is not left empty.
            try {
                abstractVipBundleFragmentInstall = ((VipActionRouter) Router.getActionRouter("vip")).getFragmentAction().getVipFragmentNewestVersion();
            } catch (Exception e) {
                e.printStackTrace();
                abstractVipBundleFragmentInstall = new FakeVipFragment();
            }
            // setArguments throws once the fragment's state is saved, so arguments are set only
            // before that point.
            if (!abstractVipBundleFragmentInstall.isStateSaved()) {
                abstractVipBundleFragmentInstall.setArguments(bundle);
            }
            vipFragment = abstractVipBundleFragmentInstall;
            ft.replace(R.id.fragment_container, vipFragment, String.valueOf(TAB_VIP));
        } else {
            // Keep mode: an existing VIP fragment is simply shown. If none is found but
            // isAddVipFra says one was added, nothing is shown.
            BaseFragment2 fakeVipFragment3 = (IMainFunctionAction.AbstractVipFragment) fm.findFragmentByTag(FAKE_VIP_FRAGMENT_TAG);
            if (vipFragment != null || this.isAddVipFra) {
                if (vipFragment != null) {
                    ft.show(vipFragment);
                }
            } else {
                try {
                    abstractVipFragmentInstall = ((VipActionRouter) Router.getActionRouter("vip")).getFragmentAction().getVipFragmentNewestVersion();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    abstractVipFragmentInstall = null;
                }
                // When the router returned nothing or failed, the placeholder is used instead: it
                // is added if absent and not yet recorded, otherwise the one found is shown.
                if (abstractVipFragmentInstall == null) {
                    if (fakeVipFragment3 == null && !this.isAddFakeVipFragment) {
                        vipFragment = new FakeVipFragment();
                        ft.add(R.id.fragment_container, vipFragment, FAKE_VIP_FRAGMENT_TAG);
                    } else {
                        vipFragment = fakeVipFragment3;
                        ft.show(vipFragment);
                    }
                } else {
                    // A real fragment replaces any placeholder. The removal goes through its own
                    // transaction committed asynchronously, while the add rides on the caller's
                    // transaction.
                    if (fakeVipFragment3 != null) {
                        FragmentTransaction removeFakeVipFra = fm.beginTransaction();
                        removeFakeVipFra.remove(fakeVipFragment3);
                        removeFakeVipFra.commitAllowingStateLoss();
                    }
                    this.isAddVipFra = true;
                    if (!abstractVipFragmentInstall.isStateSaved()) {
                        abstractVipFragmentInstall.setArguments(bundleSupportMvp);
                    }
                    vipFragment = abstractVipFragmentInstall;
                    ft.add(R.id.fragment_container, vipFragment, String.valueOf(TAB_VIP));
                }
            }
        }
        // Records whichever fragment this call left in place; in the async path this repeats the
        // earlier assignment.
        this.mCurFragment = new WeakReference<>(vipFragment);
    }

    /**
     * Mirrors showVipFragment step for step, but waits on the main bundle instead of the vip
     * bundle and builds the fragment with newNovelFragment from the main router. It shares the
     * TAB_VIP tag, the FakeVipFragment placeholder and the isAddVipFra and isAddFakeVipFragment
     * flags. As a result only one kind lives under that tag at a time, and keep mode shows
     * whichever kind is already there.
     */
    private void showNovelFragment(boolean shallReplace, FragmentTransaction ft, Bundle bundle, BaseFragment2 vipFragment) {
        BaseFragment2 abstractVipBundleFragmentInstall;
        BaseFragment2 abstractVipFragmentInstall;
        final FragmentManager fm = this.mainActivity.getSupportFragmentManager();
        final Bundle bundleSupportMvp = new Bundle();
        if (Configure.mainBundleModel.needAsync()) {
            BaseFragment2 fakeVipFragment = (IMainFunctionAction.AbstractVipFragment) fm.findFragmentByTag(FAKE_VIP_FRAGMENT_TAG);
            Router.getActionByCallback("main", new Router.SimpleBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel _bundleModel) {
                    BaseFragment2 newVipFragment;
                    if (_bundleModel != null && _bundleModel == Configure.mainBundleModel) {
                        IMainFunctionAction.AbstractVipFragment fakeVipFragment2 = (IMainFunctionAction.AbstractVipFragment) fm.findFragmentByTag(TabFragmentManager.FAKE_VIP_FRAGMENT_TAG);
                        // Same gate as the VIP callback: the swap happens only while the VIP tab
                        // and its placeholder are both still current.
                        if (TabFragmentManager.this.current_tab == TabFragmentManager.TAB_VIP && TabFragmentManager.this.mCurFragment != null && TabFragmentManager.this.mCurFragment.get() != null && (TabFragmentManager.this.mCurFragment.get() instanceof FakeVipFragment)) {
                            if (TabFragmentManager.this.isAddVipFra) {
                                return;
                            }
                            try {
                                newVipFragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newNovelFragment();
                            } catch (Exception e) {
                                e.printStackTrace();
                                newVipFragment = null;
                            }
                            if (newVipFragment == null) {
                                return;
                            }
                            if (shallReplace) {
                                if (!newVipFragment.isStateSaved()) {
                                    newVipFragment.setArguments(bundleSupportMvp);
                                }
                                FragmentTransaction replaceVipFra = fm.beginTransaction();
                                replaceVipFra.replace(R.id.fragment_container, newVipFragment, String.valueOf(TabFragmentManager.TAB_VIP));
                                replaceVipFra.commitAllowingStateLoss();
                            } else {
                                if (fakeVipFragment2 != null) {
                                    FragmentTransaction ft2 = fm.beginTransaction();
                                    ft2.remove(fakeVipFragment2);
                                    ft2.commitNowAllowingStateLoss();
                                }
                                TabFragmentManager.this.isAddVipFra = true;
                                if (!newVipFragment.isStateSaved()) {
                                    newVipFragment.setArguments(bundleSupportMvp);
                                }
                                FragmentTransaction addVipFra = fm.beginTransaction();
                                addVipFra.add(R.id.fragment_container, newVipFragment, String.valueOf(TabFragmentManager.TAB_VIP));
                                addVipFra.commitNowAllowingStateLoss();
                            }
                            TabFragmentManager.this.mCurFragment = new WeakReference<>(newVipFragment);
                        }
                    }
                }
            });
            if (shallReplace) {
                vipFragment = new FakeVipFragment();
                ft.replace(R.id.fragment_container, vipFragment, String.valueOf(TAB_VIP));
            } else if (fakeVipFragment == null && !this.isAddFakeVipFragment) {
                this.isAddFakeVipFragment = true;
                vipFragment = new FakeVipFragment();
                ft.add(R.id.fragment_container, vipFragment, FAKE_VIP_FRAGMENT_TAG);
            } else if (fakeVipFragment != null) {
                vipFragment = fakeVipFragment;
                ft.show(vipFragment);
            }
            this.mCurFragment = new WeakReference<>(vipFragment);
        } else if (shallReplace) {
            try {
                abstractVipBundleFragmentInstall = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newNovelFragment();
            } catch (Exception e) {
                e.printStackTrace();
                abstractVipBundleFragmentInstall = new FakeVipFragment();
            }
            if (!abstractVipBundleFragmentInstall.isStateSaved()) {
                abstractVipBundleFragmentInstall.setArguments(bundle);
            }
            vipFragment = abstractVipBundleFragmentInstall;
            ft.replace(R.id.fragment_container, vipFragment, String.valueOf(TAB_VIP));
        } else {
            BaseFragment2 fakeVipFragment3 = (IMainFunctionAction.AbstractVipFragment) fm.findFragmentByTag(FAKE_VIP_FRAGMENT_TAG);
            // Keep mode reuses whatever fragment sits under the TAB_VIP tag, novel or VIP, since
            // both share that tag.
            if (vipFragment != null || this.isAddVipFra) {
                if (vipFragment != null) {
                    ft.show(vipFragment);
                }
            } else {
                try {
                    abstractVipFragmentInstall = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newNovelFragment();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    abstractVipFragmentInstall = null;
                }
                if (abstractVipFragmentInstall == null) {
                    if (fakeVipFragment3 == null && !this.isAddFakeVipFragment) {
                        vipFragment = new FakeVipFragment();
                        ft.add(R.id.fragment_container, vipFragment, FAKE_VIP_FRAGMENT_TAG);
                    } else {
                        vipFragment = fakeVipFragment3;
                        ft.show(vipFragment);
                    }
                } else {
                    if (fakeVipFragment3 != null) {
                        FragmentTransaction removeFakeVipFra = fm.beginTransaction();
                        removeFakeVipFra.remove(fakeVipFragment3);
                        removeFakeVipFra.commitAllowingStateLoss();
                    }
                    this.isAddVipFra = true;
                    if (!abstractVipFragmentInstall.isStateSaved()) {
                        abstractVipFragmentInstall.setArguments(bundleSupportMvp);
                    }
                    vipFragment = abstractVipFragmentInstall;
                    ft.add(R.id.fragment_container, vipFragment, String.valueOf(TAB_VIP));
                }
            }
        }
        this.mCurFragment = new WeakReference<>(vipFragment);
    }

    /**
     * Clears only isAddVipFra. The next keep-mode VIP visit that finds no fragment under the
     * TAB_VIP tag will then build one again instead of showing nothing.
     */
    public void resetNovelOrVipFlag() {
        this.isAddVipFra = false;
    }

    /**
     * Has no async bundle handling; the fragment comes from the main router, which showFragment
     * already requires to be installed. Replace mode builds a new fragment, falling back to the
     * passed one on failure. Keep mode adds one when none is found and none was recorded, re-shows
     * and click-refreshes an existing one, and otherwise builds and adds again. Returns early
     * without touching mCurFragment when no fragment can be obtained.
     */
    private void showMySpaceAndListenFragment(boolean shallReplace, FragmentTransaction fragmentTransaction, Bundle bundle, BaseFragment2 fragment) {
        BaseFragment2 newFragment;
        if (shallReplace) {
            try {
                newFragment = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().newMySpaceAndListenFragment();
            } catch (Exception e) {
                e.printStackTrace();
                newFragment = fragment;
            }
            fragment = newFragment;
            if (fragment == null) {
                return;
            }
            if (!fragment.isStateSaved()) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.fragment_container, fragment, String.valueOf(TAB_MY_AND_LISTEN));
        } else if (fragment == null && !this.isAddMySpaceAndListenFra) {
            try {
                fragment = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().newMySpaceAndListenFragment();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (fragment == null) {
                return;
            }
            this.isAddMySpaceAndListenFra = true;
            if (!fragment.isStateSaved()) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.fragment_container, fragment, String.valueOf(TAB_MY_AND_LISTEN));
        } else if (fragment != null) {
            if (!fragment.isStateSaved()) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.show(fragment);
            if (fragment instanceof IMainFunctionAction.IClickRefresh) {
                ((IMainFunctionAction.IClickRefresh) fragment).clickRefresh();
            }
        } else {
            try {
                newFragment = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().newMySpaceAndListenFragment();
            } catch (Exception e3) {
                e3.printStackTrace();
                newFragment = fragment;
            }
            fragment = newFragment;
            if (fragment == null) {
                return;
            }
            this.isAddMySpaceAndListenFra = true;
            if (!fragment.isStateSaved()) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.fragment_container, fragment, String.valueOf(TAB_MY_AND_LISTEN));
        }
        if (!fragment.isStateSaved()) {
            fragment.setArguments(bundle);
        }
        this.mCurFragment = new WeakReference<>(fragment);
    }

    /**
     * Synchronous only; the home page fragment comes from the main router. Replace mode builds a
     * new one, falling back to the passed fragment. Keep mode adds one once, guarded by
     * isAddFindingFra, and otherwise re-shows the existing fragment after merging navigation
     * extras from the caller's bundle into its arguments. Records the fragment as both the current
     * and the home page fragment and sends a pageview event.
     */
    private void showHomePageFragment(boolean shallReplace, FragmentTransaction fragmentTransaction, Bundle bundle, IMainFunctionAction.AbstractHomePageFragment fragment) {
        IMainFunctionAction.AbstractHomePageFragment newFragment;
        if (shallReplace) {
            try {
                newFragment = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().newHomePageFragment();
            } catch (Exception e) {
                e.printStackTrace();
                newFragment = fragment;
            }
            fragment = newFragment;
            if (fragment == null) {
                return;
            }
            if (!fragment.isStateSaved()) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.fragment_container, fragment, String.valueOf(TAB_HOME_PAGE));
        } else if (fragment == null && !this.isAddFindingFra) {
            try {
                fragment = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().newHomePageFragment();
            } catch (Exception e2) {
                // A failure to build the home page is reported as HomePageFragmentLoadError
                // through the XDCS service when that service is available. The method then
                // returns, because fragment stays null.
                IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                if (xdcsPost != null) {
                    xdcsPost.statErrorToXDCS("HomePageFragmentLoadError", " error message " + e2);
                }
                e2.printStackTrace();
            }
            if (fragment == null) {
                return;
            }
            this.isAddFindingFra = true;
            if (!fragment.isStateSaved()) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.fragment_container, fragment, String.valueOf(TAB_HOME_PAGE));
        } else {
            // For an existing fragment, the child tab key is merged into its current arguments
            // rather than replacing them, because setArguments fails once state is saved.
            // live_home_page_selected_category_id and play_source are copied only when positive,
            // since -1 is the default for absent keys. Example: a category id of 5 with no
            // play_source copies only the category.
            if (bundle != null && bundle.containsKey("intent_child_tab")) {
                Bundle oldArgs = fragment.getArguments();
                if (oldArgs != null) {
                    oldArgs.putString("intent_child_tab", bundle.getString("intent_child_tab"));
                    int categoryId = bundle.getInt("live_home_page_selected_category_id", -1);
                    int playSource = bundle.getInt("play_source", -1);
                    if (categoryId > 0) {
                        oldArgs.putInt("live_home_page_selected_category_id", categoryId);
                    }
                    if (playSource > 0) {
                        oldArgs.putInt("play_source", playSource);
                    }
                } else {
                    // When the fragment has no arguments, the caller's bundle is written straight
                    // into the mArguments field by reflection, bypassing setArguments; any failure
                    // is printed and ignored.
                    try {
                        Field mArgField1 = fragment.getClass().getDeclaredField("mArguments");
                        if (mArgField1 != null) {
                            mArgField1.setAccessible(true);
                            mArgField1.set(fragment, bundle);
                            mArgField1.setAccessible(false);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
            if (fragment != null) {
                // A request to select a specific home page tab replaces the whole argument bundle.
                // The exception from a fragment whose state is already saved is swallowed, which
                // leaves the old arguments in place.
                if (bundle.containsKey("select_home_page_tab_name") || bundle.containsKey("select_home_page_tab_id")) {
                    try {
                        fragment.setArguments(bundle);
                    } catch (Exception e4) {
                    }
                }
                fragmentTransaction.show(fragment);
            }
        }
        this.mCurFragment = new WeakReference<>(fragment);
        this.mHomePageFragmentWR = new WeakReference<>(fragment);
        // A home page pageview is recorded on every path that reaches this point; the early
        // returns skip it.
        new UserTracking(null, "首页").statIting("event", "pageview");
    }

    /**
     * Runs only when the main bundle is usable: there is no bundle framework, the main bundle is
     * not a downloaded one, or its bundle file has been generated. The first call after
     * showFragment just clears changeTabFragment. A later call with the same tab refreshes it:
     * onRefresh for the home, teen home or finding fragment, or a local onFreeListenTabPress
     * broadcast for the novel variant of the VIP tab. Example: showFragment(TAB_HOME_PAGE)
     * followed by refreshTab(TAB_HOME_PAGE) only clears the flag; a second
     * refreshTab(TAB_HOME_PAGE) calls onRefresh.
     */
    public void refreshTab(int tab, boolean hasSetHomePageTabAsRefreshBtn) {
        if (!ConstantsOpenSdk.isBundleFrameWork || !Configure.mainBundleModel.isDl || Configure.mainBundleModel.hasGenerateBundleFile) {
            boolean mRefreshBecauseOfTabClick = false;
            if (!this.changeTabFragment) {
                if (tab == TAB_HOME_PAGE) {
                    // The current fragment must still exist, belong to the home tab and be of the
                    // home page type. A teen home page also gets onRefresh, but no tab-click
                    // result is read from it.
                    if (this.mCurFragment != null && this.mCurFragment.get() != null && this.current_tab == TAB_HOME_PAGE && (this.mCurFragment.get() instanceof IMainFunctionAction.AbstractHomePageFragment)) {
                        ((IMainFunctionAction.AbstractHomePageFragment) this.mCurFragment.get()).onRefresh();
                        // Read only for the log line below; it does not change what follows.
                        mRefreshBecauseOfTabClick = ((IMainFunctionAction.AbstractHomePageFragment) this.mCurFragment.get()).isRefreshBecauseOfTabClick();
                    } else if (this.mCurFragment != null && this.mCurFragment.get() != null && this.current_tab == TAB_HOME_PAGE && (this.mCurFragment.get() instanceof IKidFunctionAction.AbstractTeenHomePageFragment)) {
                        ((IKidFunctionAction.AbstractTeenHomePageFragment) this.mCurFragment.get()).onRefresh();
                    }
                } else if (tab == TAB_FINDING) {
                    if (this.mCurFragment != null && this.current_tab == TAB_FINDING && (this.mCurFragment.get() instanceof IMainFunctionAction.AbstractFindingFragment)) {
                        ((IMainFunctionAction.AbstractFindingFragment) this.mCurFragment.get()).onRefresh();
                    }
                } else if (tab == TAB_VIP && NovelTabAbManager.INSTANCE.showNovelTab()) {
                    // The novel tab is refreshed through a local broadcast instead of a direct
                    // call, so any receiver registered for onFreeListenTabPress handles it; the
                    // plain VIP tab is not refreshed here.
                    if (this.mCurFragment != null && this.current_tab == TAB_VIP) {
                        Intent intent = new Intent("onFreeListenTabPress");
                        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent);
                    }
                }
            } else {
                this.changeTabFragment = false;
            }
            // Runs whether or not this call refreshed: a current finding fragment is marked as
            // entered by a tab click.
            if (this.mCurFragment != null && this.mCurFragment.get() != null && this.current_tab == TAB_FINDING && (this.mCurFragment.get() instanceof IMainFunctionAction.AbstractFindingFragment)) {
                ((IMainFunctionAction.AbstractFindingFragment) this.mCurFragment.get()).setTabClicked(true);
            }
            Logger.d(TAG, "TabFragmentManager refreshTab: " + mRefreshBecauseOfTabClick + ", hasSetHomePageTabAsRefreshBtn: " + hasSetHomePageTabAsRefreshBtn);
            // Tracing happens on every call that passes the bundle guard, including the first one
            // after a switch.
            traceOnTabClick(tab, hasSetHomePageTabAsRefreshBtn);
        }
    }

    /**
     * Sends one click trace per tab with tab-specific fields, then tells the live bundle about the
     * tab change. The numeric click and meta ids are passed as given. Any throwable from the live
     * router is caught and printed, so tracing never interrupts the caller.
     */
    private void traceOnTabClick(int tab, boolean hasSetHomePageTabAsRefreshBtn) {
        if (tab == TAB_HOME_PAGE) {
            // The status field records whether the home tab button is currently acting as a
            // refresh button.
            new XMTraceApi.Trace().click(930).put("currPage", "newHomePage").put("status", hasSetHomePageTabAsRefreshBtn ? "刷新时" : "常态").createTrace();
        } else if (tab == TAB_FINDING) {
            XMTraceApi.Trace item = new XMTraceApi.Trace().click(932).put("currPage", "newHomePage");
            // The finding click carries the red-hint entrance state. contentType is added only
            // when a record exists, while the other getters receive the record even when it is
            // null.
            EntranceStatusRecord entranceStatusRecord = DynamicTabRedHintManager.INSTANCE.getEntranceStatusForState();
            item.put("status", DynamicTabRedHintManager.INSTANCE.getStatus(entranceStatusRecord)).put("taskTitle", DynamicTabRedHintManager.INSTANCE.getIconText(entranceStatusRecord)).put("isDealHunter", "" + DynamicTabRedHintManager.INSTANCE.getIsDealHunter(entranceStatusRecord, 932));
            if (entranceStatusRecord != null) {
                item.put("contentType", entranceStatusRecord.getAvatarSource());
            }
            item.createTrace();
            // An extra feed-loading step is traced only while DyncAbTestUtil.savaDyncPageValue is
            // set; addFeedFragment reports the later steps under the same service id.
            if (DyncAbTestUtil.savaDyncPageValue) {
                new XMTraceApi.Trace().setMetaId(27991).setServiceId("feedTabLoading").put("step", "feedTabClick").createTrace();
            }
        } else if (tab == TAB_VIP) {
            if (NovelTabAbManager.INSTANCE.showNovelTab()) {
                // Both values are read from MMKV with a default of 0 and sent as strings.
                int vipStatus = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt("key_free_listen_tab_vip_status", 0);
                int ab = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt("key_free_listen_tab_canfreelisten_v2", 0);
                new XMTraceApi.Trace().setMetaId(61601).setServiceId("others").put("contentPoolTag", "" + ab).put("isVIP", "" + vipStatus).createTrace();
            } else {
                XMTraceApi.Trace trace = new XMTraceApi.Trace().setMetaId(37705).setServiceId("others");
                // The VIP trace includes the bottom icon's material id only for valid icon info,
                // and an icon exposure is traced with every click.
                VipBottomTabIconInfo info = VipBottomTabIconManager.getVipBottomIconInfo();
                if (info != null && info.isValid()) {
                    trace.put("planName", info.getMaterialId());
                }
                trace.createTrace();
                VipBottomTabIconManager.traceVipBottomIconExposure();
            }
        } else if (tab == TAB_MY_AND_LISTEN) {
            MineTabTagManager.traceClickUserTab("newHomePage");
        }
        try {
            ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().onTabFragmentChanged(this.mainActivity, tab);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the home, finding and teen home fragments that are not the current fragment; the VIP
     * and my-space fragments are left in place. All added flags are reset first, so later
     * keep-mode visits add fresh fragments. Skipped while the main bundle is a downloaded one
     * without a generated file, or once the activity is finishing or destroyed.
     */
    public void removeFragmentByTrimMemory() {
        if (ConstantsOpenSdk.isBundleFrameWork && Configure.mainBundleModel.isDl && !Configure.mainBundleModel.hasGenerateBundleFile) {
            return;
        }
        if (this.mainActivity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT < 17 || !this.mainActivity.isDestroyed()) {
            resetTabFragment();
            FragmentManager fm = this.mainActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Only fragments other than the currently shown one are removed
            BaseFragment homeFra = (BaseFragment) fm.findFragmentByTag(String.valueOf(TAB_HOME_PAGE));
            if (homeFra != null) {
                // Example: a null mCurFragment removes the fragment; mCurFragment pointing at this
                // fragment keeps it; pointing at another fragment, or cleared by garbage
                // collection, removes it.
                if (this.mCurFragment == null || homeFra == this.mCurFragment.get()) {
                    if (this.mCurFragment == null || this.mCurFragment.get() == null) {
                        ft.remove(homeFra);
                    }
                } else {
                    ft.remove(homeFra);
                }
            }
            BaseFragment findingFra = (BaseFragment) fm.findFragmentByTag(String.valueOf(TAB_FINDING));
            if (findingFra != null) {
                if (this.mCurFragment == null || findingFra == this.mCurFragment.get()) {
                    if (this.mCurFragment == null || this.mCurFragment.get() == null) {
                        ft.remove(findingFra);
                    }
                } else {
                    ft.remove(findingFra);
                }
            }
            BaseFragment teenHomePageFra = (BaseFragment) fm.findFragmentByTag(TEEN_HOME_PAGE_FRAGMENT_TAG);
            if (teenHomePageFra != null) {
                if (this.mCurFragment == null || teenHomePageFra == this.mCurFragment.get()) {
                    if (this.mCurFragment == null || this.mCurFragment.get() == null) {
                        ft.remove(teenHomePageFra);
                    }
                } else {
                    ft.remove(teenHomePageFra);
                }
            }
            // Committed synchronously, so the fragments are gone before the method returns.
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * Returns null while the main bundle is a downloaded one without a generated bundle file, and
     * also when no tab was shown or the fragment was collected. The result may be a placeholder
     * fragment.
     */
    public Fragment getCurrFragment() {
        if (ConstantsOpenSdk.isBundleFrameWork && Configure.mainBundleModel.isDl && !Configure.mainBundleModel.hasGenerateBundleFile) {
            return null;
        }
        WeakReference<Fragment> weakReference = this.mCurFragment;
        return weakReference != null ? weakReference.get() : null;
    }

    /**
     * Returns the last home or teen home page fragment recorded by the show methods, or null when
     * none was recorded or it has been collected. Unlike getCurrFragment, it has no bundle guard.
     */
    public Fragment getHomePageFragmentFragment() {
        WeakReference<Fragment> weakReference = this.mHomePageFragmentWR;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * The int tag is converted to its decimal string, matching the tags used for real tab
     * fragments. Placeholders and the teen home page use string tags and are not found this way.
     */
    public Fragment findFragmentByTag(int tag) {
        if (this.mainActivity == null) {
            return null;
        }
        FragmentManager fragmentManager = this.mainActivity.getSupportFragmentManager();
        if (fragmentManager != null) {
            return fragmentManager.findFragmentByTag(String.valueOf(tag));
        }
        return null;
    }

    /**
     * Returns -1 both before any tab is shown and while the main bundle is not ready.
     */
    public int getCurrentTab() {
        if (ConstantsOpenSdk.isBundleFrameWork && Configure.mainBundleModel.isDl && !Configure.mainBundleModel.hasGenerateBundleFile) {
            return -1;
        }
        return this.current_tab;
    }

    /**
     * Maps a tab resource id to its position: home 0, VIP 1, finding 2, my-space-and-listen 3. Any
     * other id, including -1, also returns 0, so callers cannot tell it apart from home.
     */
    public int getCurrentTabIndex(int mainTab) {
        if (mainTab == TAB_HOME_PAGE) {
            return 0;
        }
        if (mainTab == TAB_VIP) {
            return 1;
        }
        if (mainTab == TAB_FINDING) {
            return 2;
        }
        if (mainTab == TAB_MY_AND_LISTEN) {
            return 3;
        }
        return 0;
    }

    /**
     * Clears every added flag, so the next keep-mode call treats each tab as not yet added. Called
     * before every replace-mode switch and by trim-memory removal; it does nothing while the main
     * bundle is downloaded but not yet generated.
     */
    private void resetTabFragment() {
        if (ConstantsOpenSdk.isBundleFrameWork && Configure.mainBundleModel.isDl && !Configure.mainBundleModel.hasGenerateBundleFile) {
            return;
        }
        this.isAddFindingFra = false;
        this.isAddAttentionFra = false;
        this.isAddSquareFra = false;
        this.isAddMySpaceFra = false;
        this.isAddMySpaceAndListenFra = false;
        this.isAddFakeFeedFragment = false;
        this.isAddFakeVipFragment = false;
        this.isAddVipFra = false;
        this.isAddTeenHomeFra = false;
        this.mIsAddFakeMyListenFrag = false;
    }

    /**
     * Shows the finding tab. When the feed bundle still needs async install, a FakeBundleFragment
     * placeholder holds the slot and a callback swaps in the real fragment if the tab and the
     * placeholder are still current. Otherwise replace mode builds a new finding fragment with the
     * caller's bundle plus show_title, and keep mode reuses or adds one, falling back to the
     * placeholder. Every path finally clears the unread follow-feed count, stamps the last read
     * time and logs a pageview.
     */
    private void addFeedFragment(boolean shallReplace, FragmentTransaction ft, Bundle bundle, IMainFunctionAction.AbstractFindingFragment findingFragment) {
        IMainFunctionAction.AbstractFindingFragment fragment;
        IMainFunctionAction.AbstractFindingFragment fakeFeedFragment;
        UserTrackCookie.getInstance().setXmContent("discovery", "discovery", null);
        final FragmentManager fm = this.mainActivity.getSupportFragmentManager();
        if (Configure.feedBundleModel.needAsync()) {
            final IMainFunctionAction.AbstractFindingFragment fakeFeedFragment2 = (IMainFunctionAction.AbstractFindingFragment) fm.findFragmentByTag(FAKE_FEED_FRAGMENT_TAG);
            Router.getActionByCallback("feed", new Router.SimpleBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel _bundleModel) {
                    if (_bundleModel != null && _bundleModel == Configure.feedBundleModel) {
                        IMainFunctionAction.AbstractFindingFragment fakeFeedFragment3 = (IMainFunctionAction.AbstractFindingFragment) fm.findFragmentByTag(TabFragmentManager.FAKE_FEED_FRAGMENT_TAG);
                        // The swap requires current_tab still TAB_FINDING, the current fragment
                        // still a FakeBundleFragment, and isAddSquareFra unset; a set flag marks a
                        // real finding fragment as already added.
                        if (TabFragmentManager.this.current_tab == TabFragmentManager.TAB_FINDING && TabFragmentManager.this.mCurFragment != null && TabFragmentManager.this.mCurFragment.get() != null && (TabFragmentManager.this.mCurFragment.get() instanceof FakeBundleFragment)) {
                            if (TabFragmentManager.this.isAddSquareFra) {
                                return;
                            }
                            IMainFunctionAction.AbstractFindingFragment finding = null;
                            try {
                                finding = ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newFindingFragment();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            // Without a feed fragment the placeholder stays; the failure is traced
                            // only when DyncAbTestUtil.savaDyncPageValue is set.
                            if (finding == null) {
                                if (DyncAbTestUtil.savaDyncPageValue) {
                                    new XMTraceApi.Trace().setMetaId(27991).setServiceId("feedTabLoading").put("step", "feedFragmentInstallFail").createTrace();
                                    return;
                                }
                                return;
                            }
                            // The placeholder's tab-clicked state is carried over, so a tap that
                            // refreshTab recorded on the placeholder is not lost.
                            finding.setTabClicked(((FakeBundleFragment) TabFragmentManager.this.mCurFragment.get()).isTabClicked());
                            // The real fragment receives a new bundle containing only
                            // show_title=true, in both replace and keep mode.
                            if (shallReplace) {
                                Bundle tmpBundle = new Bundle();
                                tmpBundle.putBoolean("show_title", true);
                                if (!finding.isStateSaved()) {
                                    finding.setArguments(tmpBundle);
                                }
                                FragmentTransaction replaceFindingFra = fm.beginTransaction();
                                replaceFindingFra.replace(R.id.fragment_container, finding, String.valueOf(TabFragmentManager.TAB_FINDING));
                                replaceFindingFra.commitAllowingStateLoss();
                            } else {
                                if (fakeFeedFragment3 != null) {
                                    FragmentTransaction ft2 = fm.beginTransaction();
                                    ft2.remove(fakeFeedFragment3);
                                    ft2.commitNowAllowingStateLoss();
                                }
                                TabFragmentManager.this.isAddSquareFra = true;
                                Bundle tmpBundle2 = new Bundle();
                                tmpBundle2.putBoolean("show_title", true);
                                if (!finding.isStateSaved()) {
                                    finding.setArguments(tmpBundle2);
                                }
                                FragmentTransaction addFindingFra = fm.beginTransaction();
                                addFindingFra.add(R.id.fragment_container, finding, String.valueOf(TabFragmentManager.TAB_FINDING));
                                addFindingFra.commitNowAllowingStateLoss();
                            }
                            if (DyncAbTestUtil.savaDyncPageValue) {
                                new XMTraceApi.Trace().setMetaId(27991).setServiceId("feedTabLoading").put("step", "feedFragmentSuccess").createTrace();
                            }
                            TabFragmentManager.this.mCurFragment = new WeakReference<>(finding);
                        }
                    }
                }
            });
            // Placeholder handling matches the VIP tab: replace mode uses the TAB_FINDING tag,
            // keep mode adds once under the fake feed tag, and otherwise an existing placeholder
            // is shown again.
            if (shallReplace) {
                fakeFeedFragment = new FakeBundleFragment();
                findingFragment = fakeFeedFragment;
                ft.replace(R.id.fragment_container, findingFragment, String.valueOf(TAB_FINDING));
            } else if (fakeFeedFragment2 == null && !this.isAddFakeFeedFragment) {
                this.isAddFakeFeedFragment = true;
                IMainFunctionAction.AbstractFindingFragment fakeFeedFragment3 = new FakeBundleFragment();
                findingFragment = fakeFeedFragment3;
                ft.add(R.id.fragment_container, findingFragment, FAKE_FEED_FRAGMENT_TAG);
            } else if (fakeFeedFragment2 != null) {
                fakeFeedFragment = fakeFeedFragment2;
                findingFragment = fakeFeedFragment;
                ft.show(findingFragment);
            }
            this.mCurFragment = new WeakReference<>(findingFragment);
        } else {
            if (shallReplace) {
                try {
                    fragment = ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newFindingFragment();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    fragment = new FakeBundleFragment();
                }
                findingFragment = fragment;
                // show_title is written into the caller's own bundle, so the caller sees the
                // change.
                bundle.putBoolean("show_title", true);
                if (!findingFragment.isStateSaved()) {
                    findingFragment.setArguments(bundle);
                }
                ft.replace(R.id.fragment_container, findingFragment, String.valueOf(TAB_FINDING));
                if (DyncAbTestUtil.savaDyncPageValue) {
                    new XMTraceApi.Trace().setMetaId(27991).setServiceId("feedTabLoading").put("step", "feedFragmentSuccess").createTrace();
                }
            } else {
                IMainFunctionAction.AbstractFindingFragment fakeFeedFragment4 = (IMainFunctionAction.AbstractFindingFragment) fm.findFragmentByTag(FAKE_FEED_FRAGMENT_TAG);
                // Keep mode with an existing fragment just shows it and resets its tab-clicked
                // state; with only the flag set, nothing is shown.
                if (findingFragment != null || this.isAddSquareFra) {
                    if (findingFragment != null) {
                        fragment = findingFragment;
                        ft.show(fragment);
                        fragment.setTabClicked(false);
                    }
                } else {
                    try {
                        fragment = ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newFindingFragment();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        fragment = null;
                    }
                    // When the feed fragment is unavailable, the placeholder is used instead and
                    // an install failure is traced when DyncAbTestUtil.savaDyncPageValue is set.
                    if (fragment == null) {
                        if (fakeFeedFragment4 == null && !this.isAddFakeFeedFragment) {
                            findingFragment = new FakeBundleFragment();
                            ft.add(R.id.fragment_container, findingFragment, FAKE_FEED_FRAGMENT_TAG);
                        } else {
                            findingFragment = fakeFeedFragment4;
                            ft.show(findingFragment);
                        }
                        if (DyncAbTestUtil.savaDyncPageValue) {
                            new XMTraceApi.Trace().setMetaId(27991).setServiceId("feedTabLoading").put("step", "feedFragmentInstallFail").createTrace();
                        }
                    } else {
                        findingFragment = fragment;
                        findingFragment.setTabClicked(false);
                        // A placeholder left from an earlier visit is removed in a separate
                        // transaction committed asynchronously.
                        if (fakeFeedFragment4 != null) {
                            FragmentTransaction removeFeedFra = fm.beginTransaction();
                            removeFeedFra.remove(fakeFeedFragment4);
                            removeFeedFra.commitAllowingStateLoss();
                        }
                        this.isAddSquareFra = true;
                        Bundle tmpBundle3 = new Bundle();
                        tmpBundle3.putBoolean("show_title", true);
                        if (!findingFragment.isStateSaved()) {
                            findingFragment.setArguments(tmpBundle3);
                        }
                        ft.add(R.id.fragment_container, findingFragment, String.valueOf(TAB_FINDING));
                        if (DyncAbTestUtil.savaDyncPageValue) {
                            new XMTraceApi.Trace().setMetaId(27991).setServiceId("feedTabLoading").put("step", "feedFragmentSuccess").createTrace();
                        }
                    }
                }
                // The keep-mode last-read time is written here, and again below for every path.
                SharedPreferencesUtil.getInstance(this.mainActivity).saveLong("square_tab_last_read_time", System.currentTimeMillis());
            }
            this.mCurFragment = new WeakReference<>(findingFragment);
        }
        // Entering the finding tab marks follow-feed updates as read by zeroing the unread count,
        // if the unread model has been loaded.
        if (NoReadManage.getInstance(MainApplication.getMyApplicationContext()).getNoReadModel() != null) {
            NoReadManage.getInstance(MainApplication.getMyApplicationContext()).getNoReadModel().setUnreadFollowFeedCount(0L);
        }
        SharedPreferencesUtil.getInstance(this.mainActivity).saveLong("square_tab_last_read_time", System.currentTimeMillis());
        new UserTracking(null, "发现").statIting("event", "pageview");
    }

    /**
     * When the kid bundle needs async install, nothing is added to the caller's transaction. The
     * callback later builds its own transaction, replaces, adds once or re-shows the teen home
     * page, updates mCurFragment and mHomePageFragmentWR, and commits. Unlike the other tabs there
     * is no placeholder, the callback acts whatever tab is current at install time, and install
     * errors are ignored. The synchronous path mirrors showHomePageFragment, using the teen tag
     * and isAddTeenHomeFra.
     */
    private void showTeenHomePageFragment(final boolean shallReplace, final FragmentTransaction ft, final Bundle bundle, IKidFunctionAction.AbstractTeenHomePageFragment fragment) {
        IKidFunctionAction.AbstractTeenHomePageFragment newFragment;
        IKidFunctionAction.AbstractTeenHomePageFragment teenHomeFrag;
        if (Configure.kidBundleModel.needAsync()) {
            Logger.w(TAG, "showTeenHomePageFragment  KidBundle未加载！！！ ");
            Router.getActionByCallback("kid", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel _bundleModel) {
                    IKidFunctionAction.AbstractTeenHomePageFragment teenHomeFrag = null;
                    IKidFunctionAction.AbstractTeenHomePageFragment fragToReplace;
                    IKidFunctionAction.AbstractTeenHomePageFragment fragToAdd;
                    if (_bundleModel != null && _bundleModel == Configure.kidBundleModel) {
                        // The callback does not use the caller's transaction, which showFragment
                        // commits right after this method returns; it opens and commits its own.
                        FragmentTransaction ft = TabFragmentManager.this.mainActivity.getSupportFragmentManager().beginTransaction();
                        if (shallReplace) {
                            try {
                                fragToReplace = ((KidActionRouter) Router.getActionRouter("kid")).getFunctionAction().newTeenHomePageFragment();
                            } catch (Exception e) {
                                e.printStackTrace();
                                fragToReplace = null;
                            }
                            if (fragToReplace != null) {
                                if (!fragToReplace.isStateSaved()) {
                                    fragToReplace.setArguments(bundle);
                                }
                                ft.replace(R.id.fragment_container, fragToReplace, TabFragmentManager.TEEN_HOME_PAGE_FRAGMENT_TAG);
                                teenHomeFrag = fragToReplace;
                            } else {
                                return;
                            }
                        } else if (!TabFragmentManager.this.isAddTeenHomeFra) {
                            try {
                                fragToAdd = ((KidActionRouter) Router.getActionRouter("kid")).getFunctionAction().newTeenHomePageFragment();
                            } catch (Exception e2) {
                                IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                                if (xdcsPost != null) {
                                    xdcsPost.statErrorToXDCS("HomePageFragmentLoadError", " error message " + e2);
                                }
                                e2.printStackTrace();
                                fragToAdd = null;
                            }
                            if (fragToAdd != null) {
                                TabFragmentManager.this.isAddTeenHomeFra = true;
                                if (!fragToAdd.isStateSaved()) {
                                    fragToAdd.setArguments(bundle);
                                }
                                ft.add(R.id.fragment_container, fragToAdd, TabFragmentManager.TEEN_HOME_PAGE_FRAGMENT_TAG);
                                teenHomeFrag = fragToAdd;
                            } else {
                                return;
                            }
                        } else {
                            // If the teen page was already added, it is looked up by tag at
                            // install time; if it is gone, the callback returns without changing
                            // the current fragment.
                            teenHomeFrag = (IKidFunctionAction.AbstractTeenHomePageFragment) TabFragmentManager.this.mainActivity.getSupportFragmentManager().findFragmentByTag(TabFragmentManager.TEEN_HOME_PAGE_FRAGMENT_TAG);
                            if (teenHomeFrag == null) {
                                return;
                            }
                            ft.show(teenHomeFrag);
                            // Child tab extras are merged the same way as for the home page: only
                            // positive category and play source values are copied, and a fragment
                            // without arguments gets the whole bundle by reflection.
                            if (bundle != null && bundle.containsKey("intent_child_tab")) {
                                Bundle oldArgs = teenHomeFrag.getArguments();
                                if (oldArgs != null) {
                                    oldArgs.putString("intent_child_tab", bundle.getString("intent_child_tab"));
                                    int categoryId = bundle.getInt("live_home_page_selected_category_id", -1);
                                    int playSource = bundle.getInt("play_source", -1);
                                    if (categoryId > 0) {
                                        oldArgs.putInt("live_home_page_selected_category_id", categoryId);
                                    }
                                    if (playSource > 0) {
                                        oldArgs.putInt("play_source", playSource);
                                    }
                                } else {
                                    try {
                                        Field mArgField1 = teenHomeFrag.getClass().getDeclaredField("mArguments");
                                        if (mArgField1 != null) {
                                            mArgField1.setAccessible(true);
                                            mArgField1.set(teenHomeFrag, bundle);
                                            mArgField1.setAccessible(false);
                                        }
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                            }
                        }
                        TabFragmentManager.this.mCurFragment = new WeakReference<>(teenHomeFrag);
                        TabFragmentManager.this.mHomePageFragmentWR = new WeakReference<>(teenHomeFrag);
                        ft.commitNowAllowingStateLoss();
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel _bundleModel) {
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel _bundleModel) {
                }
            });
        } else {
            if (shallReplace) {
                try {
                    newFragment = ((KidActionRouter) Router.getActionRouter("kid")).getFunctionAction().newTeenHomePageFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                    newFragment = fragment;
                }
                teenHomeFrag = newFragment;
                if (teenHomeFrag == null) {
                    return;
                }
                if (!teenHomeFrag.isStateSaved()) {
                    teenHomeFrag.setArguments(bundle);
                }
                ft.replace(R.id.fragment_container, teenHomeFrag, TEEN_HOME_PAGE_FRAGMENT_TAG);
            } else if (fragment == null && !this.isAddTeenHomeFra) {
                try {
                    newFragment = ((KidActionRouter) Router.getActionRouter("kid")).getFunctionAction().newTeenHomePageFragment();
                } catch (Exception e2) {
                    IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (xdcsPost != null) {
                        xdcsPost.statErrorToXDCS("HomePageFragmentLoadError", " error message " + e2);
                    }
                    e2.printStackTrace();
                    newFragment = fragment;
                }
                teenHomeFrag = newFragment;
                if (teenHomeFrag == null) {
                    return;
                }
                this.isAddTeenHomeFra = true;
                if (!teenHomeFrag.isStateSaved()) {
                    teenHomeFrag.setArguments(bundle);
                }
                ft.add(R.id.fragment_container, teenHomeFrag, TEEN_HOME_PAGE_FRAGMENT_TAG);
            } else {
                teenHomeFrag = fragment;
                if (bundle != null && bundle.containsKey("intent_child_tab")) {
                    Bundle oldArgs = fragment.getArguments();
                    if (oldArgs != null) {
                        oldArgs.putString("intent_child_tab", bundle.getString("intent_child_tab"));
                        int categoryId = bundle.getInt("live_home_page_selected_category_id", -1);
                        int playSource = bundle.getInt("play_source", -1);
                        if (categoryId > 0) {
                            oldArgs.putInt("live_home_page_selected_category_id", categoryId);
                        }
                        if (playSource > 0) {
                            oldArgs.putInt("play_source", playSource);
                        }
                    } else {
                        try {
                            Field mArgField1 = fragment.getClass().getDeclaredField("mArguments");
                            if (mArgField1 != null) {
                                mArgField1.setAccessible(true);
                                mArgField1.set(fragment, bundle);
                                mArgField1.setAccessible(false);
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
                if (fragment != null) {
                    // A request to select a home page tab replaces all arguments; a saved-state
                    // exception is ignored.
                    if (bundle.containsKey("select_home_page_tab_name") || bundle.containsKey("select_home_page_tab_id")) {
                        try {
                            fragment.setArguments(bundle);
                        } catch (Exception e4) {
                        }
                    }
                    ft.show(fragment);
                }
            }
            this.mCurFragment = new WeakReference<>(teenHomeFrag);
            this.mHomePageFragmentWR = new WeakReference<>(teenHomeFrag);
        }
        // The pageview is sent also when only the async callback was registered, before any teen
        // page is shown.
        new UserTracking(null, "首页").statIting("event", "pageview");
    }

    /**
     * Hides every real and placeholder tab fragment found under the known tags, including the teen
     * home page. Nothing is removed, so hidden fragments keep their state. showFragment calls it
     * in keep mode before the target fragment is shown in the same transaction, and each tag's
     * fragment must be of the cast type.
     */
    public void hideAllFragment(FragmentManager fm, FragmentTransaction ft) {
        IMainFunctionAction.AbstractHomePageFragment homePageFragment = (IMainFunctionAction.AbstractHomePageFragment) fm.findFragmentByTag(String.valueOf(TAB_HOME_PAGE));
        IMainFunctionAction.AbstractFindingFragment findingFragment = (IMainFunctionAction.AbstractFindingFragment) fm.findFragmentByTag(String.valueOf(TAB_FINDING));
        BaseFragment2 mySpaceFragment = (BaseFragment2) fm.findFragmentByTag(String.valueOf(TAB_MY_AND_LISTEN));
        BaseFragment2 vipFragment = (BaseFragment2) fm.findFragmentByTag(String.valueOf(TAB_VIP));
        FakeBundleFragment fakeFeedFragment = (FakeBundleFragment) fm.findFragmentByTag(FAKE_FEED_FRAGMENT_TAG);
        FakeMyListenFragment fakeMyListenFragment = (FakeMyListenFragment) fm.findFragmentByTag("fake_mylisten_fragment");
        FakeVipFragment fakeVipFragment = (FakeVipFragment) fm.findFragmentByTag("fake_vip_fragment");
        IKidFunctionAction.AbstractTeenHomePageFragment teenHomeFragment = (IKidFunctionAction.AbstractTeenHomePageFragment) fm.findFragmentByTag(TEEN_HOME_PAGE_FRAGMENT_TAG);
        if (homePageFragment != null) {
            ft.hide(homePageFragment);
        }
        if (findingFragment != null) {
            ft.hide(findingFragment);
        }
        if (fakeFeedFragment != null) {
            ft.hide(fakeFeedFragment);
        }
        if (fakeMyListenFragment != null) {
            ft.hide(fakeMyListenFragment);
        }
        if (mySpaceFragment != null) {
            ft.hide(mySpaceFragment);
        }
        if (vipFragment != null) {
            ft.hide(vipFragment);
        }
        if (fakeVipFragment != null) {
            ft.hide(fakeVipFragment);
        }
        if (teenHomeFragment != null) {
            ft.hide(teenHomeFragment);
        }
    }
}
