/*
 * Loads the category metadata and pages of subscribed albums through
 * CommonRequestForSubscribeAlbum, as a process-wide singleton. loadCategoryMetaData ignores calls
 * while one is in flight and, when a remote config switch is on, runs the cart entry request
 * alongside the metadata request, holding the metadata back until about 500 ms after start so the
 * cart entry can be attached. getAlbumList routes on the selected category, finish filter and sort
 * dimension to one of five request builders; each builds a parameter map with a page size of 30
 * and tags its result with a RequestType so the caller's IDataCallBackExpand can tell which query
 * answered.
 */
package com.ximalaya.ting.android.host.manager.feed;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestForSubscribeAlbum;
import com.ximalaya.ting.android.host.model.CategoryModel;
import com.ximalaya.ting.android.host.model.mylisten.SubscribeCartEntry;
import com.ximalaya.ting.android.host.model.mylisten.WoTingAlbumItem;
import com.ximalaya.ting.android.host.model.mylisten.WoTingSubscribeCategory;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 我听关注Tab数据管理类
 *
 */

public class FollowSubscribeDataManager {
    
    /**
     * Written by the cart entry callback and read when the metadata arrives; shared between the
     * two concurrent requests of one load.
     */
    private SubscribeCartEntry mSubscribeCartEntry = null;

    /**
     * Sent as pageSize for page-numbered queries and as size for timeline queries.
     */
    private static final int PAGE_COUNT = 30;

    //是否正在请求数据中
    private boolean mRequesting = false;



    /**
     * Holder idiom: the instance is built on the first call, when the JVM initializes the holder
     * class.
     */
    public static FollowSubscribeDataManager getInstance() {
        return FollowSubscribeDataManagerHolder.INSTANCE;
    }

    private FollowSubscribeDataManager() {
    }

    /**
     * A second call while one is pending returns immediately and its callback is never invoked;
     * every path through the callbacks clears mRequesting.
     */
    public void loadCategoryMetaData(IDataCallBack<WoTingSubscribeCategory> callBack) {
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        //控制活动打开
        if (ConfigureCenter.getInstance().getBool("toc", "subscribe_cart_123", false)) {
            // Start of the 500 ms window that the cart entry is given to arrive.
            long startTime = System.currentTimeMillis();
            // Cleared so an entry from an earlier load cannot be attached to this metadata.
            mSubscribeCartEntry = null;
            CommonRequestForSubscribeAlbum.getSubscribeCartEntry(new IDataCallBack<SubscribeCartEntry>() {
                @Override
                public void onSuccess(SubscribeCartEntry subscribeCartEntry) {
                    mSubscribeCartEntry = subscribeCartEntry;
                }

                @Override
                public void onError(int i, String s) {
                    mSubscribeCartEntry = null;
                    Logger.d("MySubscribeDataManager", "getSubscribeCartEntry code: " + i + ", message: " + s);
                }
            });

            // Runs concurrently with the cart request; neither waits for the other to be sent.
            CommonRequestForSubscribeAlbum.getCategoryMetadata(new IDataCallBack<WoTingSubscribeCategory>() {
                @Override
                public void onSuccess(WoTingSubscribeCategory dataBean) {
                    long curTime = System.currentTimeMillis();
                    //活动入口已返回或已超过500毫秒时直接回调，否则延迟回调
                    if (mSubscribeCartEntry != null || ((curTime - startTime) > 500)) {
                        mRequesting = false;
                        // The cart entry is attached only if it has already arrived; otherwise the
                        // metadata is delivered without it.
                        if (dataBean != null && dataBean.getData() != null &&  mSubscribeCartEntry != null){
                            dataBean.getData().setSubscribeCartEntry(mSubscribeCartEntry);
                        }
                        callBack.onSuccess(dataBean);
                        return;
                    }

                    // The delay is the time remaining to 500 ms, so the total wait here is about
                    // 500 ms from the start.
                    HandlerManager.postOnUIThreadDelay(() -> {
                        // mSubscribeCartEntry is read again when this runs, so a cart entry that
                        // arrived during the wait is still attached, e.g. metadata at 200 ms, cart
                        // at 350 ms, delivery at about 500 ms with the entry.
                        mRequesting = false;
                        if (dataBean != null && dataBean.getData() != null &&  mSubscribeCartEntry != null){
                            dataBean.getData().setSubscribeCartEntry(mSubscribeCartEntry);
                        }
                        callBack.onSuccess(dataBean);
                    }, 500 - (curTime - startTime));
                }

                // A metadata failure is reported even if the cart entry succeeded; the cart result
                // is not passed on.
                @Override
                public void onError(int code, String message) {
                    mRequesting = false;
                    callBack.onError(code, message);
                }
            });
        } else {
            // With the switch off no cart entry is requested, so the delivered metadata never
            // carries one.
            CommonRequestForSubscribeAlbum.getCategoryMetadata(new IDataCallBack<WoTingSubscribeCategory>() {
                @Override
                public void onSuccess(WoTingSubscribeCategory woTingSubscribeCategory) {
                    mRequesting = false;
                    callBack.onSuccess(woTingSubscribeCategory);
                }

                @Override
                public void onError(int i, String s) {
                    mRequesting = false;
                    callBack.onError(i, s);
                }
            });
        }
    }

