/*
 * Describes an anchor shown in a daily-click component: profile text, uid, name, picture, link,
 * follow status, fan count and a label list. It is built from a JSON object, with the label array
 * handed to Gson, or restored from a Parcel whose read order mirrors writeToParcel.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 今日点击 组件内 主播对象的包装类
 * */
public class DailyAnchorInfo implements Parcelable {

	/** 主播标签 */
	private List<DailyAnchorLabel> labelList;
	/** 主播介绍 */
	private String personDescribe;
	/** 主播Uid */
	private long uid;
	/** 主播名字 */
	private String nickname;
	/** 配图 */
	private String logoPic;
	/** iting 地址 */
	private String iting;
	/** 主播的关注状态 */
	private int followStatus;
	/** 主播粉丝数量 */
	private long fansCount;


	/**
	 * Keys are applied in this order, each only when present. Parsing stops at the first
	 * exception, which is printed, so a malformed labelList leaves personDescribe set but uid and
	 * every later field at its default.
	 */
	public DailyAnchorInfo(JSONObject jo, Gson gson) {
		try {
			if (jo.has("personDescribe")) {
				setPersonDescribe(jo.optString("personDescribe"));
			}
			if (jo.has("labelList")) {
				Type listType = new TypeToken<List<DailyAnchorLabel>>() {
				}.getType();
				// optString turns the JSON array back into its JSON text, which Gson then parses
				// into DailyAnchorLabel objects using the TypeToken's generic list type.
				List<DailyAnchorLabel> labelList=gson.fromJson(jo.optString("labelList"), listType);
				setLabelList(labelList);
			}
			if (jo.has("uid")) {
				setUid(jo.optLong("uid"));
			}
			if (jo.has("nickname")) {
				setNickname(jo.optString("nickname"));
			}
			if (jo.has("logoPic")) {
				setLogoPic(jo.optString("logoPic"));
			}
			if (jo.has("iting")) {
				setIting(jo.optString("iting"));
			}
			if (jo.has("followStatus")) {
				setFollowStatus(jo.optInt("followStatus"));
			}
			if (jo.has("fansCount")) {
				setFansCount(jo.optLong("fansCount"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected DailyAnchorInfo(Parcel in) {
		// createTypedArrayList pairs with writeTypedList below and needs DailyAnchorLabel.CREATOR;
		// a null list written there is read back as null, and the remaining reads must follow the
		// write order.
		labelList = in.createTypedArrayList(DailyAnchorLabel.CREATOR);
		personDescribe = in.readString();
		uid = in.readLong();
		nickname = in.readString();
		logoPic = in.readString();
		iting = in.readString();
		followStatus = in.readInt();
		fansCount = in.readLong();
	}

	public static final Creator<DailyAnchorInfo> CREATOR = new Creator<DailyAnchorInfo>() {
		@Override
		public DailyAnchorInfo createFromParcel(Parcel in) {
			return new DailyAnchorInfo(in);
		}

		@Override
		public DailyAnchorInfo[] newArray(int size) {
			return new DailyAnchorInfo[size];
		}
	};

	public List<DailyAnchorLabel> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<DailyAnchorLabel> labelList) {
		this.labelList = labelList;
	}

	public String getPersonDescribe() {
		return personDescribe;
	}

	public void setPersonDescribe(String personDescribe) {
		this.personDescribe = personDescribe;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLogoPic() {
		return logoPic;
	}

	public void setLogoPic(String logoPic) {
		this.logoPic = logoPic;
	}

	public String getIting() {
		return iting;
	}

	public void setIting(String iting) {
		this.iting = iting;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public long getFansCount() {
		return fansCount;
	}

	public void setFansCount(long fansCount) {
		this.fansCount = fansCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The label list is written first, matching the first read in the parcel constructor.
		dest.writeTypedList(labelList);
		dest.writeString(personDescribe);
		dest.writeLong(uid);
		dest.writeString(nickname);
		dest.writeString(logoPic);
		dest.writeString(iting);
		dest.writeInt(followStatus);
		dest.writeLong(fansCount);
	}
}
