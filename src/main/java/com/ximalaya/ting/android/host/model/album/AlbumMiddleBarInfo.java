/*
 * Parses the album page's middle bar settings: the display order of entries as integer codes, and
 * an optional custom banner with a cover and a jump url. parseMiddleBarInfo fills one instance
 * from a JSON object. It returns null for null input or for any parse error.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class AlbumMiddleBarInfo {
    //数字对应顺序：
    // 1.音乐人入口, 2.直播间入口, 3.粉丝勋章, 4.榜单日历, 5.课程辅助资料,6.问答提问, 7.视频播放,8.拍摄视频,9.拍摄照片,10.订单查询, 11.我的礼物
    private List<Integer> mMiddleBarOrder; //中部显示的标签项的次序

    private boolean mIsCustomBar;//专辑主是否配置了条幅banner

    private String mCoverPath; //条幅banner 的图片url

    private String mJumpUrl;  //点击条幅问答后跳转的H5页面Url

    public static AlbumMiddleBarInfo parseMiddleBarInfo(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            AlbumMiddleBarInfo info = new AlbumMiddleBarInfo();
            // The presence of the key alone sets the custom flag. If the value is not an object,
            // the cover and jump url stay null.
            if (obj.has("customBar")) {
                info.setCustomBar(true);
                JSONObject customBarObj = obj.optJSONObject("customBar");
                if (null != customBarObj) {
                    info.setCoverPath(customBarObj.optString("coverPath"));
                    info.setJumpUrl(customBarObj.optString("jumpUrl"));
                }
            }
            Gson gson = new Gson();
            // An array value comes through optString as JSON text, so [2,1,3] becomes a list of 2,
            // 1 and 3. A missing key gives an empty string, which Gson turns into null, so the
            // order list can be null in a returned instance.
            List<Integer> infoList = gson.fromJson(obj.optString("middleBarOrder"),
                    new TypeToken<List<Integer>>() {
                    }.getType());
            info.setMiddleBarOrder(infoList);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Integer> getMiddleBarOrder() {
        return mMiddleBarOrder;
    }

    public void setMiddleBarOrder(List<Integer> middleBarOrder) {
        mMiddleBarOrder = middleBarOrder;
    }

    public boolean isCustomBar() {
        return mIsCustomBar;
    }

    public void setCustomBar(boolean customBar) {
        mIsCustomBar = customBar;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public void setCoverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }
}
