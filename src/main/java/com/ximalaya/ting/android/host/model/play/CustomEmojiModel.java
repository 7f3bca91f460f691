/*
 * One custom emoji: a numeric id, an image URL and a name.
 */
package com.ximalaya.ting.android.host.model.play;

/**
 * 自定义表情model
 */
public class CustomEmojiModel {
    public long id;
    public String url;
    public String name;
}
