/*
 * Helpers for dynamic-feed items. They read the DyncItemView stored as a view's tag to decide
 * whether a view can be reused for an item type. They also inspect a post's content list for a
 * video or for the first non-text type, and map numeric edit types to show-type strings through a
 * fixed table.
 */
package com.ximalaya.ting.android.host.util.view;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.dyncfollow.DyncItemView;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

public class DyncItemViewUtil {

    /**
     * Keys 0..9 plus 12 and 13; both 1 and 5 map to image, and 10, 11 or any other key gives null
     * from editTypeToShowType.
     */
    private static final ArrayMap<Integer, String> sEditToShow = new ArrayMap<>();

    static{
        sEditToShow.put(0,"text");
        sEditToShow.put(1,"image");
        sEditToShow.put(2,"album");
        sEditToShow.put(3,"track");
        sEditToShow.put(4,"audio");
        sEditToShow.put(5,"image");
        sEditToShow.put(6,"liveRecord");
        sEditToShow.put(7,"link");
        sEditToShow.put(9,"vote");
        sEditToShow.put(8,"video");

        sEditToShow.put(12,"title");
        sEditToShow.put(13,"kacha");
    }

    /**
     * A view is reusable only if its tag is a DyncItemView whose type equals itemType;
     * TextUtils.equals also treats two null types as equal.
     */
    public static boolean checkViewMultiplex(View view,String itemType) {
        DyncItemView itemView = getItemView(view);

        return itemView != null && TextUtils.equals(itemView.getType(), itemType);
    }

    public static DyncItemView getItemView(View view) {
        if(view != null && view.getTag() != null && view.getTag() instanceof DyncItemView){
            return (DyncItemView) view.getTag();
        }
        return null;
    }

    public static boolean containsVideo(DyncFollowModel.DyncFollowContent dyncFollowContent){

        // Returns true at the first content entry typed video; a null model or data, or empty
        // content, gives false.
        if(dyncFollowContent != null && dyncFollowContent.data != null && !ToolUtil.isEmptyCollects(dyncFollowContent.data.content)){
            for (DyncFollowModel.Content content : dyncFollowContent.data.content){
                if("video".equals(content.type)){
                    return true;
                }
            }
        }

        return false;
    }

    public static String getPostType(DyncFollowModel.DyncFollowContent dyncFollowContent){
        String postType = "";
        // Walks content in order and stops at the first entry whose type is not text, so [text,
        // image, video] gives image. If every entry is text the result is text, an empty list
        // gives the empty string, and an entry with a null type ends the loop with null.
        if(dyncFollowContent != null && dyncFollowContent.data != null && !dyncFollowContent.data.content.isEmpty()){
            // 取第一个非文本内容的类型
            for (DyncFollowModel.Content subContent:dyncFollowContent.data.content){
                if("image".equals(subContent.type)){
                    postType = "image";
                } else {
                    postType = subContent.type;
                }
                if("text".equals(postType)){
                    continue;
                }
               break;
            }
        }
        return postType;
    }


    public static String editTypeToShowType(int type){
        return sEditToShow.get(type);
    }
}
