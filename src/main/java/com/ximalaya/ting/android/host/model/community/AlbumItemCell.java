/*
 * Defines a feed cell that carries one album: cover strings in four sizes, title, intro, play and
 * track counts, pricing flags, an isFinished value and an id.
 */
package com.ximalaya.ting.android.host.model.community;

public class AlbumItemCell extends IFeedItemCell {
    public AlbumCell album;

    public class AlbumCell {
        public String coverSmall;
        public String coverMiddle;
        public String coverLarge;
        public String coverOrigin;
        public String title;
        public long playCount;
        public int trackCount;
        public String intro;
        public boolean isVipFree;
        public boolean isPaid;
        public int isFinished;
        public long id;
    }
}
