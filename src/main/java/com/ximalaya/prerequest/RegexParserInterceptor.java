/*
 * Expands ${name} placeholders in a pre-request URL with values taken from the page URL, then
 * passes the request to the next link of the chain. Values come from three maps filled once per
 * instance: numbered capture groups of the config regex run over the page path, a fixed __ts__
 * timestamp, and the page's query parameters, checked in that order. A placeholder found in none
 * of them stops the chain with a "miss" response and no network call.
 */
package com.ximalaya.prerequest;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.prerequest.log.LogManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexParserInterceptor implements IPreRequestInterceptor {
    /**
     * Matches ${name} where the name has letters, digits, underscores or hyphens; group 1 is the
     * name.
     */
    private static final String REGEX_KEY_PARAM_ALL = "\\$\\{([\\w\\d-_]+)\\}";
    private static final String FORMAT_GROUP_NAME = "__reg%d__";
    private static final String PARAMS_TS = "__ts__";
    private final String loadUrl;
    Pattern paramsPattern;
    //指定的
    Map<String, String> appointParamsMap;
    //request
    Map<String, String> queryParamsMap;
    //内置
    Map<String, String> innerRegexParamsMap;

    public RegexParserInterceptor(String loadUrl) {
        this.loadUrl = loadUrl;
        paramsPattern = Pattern.compile(REGEX_KEY_PARAM_ALL);

    }

    /**
     * 以后请求的地方不需要做判空
     */
    private void initParamsMap(String appointRegex) {
        if (appointParamsMap == null) {
            appointParamsMap = new HashMap<>();
            //正则分组1--n,需要统一规则（由外部排序）
            LogManager.getInstance().writeLine("appointRegex:"+appointRegex);
            if (!TextUtils.isEmpty(appointRegex) && !TextUtils.isEmpty(loadUrl)) {
                Pattern p = Pattern.compile(appointRegex);
                // The path loses its first slash before matching, so config regexes are written
                // without it. Each find stores its group 1 as __reg1__, __reg2__ and so on in
                // match order; other groups are ignored.
                Matcher m = p.matcher(Uri.parse(loadUrl).getPath().replaceFirst("/",""));
                //外部规则
                int paramIndex = 0;
                while (m.find()) {
                    if (m.groupCount() > 0) {
                        //只认第一个哈
                        String value = m.group(1);
                        String groupName = String.format(Locale.US, FORMAT_GROUP_NAME, ++paramIndex);
                        LogManager.getInstance().writeLine("name:"+groupName+",value:"+value);
                        appointParamsMap.put(groupName,value);
                    }
                }
            }
        }


        if (queryParamsMap == null) {
            queryParamsMap = new HashMap<>();
            if (!TextUtils.isEmpty(loadUrl)) {
                Uri parse = Uri.parse(loadUrl);
                Set<String> queryParameterNames = parse.getQueryParameterNames();
                LogManager.getInstance().writeLine("query params");
                for (String item : queryParameterNames) {
                    String queryParameter = parse.getQueryParameter(item);
                    LogManager.getInstance().writeLine("name:"+item+",value:"+queryParameter);
                    queryParamsMap.put(item, queryParameter);
                }
            }
        }

        if (innerRegexParamsMap == null) {
            innerRegexParamsMap = new HashMap<>();
            // Taken once per instance, so every ${__ts__} in one URL gets the same value.
            innerRegexParamsMap.put(PARAMS_TS, String.valueOf(System.currentTimeMillis()));
        }

    }

    @Override
    public PreResponse intercept(RequestChain chain) {
        PreRequest preRequest = chain.preRequest;
        String origin = preRequest.requestUrl;
        LogManager.getInstance().writeLine("parse start:"+origin);
        Matcher matcher = paramsPattern.matcher(origin);
        //优先使用外部，其次使用内部的，再用Request的
        initParamsMap(preRequest.regex);
        while (matcher.find()) {
            if (matcher.groupCount() > 0) {
                String name = matcher.group(1);
                //遍历查找，找不到则miss
                //可优化，每个数据源初始化数据排序，找不到则insert
                String value = appointParamsMap.get(name);
                // An empty value counts as absent and falls through to the next source.
                if(TextUtils.isEmpty(value)){
                    value = innerRegexParamsMap.get(name);
                }

                if(TextUtils.isEmpty(value)){
                    value = queryParamsMap.get(name);
                }

                if(TextUtils.isEmpty(value)){
                    return new PreResponse(-1,"miss", chain.preRequest);
                }
                // Every occurrence of the name is replaced at once; the value is URI-encoded and
                // quoted so a '$' or '\' in it stays literal. Example: a page path containing
                // activity/42/ and a config group (\d+) turn ${__reg1__} into 42.
                origin = origin.replaceAll(String.format(Locale.getDefault(),"\\$\\{%s\\}",name),
                        Matcher.quoteReplacement(Uri.encode(value)));
            }
        }

        preRequest.requestUrl = origin;
        LogManager.getInstance().writeLine("parse end:"+origin);
        //判断是否取消
        if (preRequest.cancel) {
            LogManager.getInstance().writeLine("preRequest cancel");
            return new PreResponse(-1, "preRequest cancel", preRequest);
        }

        try {
            // Advances to the next interceptor; any exception it throws becomes a -1 response.
            return chain.doRequest();
        }catch (Exception e){
            e.printStackTrace();
            return new PreResponse(-1, e.getMessage(), chain.preRequest);
        }
    }


}
