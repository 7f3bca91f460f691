/*
 * Removes duplicate replies from a comment, keeping the first reply for each id in its original
 * order.
 */
package com.ximalaya.ting.android.main.view.comment.util;

import com.ximalaya.ting.android.host.model.play.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class McCommentUtils {

	/**
	 * Null replies are dropped, and replies with an id of 0 or below never count as duplicates, so
	 * each of them is kept. The list is refilled in place, so the model keeps the same list
	 * object.
	 */
	public static void removeRepeatReplies(CommentModel model) {
		if (model == null || model.replies == null) return;
		if (model.replies.isEmpty()) return;

		List<CommentModel> newList = new ArrayList<CommentModel>();
		for (int i = 0; i < model.replies.size(); i++) {
			CommentModel reply = model.replies.get(i);
			if (reply != null && !hasListContainCommentModel(newList, reply.id)) {
				newList.add(reply);
			}
		}
		model.replies.clear();
		model.replies.addAll(newList);
	}

	/**
	 * Returns false for a non-positive id, a null list or an empty list.
	 */
	public static boolean hasListContainCommentModel(List<CommentModel> list, long id) {
		if (id > 0 && list != null && !list.isEmpty()) {
			for (CommentModel c : list) {
				if (c != null && c.id == id) return true;
			}
		}
		return false;
	}
}