    public void getAlbumList(int pageId,
                             FollowCategoryViewManager.CalDimension calDimension,
                             CategoryModel model,
                             FollowCategoryViewManager.FinishOrNotDimension
                                     finishOrNotDimension,
                             WoTingSubscribeCategory categoryInfo,
                             String displayMaxUpdateTimeline,
                             String filterAlbumIds,
                             String topAlbumIds,
                             IDataCallBackExpand<WoTingAlbumItem> callBackView) {

        // Without a callback there is nowhere to deliver results, so no request is made.
        if (callBackView  == null) {
            return;
        }

        // Routing: event id goes to the event query; a null model, or "全部" with no finish filter,
        // goes to the sort-specific query; everything else, including "全部" with FINISHED or
        // NOTListen, goes to the category query.
        if (model != null && model.getCategoryId() == FollowCategoryViewManager.CATEGORY_DIMENSION_EVENT) {
            requestAlbumsByCategoryForEvent(pageId, calDimension, callBackView);
        } else if (model == null || (model.getCategoryId() == FollowCategoryViewManager.CATEGORY_DIMENSION_DEFAULT
                && finishOrNotDimension == FollowCategoryViewManager.FinishOrNotDimension.ALL)) {
            // If calDimension matches none of the three sorts, no request is sent and the callback
            // is not invoked.
            if (calDimension == FollowCategoryViewManager.CalDimension.RECENT_UPDATE) {
                requestAlbumsByUpdate(pageId, displayMaxUpdateTimeline, callBackView);
            } else if (calDimension == FollowCategoryViewManager.CalDimension.NEW_SUBSCRIBE) {
                requestAlbumsByOrder(pageId, callBackView);
            } else if(calDimension == FollowCategoryViewManager.CalDimension.RECENT_LISTEN){
                //最近常听
                requestAlbumsByComprehensive(pageId, displayMaxUpdateTimeline,  filterAlbumIds, topAlbumIds, callBackView);
            }
        } else {
            // Receives the metadata so finish and not-listened id strings can be read from it.
            requestAlbumsByCategory(pageId, calDimension, model, finishOrNotDimension, categoryInfo, callBackView);
        }
    }

    /**
     * 请求订阅分页数据
     *
     * @param pageId
     * @param calDimension
     * @param categoryModel
     * @param finishOrNotDimension
     * @param callBackView
     */
    private void requestAlbumsByCategory(int pageId,
                                         FollowCategoryViewManager.CalDimension calDimension,
                                         CategoryModel categoryModel,
                                         FollowCategoryViewManager.FinishOrNotDimension finishOrNotDimension,
                                         WoTingSubscribeCategory categoryInfo,
                                         IDataCallBackExpand<WoTingAlbumItem> callBackView) {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(PAGE_COUNT));
        // Sort is sent as a numeric code, e.g. RECENT_LISTEN becomes "3".
        params.put("rankType", getCalDimenRequestParam(calDimension));

