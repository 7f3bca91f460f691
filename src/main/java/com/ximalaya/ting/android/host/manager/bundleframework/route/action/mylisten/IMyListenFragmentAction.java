/*
 * Routed factory for the my-listen screens. Each new* method returns a fragment for pages such as
 * purchased, liked, history, download, listen-list and e-book, and some methods take ids, flags or
 * preselected book lists. The get*Class and get*Clazz methods return fragment classes rather than
 * instances. Most factories return BaseFragment2, a few return plain BaseFragment, and one returns
 * a nested type from IMainFunctionAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.model.listenlist.TingListInfoModel;
import com.ximalaya.ting.android.host.model.localtts.LocalBookInfo;

import java.util.List;

public interface IMyListenFragmentAction extends IAction {

     /**
      * Typed as IMainFunctionAction.AbstractListenNoteFragment, unlike the BaseFragment2 factories
      * that follow.
      */
     IMainFunctionAction.AbstractListenNoteFragment newMyListenFragment();

     BaseFragment2 newPurchasedFragment();

     BaseFragment2 newMyLikeFragment();

     BaseFragment2 newMyLikeV2Fragment();

     BaseFragment2 newHistoryPlayFragmentForMonthlyVote();

     BaseFragment2 newDownloadingFragment();

     BaseFragment2 newDownloadFragment();

     BaseFragment2 newTingListFragmentForSelect();

     BaseFragment2 newTingListFragment();

     /**
      * Overload of the no-argument listen-list factory that also takes a long.
      */
     BaseFragment2 newTingListFragment(long i);


     /**
      * Four overloads open a listen-list detail page: by id alone, by id and an open-from code,
      * with a track uid and a detail source id added, or from a TingListInfoModel.
      */
     BaseFragment2 newTingListDetailFragment(long id);

     BaseFragment2 newTingListDetailFragment(long id, int openFrom);

     BaseFragment2 newTingListDetailFragment(long id, int openFrom, long trackUid, long openDetailSourceId);

     BaseFragment2 newTingListDetailFragment(TingListInfoModel infoModel);

     /**
      * Returns plain BaseFragment, as do newEBookTabFragment and newHistoryFragment.
      */
     BaseFragment newEveryDayUpdateFragment(String type);

     BaseFragment newEBookTabFragment();


     BaseFragment2 newBoughtFragment();

     BaseFragment2 newBookListFragment(boolean isEditMode);

     /**
      * This import and newImportFromComputerFragment both take a preselected list of
      * LocalBookInfo.
      */
     BaseFragment2 newImportFromLocalFragment(List<LocalBookInfo> prechooseList);

     /**
      * Takes three flags, for edit display, manage mode and simple-fragment origin, plus an entry
      * title.
      */
     BaseFragment newHistoryFragment(boolean mIsShowEdit, boolean isManage, boolean isFromSimpleFragment, String entraneTitle);

     BaseFragment2 newEBookEditFragment();

     BaseFragment2 newImportFromComputerFragment(List<LocalBookInfo> prechooseList);

     BaseFragment2 newHistoryPlayFragmentByChooseType(int chooseType);

     /**
      * Three getters cover the every-day-update page: this one is bounded to BaseFragment
      * subclasses, while getEveryDayUpdateFragmentClazz and the New variant return a raw Class.
      */
     Class<? extends BaseFragment> getEveryDayUpdateFragmentClass();

     Class getEveryDayUpdateFragmentClazz();

     /**
      * This getter and the ones after it return a raw Class, so callers must cast before they use
      * any fragment-specific members.
      */
     Class getDownloadingFragmetClazz();

     Class getCollectFragmentClazz();

     Class getTingListDetailFragmentClazz();

     Class getDownloadFragmetClazzNew();

     Class getPurchaseFragmentClazz();

     Class getHistoryFragmentClazzNew();

     Class getEveryDayUpdateFragmentClazzNew();

     Class getEBookTabFragmentClazz();

}
