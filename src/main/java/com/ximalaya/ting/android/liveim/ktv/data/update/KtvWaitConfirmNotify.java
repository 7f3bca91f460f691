/*
 * Asks a user to confirm singing songItem, with the title and tip text for the prompt. Listeners
 * receive it through onGetWaitConfirmNotify.
 */
package com.ximalaya.ting.android.liveim.ktv.data.update;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.ktv.data.songlist.SongListItem;

public class KtvWaitConfirmNotify extends ImMessage {
    public SongListItem songItem;

    /**
     * 提示title
     */
    public String title;

    /**
     * 提示内容
     */
    public String tip;

    @Override
    public String toString() {
        return "KtvWaitConfirmNotify{" +
                "songItem=" + songItem +
                ", title='" + title + '\'' +
                ", tip='" + tip + '\'' +
                '}';
    }
}
