/*
 * Helpers for community feed items. One pair reads the ItemView stored as a view's tag to decide
 * whether a recycled view fits a given type. Another pair walks a post's content nodes to find a
 * video or the post's leading non-text type. The last maps numeric edit types to type names
 * through a fixed table.
 */
package com.ximalaya.ting.android.host.util.view;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ItemView;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;

public class ItemViewUtil {

    /**
     * Codes 1 and 5 both map to "pic"; any code not listed makes editTypeToShowType return null.
     */
    private static final ArrayMap<Integer, String> sEditToShow = new ArrayMap<>();

    static {
        sEditToShow.put(0, "text");
        sEditToShow.put(1, "pic");
        sEditToShow.put(2, "album");
        sEditToShow.put(3, "track");
        sEditToShow.put(4, "audio");
        sEditToShow.put(5, "pic");
        sEditToShow.put(6, "live");
        sEditToShow.put(7, "link");
        sEditToShow.put(9, "vote");
        sEditToShow.put(8, "video");
    }

    /**
     * True only when the view's tag is an ItemView whose type equals the given one;
     * TextUtils.equals also counts two nulls as equal.
     */
    public static boolean checkViewMultiplex(View v, String type) {
        ItemView itemView = getItemView(v);
        if (itemView != null && TextUtils.equals(itemView.getType(), type)) {
            return true;
        }
        return false;
    }

    public static ItemView getItemView(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof ItemView) {
            return (ItemView) v.getTag();
        }
        return null;
    }

    public static boolean containsVideo(FindCommunityModel.Lines itemModel) {
        if (itemModel != null && itemModel.content != null && itemModel.content.nodes != null && !itemModel.content.nodes.isEmpty()) {
            for (FindCommunityModel.Nodes node : itemModel.content.nodes) {
                if ("video".equals(node.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first node type that is not "text", with "pic" reported as "picture": nodes
     * text, pic, video give "picture". All-text content gives "text", and a null or empty node
     * list gives "". A node whose type is null ends the loop and makes the result null.
     */
    public static String getPostType(FindCommunityModel.Lines itemModel) {
        String type = "";
        if (itemModel != null && itemModel.content != null && itemModel.content.nodes != null && !itemModel.content.nodes.isEmpty()) {
            for (FindCommunityModel.Nodes node : itemModel.content.nodes) {
                if ("pic".equals(node.type)) {
                    type = "picture";
                } else {
                    type = node.type;
                }
                if (!"text".equals(type)) {
                    break;
                }
            }
        }
        return type;
    }


    public static String editTypeToShowType(int type) {
        return sEditToShow.get(type);
    }
}
