/*
 * Identity, avatar, role and verification data for one group member, extending BasePinYinData so a
 * member can be used wherever that base type is expected.
 */
package com.ximalaya.ting.android.host.imchat.model.group;

import com.ximalaya.ting.android.host.view.bar.indexsidebar.BasePinYinData;

public class GroupMember extends BasePinYinData {

	public long uid;
	public String avatarUrl;
	public String nickname;
	public int roleType;
	public String avatar;
	public boolean isVerify;
}
