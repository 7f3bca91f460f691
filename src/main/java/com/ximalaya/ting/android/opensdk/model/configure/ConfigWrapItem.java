/*
 * Carries one named configuration entry, split into group, item name, string value and type tag,
 * and applies it in onHandleItem by matching itemName against a fixed set of keys. Those keys
 * toggle logging, playback statistics, the sustained-listen service binding and a DNS test flag.
 * The entry can cross processes as a Parcelable, with the parcel constructor reading the four
 * strings in the order writeToParcel writes them. Any exception raised while applying an entry is
 * caught and dropped.
 */
package com.ximalaya.ting.android.opensdk.model.configure;

import android.app.Service;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import com.sina.util.dnscache.dnsp.DnsManager;
import com.ximalaya.ting.android.opensdk.player.service.SustainedListenService;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.statistic.audio.error.XmPlayErrorStatistic;
import com.ximalaya.ting.android.statistic.audio.performance.XmPlayPerformanceStatistic;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Arrays;

/**
 * @ClassName ConfigWrapItem
 * @Description 配置拆分
 */
public class ConfigWrapItem implements Parcelable{

	/**
	 * Type tags for the type field; onHandleItem decides behaviour from itemName and value alone
	 * and does not read type.
	 */
	public static final String TYPE_INT = "type_int";

	public static final String TYPE_STRING = "type_string";

	public static final String TYPE_BOOL = "type_bool";

	public String groupName;

	public String itemName;

	public String type;

	public String value;

	public ConfigWrapItem(String groupName, String itemName, String value, String type) {
		this.groupName = groupName;
		this.itemName = itemName;
		this.value = value;
		this.type = type;
	}

	/**
	 * Boolean.valueOf yields true only for "true" in any letter case, and false for null or any
	 * other text, so "1" or "yes" disables a feature. Names that match no branch do nothing.
	 */
	public void onHandleItem(){
		try{
			if ("xmlog".equals((itemName))){
				XmLogger.Control.enableLog(Boolean.valueOf(value));
			}else if ("xmlogsync".equals(itemName)){
				XmLogger.Control.enableSyncLog(Boolean.valueOf(value));
			}else if ("xlog:android:send".equals(itemName)){
				// Unlike the other boolean keys this compare is case-sensitive, so "TRUE" calls
				// setNotSend(false).
				if("true".equals(value)){
					XmLogger.Control.setNotSend(true);
				}else{
					XmLogger.Control.setNotSend(false);
				}
			}else if ("xlog:android:write".equals(itemName)){
				// A null or "__null__" value leaves the close-write list as it was; otherwise
				// "a,b" becomes ["a", "b"], with spaces kept, so "a, b" yields " b".
				if(value!=null&&!"__null__".equals(value)){
					XmLogger.Control.setCloseWriteTypes(Arrays.asList(value.split(",")));
				}
			}else if ("play_performance".equals(itemName)){
				if(value == null)
					return;
				if(Boolean.valueOf(value))
					XmPlayPerformanceStatistic.getInstanse().setEnable(true);
				else
					XmPlayPerformanceStatistic.getInstanse().setEnable(false);
			}else if ("play_error".equals(itemName)){
				if(value == null)
					return;
				if(Boolean.valueOf(value))
					XmPlayErrorStatistic.getInstance().setEnable(true);
				else
					XmPlayErrorStatistic.getInstance().setEnable(false);
			}else if("is_start_sustained_listen_service".equals(itemName)){
				if(value == null)
					return;
				// Only true triggers binding, with the player service's application context;
				// false, or a null player service, does nothing.
				if(Boolean.valueOf(value)){
					Service service=XmPlayerService.getPlayerSrvice();
					if(service!=null){
						SustainedListenService.bindSustainedListenerService(service.getApplicationContext());
					}
				}
			}else if("item_use_open_httpdns_test".equals(itemName)){
				//后台配置 是否开启 ip测试
				if (value == null) return;
				// True sets the shared static flag; false leaves it as it was and only logs its
				// current value with this process id.
				if(Boolean.valueOf(value)){
					DnsManager.sOpenIpTest = true;
					Logger.i("HttpDnsIpTest",DnsManager.sOpenIpTest+" "+Process.myPid());
				}else{
					Logger.i("HttpDnsIpTest",DnsManager.sOpenIpTest+" "+Process.myPid());
				}
			}
		}catch (Exception e){


		}
	}

	public static final Creator<ConfigWrapItem> CREATOR = new Creator<ConfigWrapItem>() {
		@Override
		public ConfigWrapItem createFromParcel(Parcel in) {
			return new ConfigWrapItem(in);
		}

		@Override
		public ConfigWrapItem[] newArray(int size) {
			return new ConfigWrapItem[size];
		}
	};

	/**
	 * Reads fields in exactly writeToParcel's order; changing one side without the other shifts
	 * every later field.
	 */
	protected ConfigWrapItem(Parcel in) {
		groupName = in.readString();
		itemName = in.readString();
		value = in.readString();
		type = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupName);
		dest.writeString(itemName);
		dest.writeString(value);
		dest.writeString(type);
	}
}
