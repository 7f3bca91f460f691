/*
 * Plain holder for an article's title, author and content, with the content kept as a list of
 * string lists.
 */
package com.ximalaya.ting.android.host.model.read;

import java.util.List;

public class WechatArticleData {
    public                    String                   title ;
    public                    String                   author;
    public                    List<List<String>>       content;

}
