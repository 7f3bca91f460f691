/*
 * Builds fragments for the hybrid bundle's routes. newFragmentByFid instantiates a class
 * registered by fid. The other two methods create NativeHybridFragment instances tagged with fid
 * 9001 that carry the target URI under "loadUrl" and "extra_url". newHybridViewFragmentByURL first
 * passes the URL through parseToHybridScheme. That method rewrites hotline pages into
 * component-scheme links with a fallback URL, and yields null when the link carries no_hybrid.
 */
package com.ximalaya.ting.android.host.hybridviewmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.hybrid.IHybridViewFragmentAction;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * hybrid 模块 fragment 路由创建的实现类
 *
 */
public class MainFragmentActionImpl implements IHybridViewFragmentAction {
    /**
     * 每个fid对应的页面类
     */
    private Map<Integer, Class<? extends BaseFragment>> fragmentMap = new HashMap<Integer, Class<? extends BaseFragment>>() {
        {
            //native fragment
          put(9001, NativeHybridFragment.class);
        }
    };

    @Override
    public BaseFragment newFragmentByFid(int fid) throws BundleException {
        // An unregistered fid throws BundleException with the bundle name. Reflection failures are
        // rethrown the same way, and newInstance needs an accessible no-arg constructor.
        Class<? extends BaseFragment> clazz = fragmentMap.get(fid);
        if (clazz == null) {
            throw new BundleException(Configure.recordBundleModel.bundleName, "fid:" + fid + " --> can not find the Class, maybe fragment is not registered");
        } else {
            BaseFragment baseFragment = null;
            try {
                baseFragment = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new BundleException(Configure.recordBundleModel.bundleName, "new a fragment by fid" + fid + " failure!,Execption:" + e.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new BundleException(Configure.recordBundleModel.bundleName, "new a fragment by fid" + fid + " failure!,Execption:" + e.toString());
            }
            if (baseFragment != null) {
                // Stamps the requested fid on the new fragment, as the other factories do with
                // 9001.
                baseFragment.fid = fid;
            }
            return baseFragment;
        }
    }

    @Override
    public BaseFragment newHybridViewFragment(Intent intent) {
        // Existing extras are kept and the URI is added to them; an intent without extras gets a
        // fresh Bundle.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The intent must carry data, because toString is called on it without a null check.
        Uri uri = intent.getData();
        //uri put
        bundle.putParcelable("loadUrl", uri);
        bundle.putString("extra_url", uri.toString());
        BaseFragment fragment = new NativeHybridFragment();
        fragment.fid = 9001;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseFragment newHybridViewFragmentByURL(String url) {
        // Returns null instead of a fragment when parseToHybridScheme gives null (a no_hybrid
        // link) or an empty string.
        url = parseToHybridScheme(url);
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            Uri uri = Uri.parse(url);
            //uri put
            bundle.putParcelable("loadUrl", uri);
            bundle.putString("extra_url", uri.toString());
            BaseFragment fragment = new NativeHybridFragment();
            fragment.fid = 9001;
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    /**
     * 转成hybrid wap容器
     * @param url 原始链接
     * @return 转换后的链接，带no_hybrid参数时返回null
     */
    private  String parseToHybridScheme(String url){
        // URLs outside the hotline host pass through unchanged; url must be non-null.
        if (!url.startsWith(UrlConstants.getInstanse().getHotLineHost())) {
            return url;
        }
        Uri uri = Uri.parse(url);
        boolean noHybrid = uri.getBooleanQueryParameter("no_hybrid", false);
        // The fallback built below carries no_hybrid=true, so a fallback link passed back through
        // here yields null rather than another component link.
        if (noHybrid) {
            return null;
        }
        String compId = "hybrid_hotline";
        String compPage = null;
        String query = null;
        String path = uri.getPath();
        String rawQuery = uri.getEncodedQuery();
        if (rawQuery == null) {
            rawQuery = "";
        }

        // substring(18) drops the 18-character prefix "/hotline/question/". For example,
        // "/hotline/question/42" with query "a=1" gives "questionId=42&a=1". The answerer prefix
        // is also 18 characters long.
        if (path.matches("^/hotline/question/\\d+$")) { //问答问题详情页
            compPage = "question";
            query = String.format("questionId=%1$s&%2$s", path.substring(18), rawQuery);
        } else if (path.matches("^/hotline/answerer/\\d+$")) { //问答主页
            String uid = path.substring(18);
            String curUid = String.valueOf(UserInfoMannage.getUid());
            // The user's own uid opens the "mine" page; any other uid opens "answerer".
            if (uid.equals(curUid)) {
                compPage = "mine";
            } else {
                compPage = "answerer";
            }
            query = String.format("uid=%1$s&%2$s", uid, rawQuery);
        } else if (path.equals("/message")) { //我的消息
            compPage = "message";
            query = rawQuery;
        } else if (path.matches("/hotline/pay/answer")){ //问答支付
            compPage = "pay";
            query = rawQuery;
        } else if (path.equals("/")) { //问答首页
            compPage = "index";
            query = rawQuery;
        }

        // A path that matches none of the cases leaves compPage null, and the url is returned
        // unchanged.
        if (compPage != null) {
            //拼接后的url当做降级页面
            StringBuilder urlBuilder = new StringBuilder(url);

            // The fallback is the original url plus no_hybrid=true, wrapped in an iting open link.
            // It is encoded twice: once as that link's url parameter, then as the component link's
            // degradeUrl parameter.
            if (TextUtils.isEmpty(rawQuery)) {
                urlBuilder.append("?");
            } else {
                urlBuilder.append("&");
            }
            urlBuilder.append("no_hybrid=true");
            String fallback = URLEncoder.encode(String.format("iting://open?msg_type=14&url=%1$s", URLEncoder.encode(urlBuilder.toString())));


            // Example: "/hotline/answerer/7" for another user with no query gives
            // compId=hybrid_hotline&compPage=answerer&degradeUrl=<encoded fallback>&uid=7&.
            url = String.format("iting://component.xm?compId=%1$s&compPage=%2$s&degradeUrl=%3$s&%4$s", compId, compPage, fallback,
                    TextUtils.isEmpty(query) ? "" : query);
        }

        return url;


    }
}
