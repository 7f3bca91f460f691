/*
 * Holds one shared mutable LiveData of CommentInfos for observers; it has no logic of its own.
 */
package com.calvotix.ting.android.host.fragment.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calvotix.ting.android.host.model.comment.CommentModel

class CommentIdViewModel: ViewModel() {
    var commentAddLiveData = MutableLiveData<CommentModel.CommentInfos>()
}