        // First branch covers a specific category (or null model); the else branch covers the "全部"
        // category, where the filter ids replace the album ids.
        if (categoryModel == null || categoryModel.getCategoryId() != FollowCategoryViewManager.CATEGORY_DIMENSION_DEFAULT) {
            if (categoryModel != null) {
                //单个Tab
                params.put("albumIds", "" + categoryModel.getAlbumIdStr());

                // Starts at MAX_VALUE so the ALL filter never short-circuits; e.g. FINISHED with a
                // finish count of 0 returns a null result without any request.
                int finishCount = Integer.MAX_VALUE;
                if (finishOrNotDimension == FollowCategoryViewManager.FinishOrNotDimension.FINISHED) {
                    finishCount = categoryModel.getFinishCount();
                } else if (finishOrNotDimension == FollowCategoryViewManager.FinishOrNotDimension.NOTListen) {
                    finishCount = categoryModel.getNotListenCount();
                }
                if (finishCount <= 0) {
                    callBackView.onSuccess(null, RequestType.CATEGORY);
                    return;
                }
            }

            // Narrows the category's albums further by a series id list taken from the metadata
            // for the chosen filter.
            if (categoryInfo != null && categoryInfo.getData() != null && finishOrNotDimension != FollowCategoryViewManager.FinishOrNotDimension.ALL) {
                String serialId = null;
                if (finishOrNotDimension == FollowCategoryViewManager.FinishOrNotDimension.FINISHED) {
                    serialId = categoryInfo.getData().getFinishIdStr();
                } else if (finishOrNotDimension == FollowCategoryViewManager.FinishOrNotDimension.NOTListen) {
                    serialId = categoryInfo.getData().getNotListenIdStr();
                }

                params.put("filterSerial", "true");
                params.put("serialIds", "" + serialId);

                // Checked after the parameters are set, so a missing id string ends the call with
                // a null result and the parameters are never sent.
                if (TextUtils.isEmpty(serialId)) {
                    callBackView.onSuccess(null, RequestType.CATEGORY);
                    return;
                }
            }

        } else if (categoryInfo != null && categoryInfo.getData() != null) {
            //全部专辑 {categoryModel.getCategoryId() == FollowCategoryViewManager.CATEGORY_DIMENSION_DEFAULT}
            //完结单集，未收听单集
            String serialId = null;
            // With ALL neither branch sets serialId, so the call ends with a null result;
            // getAlbumList does not route that combination here.
            if (finishOrNotDimension == FollowCategoryViewManager.FinishOrNotDimension.FINISHED) {
                serialId = categoryInfo.getData().getFinishIdStr();
            } else if (finishOrNotDimension == FollowCategoryViewManager.FinishOrNotDimension.NOTListen) {
                serialId = categoryInfo.getData().getNotListenIdStr();
            }

            params.put("albumIds", "" + serialId);
            if (TextUtils.isEmpty(serialId)) {
                callBackView.onSuccess(null, RequestType.CATEGORY);
                return;
            }
        }



