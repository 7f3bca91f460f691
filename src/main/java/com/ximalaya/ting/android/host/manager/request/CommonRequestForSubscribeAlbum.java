/*
 * Declares the "my subscriptions" requests as static methods over CommonRequestM. Each call goes
 * through baseGetRequest, so the URL check, header building on the single request thread, the ret
 * check and main-thread delivery all come from the parent class. Each parser passes a Class rather
 * than a TypeToken, so parseContent reads the model from the whole body when the class declares a
 * ret, data or code field, and from "data" otherwise.
 */
package com.ximalaya.ting.android.host.manager.request;

import com.ximalaya.ting.android.host.model.mylisten.SubscribeCartEntry;
import com.ximalaya.ting.android.host.model.mylisten.WoTingAlbumItem;
import com.ximalaya.ting.android.host.model.mylisten.WoTingSubscribeCategory;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

/**
 * Requests of the "my subscriptions" lists: the categories, the albums of one category and the
 * lists sorted by update, by order or overall. Each answer's "data" becomes the model.
 */
public class CommonRequestForSubscribeAlbum extends CommonRequestM {

    /**
     * Sends no query params. A non-zero ret never reaches this parser, because handleBody reports
     * it through onError first.
     */
    public static void getSubscribeCartEntry(IDataCallBack<SubscribeCartEntry> callback) {
        baseGetRequest(apiUrl("subscribe/cartEntry"), null, callback, new IRequestCallBack<SubscribeCartEntry>() {
            @Override
            public SubscribeCartEntry success(String content) throws Exception {
                return parseContent(content, SubscribeCartEntry.class);
            }
        });
    }

    /**
     * No params. The answer is parsed the same way as the cart entry, into
     * WoTingSubscribeCategory.
     */
    public static void getCategoryMetadata(IDataCallBack<WoTingSubscribeCategory> callback) {
        baseGetRequest(apiUrl("subscribe/categoryMetadata"), null, callback, new IRequestCallBack<WoTingSubscribeCategory>() {
            @Override
            public WoTingSubscribeCategory success(String content) throws Exception {
                return parseContent(content, WoTingSubscribeCategory.class);
            }
        });
    }

    /**
     * Adds no keys of its own, so the caller's params must carry everything the server filters on.
     * A null map goes to baseGetRequest as is.
     */
    public static void getMySubscribeByCertainCategory(Map<String, String> params, IDataCallBack<WoTingAlbumItem> callback) {
        baseGetRequest(apiUrl("subscribe/byCategory"), params, callback, new IRequestCallBack<WoTingAlbumItem>() {
            @Override
            public WoTingAlbumItem success(String content) throws Exception {
                return parseContent(content, WoTingAlbumItem.class);
            }
        });
    }

    /**
     * Same request shape and result model as getMySubscribeByCertainCategory; only the endpoint
     * differs.
     */
    public static void getMySubscribeByCertainCategoryForActivity20423(Map<String, String> params, IDataCallBack<WoTingAlbumItem> callback) {
        baseGetRequest(apiUrl("subscribe/byCategoryForActivity"), params, callback, new IRequestCallBack<WoTingAlbumItem>() {
            @Override
            public WoTingAlbumItem success(String content) throws Exception {
                return parseContent(content, WoTingAlbumItem.class);
            }
        });
    }

    /**
     * The caller's params are sent unchanged as the query string, and the answer is parsed into
     * one WoTingAlbumItem.
     */
    public static void getMySubscribeByUpdate(Map<String, String> params, IDataCallBack<WoTingAlbumItem> callback) {
        baseGetRequest(apiUrl("subscribe/byUpdate"), params, callback, new IRequestCallBack<WoTingAlbumItem>() {
            @Override
            public WoTingAlbumItem success(String content) throws Exception {
                return parseContent(content, WoTingAlbumItem.class);
            }
        });
    }

    /**
     * Same shape as getMySubscribeByUpdate, sent to the order endpoint.
     */
    public static void getMySubscribeByOrder(Map<String, String> params, IDataCallBack<WoTingAlbumItem> callback) {
        baseGetRequest(apiUrl("subscribe/byOrder"), params, callback, new IRequestCallBack<WoTingAlbumItem>() {
            @Override
            public WoTingAlbumItem success(String content) throws Exception {
                return parseContent(content, WoTingAlbumItem.class);
            }
        });
    }

    /**
     * Same shape again, sent to the comprehensive endpoint; sorting and paging depend only on the
     * caller's params.
     */
    public static void getSubscribeComprehensive(Map<String, String> params, IDataCallBack<WoTingAlbumItem> callback) {
        baseGetRequest(apiUrl("subscribe/comprehensive"), params, callback, new IRequestCallBack<WoTingAlbumItem>() {
            @Override
            public WoTingAlbumItem success(String content) throws Exception {
                return parseContent(content, WoTingAlbumItem.class);
            }
        });
    }
}
