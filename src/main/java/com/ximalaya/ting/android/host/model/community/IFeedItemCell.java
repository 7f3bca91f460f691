/*
 * Abstract base shared by feed item cells. tabId and the three config fields are transient, so
 * Java serialization and Gson's default settings skip them, while hasBottomLine, bgColor and type
 * serialize normally.
 */
package com.ximalaya.ting.android.host.model.community;

import com.ximalaya.ting.android.host.model.feed.community.CommunityConfig;
import com.ximalaya.ting.android.host.model.feed.community.PageStyle;
import com.ximalaya.ting.android.host.model.feed.community.VipClubConfig;

public abstract class IFeedItemCell {
    public transient String tabId;
    public transient CommunityConfig communityConfig;
    public transient VipClubConfig vipClubConfig;
    public transient PageStyle pageStyle;
    public boolean hasBottomLine;
    public String bgColor;
    public String type;
}
