package com.ximalaya.chitchat.devserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web pages of the server stand-in: the HTML pages the app opens in its web view (WebActivity,
 * NativeHybridFragment). The real pages live on the maker's sites; these are small stand-ins, answered for the path's
 * end whatever the host, as the API is. Seed content: the user agreement and privacy policy the login screen links
 * to, a page of the app's own that calls the JS-SDK (account, storage, closing the page) through the bridge script
 * the container injects (window.YA.call), and the report form the app's report links open.
 */
final class WebApi {

    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/gatekeeper/my-club-app/userAgreement", new String[]{"用户协议",
                "<p>使用 ChitChat 即表示你同意本协议。</p>"});
        PAGES.put("/gatekeeper/my-club-app/privacyPolicy", new String[]{"隐私政策",
                "<p>我们只收集提供服务所需的信息。</p>"});
        PAGES.put("/pages/account", new String[]{"我的账号",
                "<p id=\"name\"></p><p id=\"visits\"></p><button id=\"close\">关闭</button>\n"
                        + "<script>\n"
                        + "function start(){\n"
                        + "  YA.call('account','getUserInfo',{},function(res){\n"
                        + "    document.getElementById('name').textContent=res.data.isLogin?res.data.nickName:'未登录';});\n"
                        + "  YA.call('storage','getItem',{key:'visits'},function(res){\n"
                        + "    var n=Number((res.data&&res.data.value)||0)+1;\n"
                        + "    document.getElementById('visits').textContent='第 '+n+' 次访问';\n"
                        + "    YA.call('storage','setItem',{key:'visits',value:String(n)},null);});\n"
                        + "  document.getElementById('close').onclick=function(){YA.call('nav','close',{},null);};\n"
                        + "}\n"
                        + "(function wait(){if(window.YA&&window.YA.call){start();}else{setTimeout(wait,50);}})();\n"
                        + "</script>"});
        // the report form (ChitchatUrls.getReport*Url: category 1 user, 2 room, 3 comment, 4 assistant, 5 replay, and
        // the ids of what is reported in the query): the stand-in for the maker's page. It posts the reason and the
        // words with the query's ids to the stand-in (RoomApi keeps them) and closes itself by the JS-SDK's nav.close.
        PAGES.put("/gatekeeper/my-club-app/report", new String[]{"举报",
                "<form id=\"report\">\n"
                        + "<label><input type=\"radio\" name=\"reason\" value=\"色情低俗\">色情低俗</label>\n"
                        + "<label><input type=\"radio\" name=\"reason\" value=\"政治敏感\">政治敏感</label>\n"
                        + "<label><input type=\"radio\" name=\"reason\" value=\"广告骚扰\">广告骚扰</label>\n"
                        + "<label><input type=\"radio\" name=\"reason\" value=\"其他\" checked>其他</label>\n"
                        + "<textarea name=\"content\" maxlength=\"200\" placeholder=\"补充说明\"></textarea>\n"
                        + "<button type=\"submit\">提交</button>\n"
                        + "</form>\n"
                        + "<script>\n"
                        + "document.getElementById('report').onsubmit=function(e){\n"
                        + "  e.preventDefault();\n"
                        + "  var body=new URLSearchParams(new FormData(this));\n"
                        + "  new URLSearchParams(location.search).forEach(function(v,k){if(k.charAt(0)!=='_'){body.set(k,v);}});\n"
                        + "  fetch('/gatekeeper/my-club-app/api/report',{method:'POST',body:body,credentials:'include'})\n"
                        + "    .then(function(r){return r.json();}).then(function(res){\n"
                        + "      if(res.ret===0){YA.call('nav','close',{},null);}else{alert(res.msg);}});\n"
                        + "};\n"
                        + "</script>"});
    }

    private WebApi() {
    }

    /** The HTML of the page at that path, or null when it is no page of the stand-in. */
    static String page(String path) {
        for (Map.Entry<String, String[]> page : PAGES.entrySet()) {
            if (path.endsWith(page.getKey())) {
                String[] titleAndBody = page.getValue();
                return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                        + "<title>" + titleAndBody[0] + "</title></head>\n<body>\n<h1>" + titleAndBody[0] + "</h1>\n"
                        + titleAndBody[1] + "\n</body></html>\n";
            }
        }
        return null;
    }
}
