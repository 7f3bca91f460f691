/*
 * One page of comment notices: the list plus paging state, starting at page 1 with 30 items per
 * page and a default sendType text.
 */
package com.ximalaya.ting.android.host.data.model.message;

import java.util.List;

/**
 * 评论推送消息通知中的评论列表
 */

public class CommentListInCommentNotice {
	public List<BaseCommentModel> list;
	public int totalCount;
	public int pageSize = 30;
	public int pageId = 1;
	public int maxPageId;
	public boolean isDown;
	public String sendType = "收到的";
	
}
