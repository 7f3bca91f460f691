/*
 * Defines a feed cell that holds a list of banners, each with an id, a picture and a link string.
 */
package com.ximalaya.ting.android.host.model.community;

import java.util.List;

public class BannerItemCell extends IFeedItemCell {
    public List<Banner> banners;

    public class Banner {
        public String id;
        public String pic;
        public String url;
    }
}