        // Reached when metadata is missing in the "全部" branch too; then only paging and rank
        // parameters are sent.
        CommonRequestForSubscribeAlbum.getMySubscribeByCertainCategory(params, new IDataCallBack<WoTingAlbumItem>() {


            @Override
            public void onSuccess(WoTingAlbumItem woTingAlbumItem) {
                callBackView.onSuccess(woTingAlbumItem, RequestType.CATEGORY);
            }

            @Override
            public void onError(int i, String s) {
                callBackView.onError(i, s);
            }
        });
    }


    /**
     * Sends only paging and sort; the event list is not narrowed by category or finish filter.
     */
    private void requestAlbumsByCategoryForEvent(int pageId,
                                                 FollowCategoryViewManager.CalDimension calDimension,
                                                 IDataCallBackExpand<WoTingAlbumItem> callBackView) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(PAGE_COUNT));
        params.put("rankType", getCalDimenRequestParam(calDimension));

        CommonRequestForSubscribeAlbum.getMySubscribeByCertainCategoryForActivity20423(params, new IDataCallBack<WoTingAlbumItem>() {
            @Override
            public void onSuccess(WoTingAlbumItem woTingAlbumItem) {
                callBackView.onSuccess(woTingAlbumItem, RequestType.EVENT);
            }

            @Override
            public void onError(int i, String s) {
                callBackView.onError(i, s);
            }
        });
    }

    /**
     * Lets a single callback tell apart results from the event, category and three sort-specific
     * queries.
     */
    public enum RequestType{
        EVENT, CATEGORY, RECENT_UPDATE, NEW_SUBSCRIBE, RECENT_LISTEN;
    }

    /**
     * The one-argument onSuccess is empty, so results from this manager go through the
     * two-argument form; onError stays abstract from IDataCallBack.
     */
    public static abstract class IDataCallBackExpand<T> implements IDataCallBack<T>{

        public abstract void onSuccess(T t , RequestType requestType);

        @Override
        public void onSuccess(T t) {

        }
    }

    /**
     * 按最近更新
     *
     * @param pageId
     */
    private void requestAlbumsByUpdate(int pageId, String displayMaxUpdateTimeline, IDataCallBackExpand<WoTingAlbumItem> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // The timeline cursor is sent only after the first page; page 1 always starts fresh.
        if (pageId>1&&!TextUtils.isEmpty(displayMaxUpdateTimeline)){
            params.put("timeline", displayMaxUpdateTimeline);
        }

        params.put("size", String.valueOf(PAGE_COUNT));
        // Page 1 sends sign "2" and no timeline; e.g. page 3 with timeline "t" sends sign "1" plus
        // that timeline.
        params.put("sign", pageId == 1?"2":"1");
        CommonRequestForSubscribeAlbum.getMySubscribeByUpdate(params, new IDataCallBack<WoTingAlbumItem>() {

            @Override
            public void onSuccess(WoTingAlbumItem woTingAlbumItem) {
                callBack.onSuccess(woTingAlbumItem, RequestType.RECENT_UPDATE);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(i, s);
            }
        });
    }

    /**
     * 最新订阅 pageId>=1
     *
     * @param pageId
     * @param callBack
     */
    private void requestAlbumsByOrder(int pageId, IDataCallBackExpand<WoTingAlbumItem> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Plain page-numbered query with no cursor, so pages are addressed by pageId alone.
        params.put("pageId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(PAGE_COUNT));
        CommonRequestForSubscribeAlbum.getMySubscribeByOrder(params, new IDataCallBack<WoTingAlbumItem>() {


            @Override
            public void onSuccess(WoTingAlbumItem woTingAlbumItem) {
                callBack.onSuccess(woTingAlbumItem, RequestType.NEW_SUBSCRIBE);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(i, s);
            }
        });
    }

    /**
     * 最近常听
     *
     * @param pageId
     */
    private void requestAlbumsByComprehensive(int pageId, String displayMaxUpdateTimeline,
                                              String filterAlbumIds,
                                              String topAlbumIds, IDataCallBackExpand<WoTingAlbumItem> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Same cursor and sign rules as the update query, plus pageId and the optional album
        // filters.
        if (pageId>1&&!TextUtils.isEmpty(displayMaxUpdateTimeline)){
            params.put("timeline", displayMaxUpdateTimeline);
        }
        params.put("size", String.valueOf(PAGE_COUNT));
        params.put("sign", pageId == 1?"2":"1");
        params.put("pageId", String.valueOf(pageId));
        // Empty filter or top id strings are left out of the request rather than sent empty.
        if(!TextUtils.isEmpty(filterAlbumIds)) {
            params.put("filterAlbumIds", filterAlbumIds);
        }
        if(!TextUtils.isEmpty(topAlbumIds)) {
            params.put("topAlbumIds", topAlbumIds);
        }
        CommonRequestForSubscribeAlbum.getSubscribeComprehensive(params, new IDataCallBack<WoTingAlbumItem>() {


            @Override
            public void onSuccess(WoTingAlbumItem woTingAlbumItem) {
                callBack.onSuccess(woTingAlbumItem, RequestType.RECENT_LISTEN);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(i, s);
            }
        });
    }

    /**
     * 请求参数转换
     *
     * @param calDimension
     * @return
     */
    private String getCalDimenRequestParam(FollowCategoryViewManager.CalDimension calDimension) {
        //1[默认]:最新订阅;2:最近更新;3:最近常听
        if (calDimension == FollowCategoryViewManager.CalDimension.NEW_SUBSCRIBE) {
            return "1";
        } else if (calDimension == FollowCategoryViewManager.CalDimension.RECENT_UPDATE) {
            return "2";
        } else if (calDimension == FollowCategoryViewManager.CalDimension.RECENT_LISTEN) {
            return "3";
        }
        // Null or any value not matched above falls back to "1", the same code as NEW_SUBSCRIBE.
        return "1";
    }

    /**
     * holder
     */
    private static class FollowSubscribeDataManagerHolder {
        /**
         * JVM class initialization runs once, so this constructor runs only one time per process.
         */
        static final FollowSubscribeDataManager INSTANCE = new FollowSubscribeDataManager();
    }
}
