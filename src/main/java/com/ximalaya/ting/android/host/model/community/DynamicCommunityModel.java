/*
 * Parses a dynamic timeline response into ret, msg and a data bean whose list mixes two kinds of
 * item, and carries the result through Android parcels. The JSON constructor reads the envelope
 * with org.json. For each object in data.lines it builds a DynamicCommunityItemModel, and the
 * item's "type" field decides whether Gson maps it to a community line or to follow data.
 * DynamicCommunityBean holds hasMore and that list. Parceling writes ret, msg and then the bean,
 * and both the Parcel constructor and readFromParcel read them back in that order.
 */
package com.ximalaya.ting.android.host.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicCommunityModel implements Parcelable {

    private int ret;
    private String msg;
    private DynamicCommunityBean data;

    /**
     * The value of an item's "type" field that marks it as a community line; any other value,
     * including a missing type, is parsed as follow data.
     */
    public static final String TYPE_COMMUNITY = "legacy";

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DynamicCommunityBean getData() {
        return data;
    }

    public void setData(DynamicCommunityBean data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeString(this.msg);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Restores an existing instance in the order writeToParcel uses; the Parcel constructor does
     * the same for a new instance.
     */
    public void readFromParcel(Parcel source) {
        this.ret = source.readInt();
        this.msg = source.readString();
        this.data = source.readParcelable(DynamicCommunityBean.class.getClassLoader());
    }

    public DynamicCommunityModel(Parcel in) {
        this.ret = in.readInt();
        this.msg = in.readString();
        this.data = in.readParcelable(DynamicCommunityBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicCommunityModel> CREATOR = new Parcelable.Creator<DynamicCommunityModel>() {
        @Override
        public DynamicCommunityModel createFromParcel(Parcel source) {
            return new DynamicCommunityModel(source);
        }

        @Override
        public DynamicCommunityModel[] newArray(int size) {
            return new DynamicCommunityModel[size];
        }
    };

    public DynamicCommunityModel(String json) {
        // Any exception from malformed JSON is caught and printed, so the object can end up partly
        // filled, for example with ret and msg set while data stays null.
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(json);
            // optInt and optString give 0 and an empty string when the key is missing.
            ret = jsonObject.optInt("ret");
            msg = jsonObject.optString("msg");
            // The request id is fetched once and shared by every follow item in this response.
            XmRequestIdManager xmRequestIdManager = XmRequestIdManager.getInstance(ToolUtil.getCtx());
            String ubtRequestId = xmRequestIdManager.getRequestId();
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // Without a data object, data stays null, so callers must check it.
            if (dataObj != null) {
                data = new DynamicCommunityBean();
                data.setHasMore(dataObj.optBoolean("hasMore"));
                JSONArray linesArr = dataObj.optJSONArray("lines");
                // Without a lines array, data exists but its list stays null.
                if (linesArr != null) {
                    // One timestamp is taken for the whole page, so every item from this response
                    // carries the same requestTime.
                    long requestTime = System.currentTimeMillis();
                    data.setList(new ArrayList<>());
                    for (int i = 0; i < linesArr.length(); i++) {
                        JSONObject itemObj = linesArr.optJSONObject(i);
                        // Null or non-object entries are skipped and add no item, so the list can
                        // be shorter than the array.
                        if (itemObj != null) {
                            DynamicCommunityItemModel itemModel = new DynamicCommunityItemModel();
                            itemModel.setRequestTime(requestTime);
                            // The item is added before its content is set, so if Gson throws
                            // below, the list keeps an item with no content, and that item's
                            // IDynamicBean getters return 0.
                            data.getList().add(itemModel);
                            String type = itemObj.optString("type");
                            if (TYPE_COMMUNITY.equals(type)) {
                                itemModel.setCommunity(true);
                                // optString turns the entry back into JSON text, which Gson then
                                // maps onto the community type.
                                FindCommunityModel.Lines communityLines = gson.fromJson(linesArr.optString(i), FindCommunityModel.Lines.class);
                                itemModel.setCommunityContent(communityLines);
                            } else {
                                // Follow data is wrapped in a new DyncFollowContent; the request
                                // id is stored on both the wrapper and the data, and
                                // fromPersonDyncData is set to true.
                                DyncFollowModel.DyncFollowData dyncFollowData = gson.fromJson(linesArr.optString(i), DyncFollowModel.DyncFollowData.class);
                                DyncFollowModel.DyncFollowContent dyncFollowContent = new DyncFollowModel.DyncFollowContent();
                                dyncFollowContent.data = dyncFollowData;
                                dyncFollowContent.ubtRequestId = ubtRequestId;
                                dyncFollowData.ubtRequestId = ubtRequestId;
                                dyncFollowContent.fromPersonDyncData = true;
                                itemModel.setDyncFollowContent(dyncFollowContent);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page payload: the response's hasMore flag and the items in their response order.
     */
    public static class DynamicCommunityBean implements Parcelable {
        private boolean hasMore;
        private List<DynamicCommunityItemModel> list;

        public boolean hasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public List<DynamicCommunityItemModel> getList() {
            return list;
        }

        public void setList(List<DynamicCommunityItemModel> list) {
            this.list = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
            dest.writeList(this.list);
        }

        /**
         * Replaces list with a fresh ArrayList and fills it from the parcel, resolving items with
         * the item class's loader.
         */
        public void readFromParcel(Parcel source) {
            this.hasMore = source.readByte() != 0;
            this.list = new ArrayList<>();
            source.readList(this.list, DynamicCommunityItemModel.class.getClassLoader());
        }

        public DynamicCommunityBean() {
        }

        protected DynamicCommunityBean(Parcel in) {
            this.hasMore = in.readByte() != 0;
            this.list = new ArrayList<>();
            in.readList(this.list, DynamicCommunityItemModel.class.getClassLoader());
        }

        public static final Parcelable.Creator<DynamicCommunityBean> CREATOR = new Parcelable.Creator<DynamicCommunityBean>() {
            @Override
            public DynamicCommunityBean createFromParcel(Parcel source) {
                return new DynamicCommunityBean(source);
            }

            @Override
            public DynamicCommunityBean[] newArray(int size) {
                return new DynamicCommunityBean[size];
            }
        };
    }
}
