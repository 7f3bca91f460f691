/*
 * Shows up to five user avatars in a RecyclerView, inflating one of two item layouts depending on
 * needMini. When the list holds more than five users, the fifth slot shows a "more" icon instead
 * of an avatar.
 */
package com.ximalaya.ting.android.replay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.model.replay.User
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.ting.android.main.R

class ReplayUserAdapter(
    var context: Context,
    var list: List<User>,
    var needMini: Boolean = false,
) :
    RecyclerView.Adapter<ReplayUserAdapter.UserViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return if (needMini) {
            UserViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.main_replay_home_item_user,
                    parent, false
                )
            )
        } else {
            UserViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.main_replay_item_user,
                    parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // With more than five users, the last visible slot shows a "more" icon
        if(position == 4&&list.size>5)
            holder.iv?.setImageResource(R.drawable.main_replay_users_more)
        else
            holder.iv?.displayUserInfo(list[position].avatar,""+list[position].realName)
    }

    override fun getItemCount(): Int {
        // Caps the count at five, so a list of 8 gives 5 rows with position 4 showing the icon.
        // Exactly 5 users also gives 5 rows, but all of them are avatars because size>5 is false.
        return if(list.size<=5)list.size else 5
    }

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById returns null if the layout lacks this id, and the safe calls in
         * onBindViewHolder then skip binding.
         */
        var iv: UserNameImageView? = view.findViewById(R.id.main_iv_user)
    }
}
