/*
 * Holds per-album skip settings as plain fields with getters and setters and no logic: recommended
 * head and tail values with their counts, the chosen head and tail values, and a default flag.
 */
package com.ximalaya.ting.android.host.model.playcard;

public class AlbumSkipSetting {

    /**
     * Package-private, so classes in this package can read or write these without the accessors.
     */
    long recSkipHead, recSkipHeadCount, recSkipTail, recSkipTailCount;

    long skipHead, skipTail;

    boolean isDefault;

    public long getRecSkipHead() {
        return recSkipHead;
    }

    public void setRecSkipHead(long recSkipHead) {
        this.recSkipHead = recSkipHead;
    }

    public long getRecSkipHeadCount() {
        return recSkipHeadCount;
    }

    public void setRecSkipHeadCount(long recSkipHeadCount) {
        this.recSkipHeadCount = recSkipHeadCount;
    }

    public long getRecSkipTail() {
        return recSkipTail;
    }

    public void setRecSkipTail(long recSkipTail) {
        this.recSkipTail = recSkipTail;
    }

    public long getRecSkipTailCount() {
        return recSkipTailCount;
    }

    public void setRecSkipTailCount(long recSkipTailCount) {
        this.recSkipTailCount = recSkipTailCount;
    }

    public long getSkipHead() {
        return skipHead;
    }

    public void setSkipHead(long skipHead) {
        this.skipHead = skipHead;
    }

    public long getSkipTail() {
        return skipTail;
    }

    public void setSkipTail(long skipTail) {
        this.skipTail = skipTail;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The parameter is named aDefault because default is a Java keyword.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
