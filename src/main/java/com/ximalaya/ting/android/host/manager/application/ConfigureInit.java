/*
 * Copies remote configuration switches from ConfigureCenter into static flags, saved settings and
 * the player service. Most methods follow one of two shapes. In the first, a boolean is read once
 * and, if it is already true, applied directly with no callback. In the second, a
 * ConfigureCallback or ConfigFetchCallback is registered that rereads the key when a result
 * arrives and applies whatever value it finds. Methods that feed the player first check
 * XmPlayerManager.isConnected(), wait for onConnected if needed, and then push the value as a
 * ConfigWrapItem through configureItem.
 */
package com.ximalaya.ting.android.host.manager.application;

import android.content.Context;

import com.sina.util.dnscache.dnsp.DnsManager;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.tracemonitor.XmTraceMonitor;
import com.ximalaya.ting.android.host.imchat.IMProtocolUseSetting;
import com.ximalaya.ting.android.host.live.LiveCdnReqSwitchSetting;
import com.ximalaya.ting.android.host.video.VideoPlayerSetting;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.HttpDNSInterceptor;
import com.ximalaya.ting.android.opensdk.model.configure.ConfigWrapItem;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class ConfigureInit {
    /**
     * Kept equal to XMediaPlayerConstants.sStatisticPlayError, because startStatisticPlayError
     * always writes both together. It stays false until a config read turns it on.
     */
    public static boolean sStatisticPlayError = false;

	/**
	 * Trace ids are only turned on eagerly. If the key is already true, the flag is set and no
	 * callback is registered. Otherwise the flag is left alone and recomputed on the next
	 * successful fetch, which can set it either way.
	 */
	public static void init() {
		if (ConfigureCenter.getInstance().getBool("android", "if_use_trace_id", false)){
			HttpDNSInterceptor.sIfNeedUseTraceId = true;
		}else {
			ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
				@Override
				public void onUpdateSuccess() {
					HttpDNSInterceptor.sIfNeedUseTraceId = ConfigureCenter.getInstance().getBool("android", "if_use_trace_id", false);
				}

				// A failed fetch leaves HttpDNSInterceptor.sIfNeedUseTraceId unchanged.
				@Override
				public void onRequestError() {

				}
			});
		}
	}

    /**
     * Does two separate jobs: it keeps the local play-error flags in step with the
     * "client/play_error" key, and it forwards the same key to the player once the player manager
     * is connected. For example, a true key at call time sets both flags at once, and a later
     * result reading false resets both to false.
     */
    public static void startStatisticPlayError(final Context context) {
        if (ConfigureCenter.getInstance().getBool("client", "play_error", false)) {
            Logger.d("zimo_test", "ConfigureInit: startStatisticPlayError: isUsePlayErrorStatistic true");
            sStatisticPlayError = true;
            XMediaPlayerConstants.sStatisticPlayError = true;
        }
        // This callback is registered whether or not the key was true, so later results can both
        // enable and disable the flags. The success argument is ignored and the key is reread,
        // falling back to false.
        ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
            @Override
            public void onResult(boolean success) {
                sStatisticPlayError = ConfigureCenter.getInstance().getBool("client", "play_error", false);
                XMediaPlayerConstants.sStatisticPlayError = sStatisticPlayError;
                Logger.d("zimo_test", "ConfigureInit: startStatisticPlayError: isUsePlayErrorStatistic " + sStatisticPlayError);
            }
        });
		// When already connected, the callback is registered now. Otherwise registration waits for
		// onConnected, so configureItem is only reached after the player manager has reported a
		// connection.
		if (XmPlayerManager.getInstance(context).isConnected()) {
			ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
				@Override
				public void onResult(boolean success) {
					boolean isStart = ConfigureCenter.getInstance().getBool("client", "play_error", false);
					Logger.i("startStatisticPlayError", isStart + "");
					// Both branches build the same item except for the value. For example, a true
					// key gives ("client", "play_error", "true", "type_bool").
					ConfigWrapItem item = null;
					if (isStart) {
						item = new ConfigWrapItem("client", "play_error", String.valueOf(true), "type_bool");
					} else {
						item = new ConfigWrapItem("client", "play_error", String.valueOf(false), "type_bool");
					}
					XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item);
				}
			});
		} else {
			// The deferred path repeats the connected path's callback body exactly, only wrapped
			// in the connect listener.
			XmPlayerManager.getInstance(context).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
				@Override
				public void onConnected() {
					ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
						@Override
						public void onResult(boolean success) {
							boolean isStart = ConfigureCenter.getInstance().getBool("client", "play_error", false);
							Logger.i("startStatisticPlayError", isStart + "");
							ConfigWrapItem item = null;
							if (isStart) {
								item = new ConfigWrapItem("client", "play_error", String.valueOf(true), "type_bool");
							} else {
								item = new ConfigWrapItem("client", "play_error", String.valueOf(false), "type_bool");
							}
							XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item);
						}
					});
				}
			});
		}
    }

	/**
	 * Debug builds only log the "if_use_exo_player_new" value, now and again when a result
	 * arrives, and never save a player type. In other builds a true value is saved at once with no
	 * callback. A false value defers to a callback that saves whatever the next result holds, true
	 * or false.
	 */
	public static void configureIfUseEXO(final Context context){
		if (ConstantsOpenSdk.isDebug) {
			Logger.i("ConfigureInit", "configureIfUseIJK " + ConfigureCenter.getInstance().getBool("client", "if_use_exo_player_new", false));
			ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
				@Override
				public void onResult(boolean success) {
					Logger.i("ConfigureInit", "configureIfUseIJK " + ConfigureCenter.getInstance().getBool("client", "if_use_exo_player_new", false));
				}
			});
		} else {
			if (ConfigureCenter.getInstance().getBool("client", "if_use_exo_player_new", false)) {
				Logger.i("ConfigureInit", "ab set video isUseExo=true");
				VideoPlayerSetting.saveVideoPlayerType(true, context);
			} else {
				ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
					@Override
					public void onResult(boolean success) {
						boolean isIjk = ConfigureCenter.getInstance().getBool("client", "if_use_exo_player_new", false);
						Logger.i("ConfigureInit", "ab set video isUseExo=" + isIjk);
						VideoPlayerSetting.saveVideoPlayerType(isIjk, context);
					}
				});
			}
		}
	}

    /**
     * The first callback sets DnsManager.sOpenIpTest in the current process from
     * "android/item_use_open_httpdns_test" when a result arrives, defaulting to false. The rest
     * forwards the same key to the player through configureItem, with registration deferred until
     * the player manager is connected.
     */
    public static void checkIfUseHttpDnsIpTest(final Context context) {
        ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
            @Override
            public void onResult(boolean success) {
                DnsManager.sOpenIpTest = ConfigureCenter.getInstance().getBool("android", "item_use_open_httpdns_test", false);
                Logger.i("HttpDnsIpTest", DnsManager.sOpenIpTest + " " +android.os.Process.myPid());
            }
        });
        if (XmPlayerManager.getInstance(context).isConnected()) {
            ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
                @Override
                public void onResult(boolean success) {
                    boolean isStart = ConfigureCenter.getInstance().getBool("android", "item_use_open_httpdns_test", false);
                    Logger.i("ifUseHttpdnsIpTest", isStart + "");
                    ConfigWrapItem item = null;
                    if (isStart) {
                        item = new ConfigWrapItem("android", "item_use_open_httpdns_test", String.valueOf(true), "type_bool");
                    } else {
                        item = new ConfigWrapItem("android", "item_use_open_httpdns_test", String.valueOf(false), "type_bool");
                    }
                    XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item);
                }
            });
        } else {
            XmPlayerManager.getInstance(context).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                @Override
                public void onConnected() {
                    ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
                        @Override
                        public void onResult(boolean success) {
                            boolean isStart = ConfigureCenter.getInstance().getBool("android", "item_use_open_httpdns_test", false);
                            Logger.i("ifUseHttpdnsIpTest", isStart + "");
                            ConfigWrapItem item = null;
                            if (isStart) {
                                item = new ConfigWrapItem("android", "item_use_open_httpdns_test", String.valueOf(true), "type_bool");
                            } else {
                                item = new ConfigWrapItem("android", "item_use_open_httpdns_test", String.valueOf(false), "type_bool");
                            }
                            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item);
                        }
                    });
                }
            });
        }
    }

	/**
	 * 功能：播放性能监控
	 */
	public static void startStatisticPlayPerformance(final Context context) {
		// Unlike the play-error path, no local flag is set here. The "client/play_performance"
		// value only reaches the player as a type_bool ConfigWrapItem, registered now if connected
		// or after onConnected otherwise.
		if (XmPlayerManager.getInstance(context).isConnected()){
			ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
				@Override
				public void onResult(boolean success) {
					boolean isStart = ConfigureCenter.getInstance().getBool("client", "play_performance", false);
					Logger.i("startStatisticPlayPerformance", isStart+"");
					ConfigWrapItem item = null;
					if (isStart){
						item = new ConfigWrapItem("client", "play_performance", String.valueOf(true), "type_bool");
					}else {
						item = new ConfigWrapItem("client", "play_performance", String.valueOf(false), "type_bool");
					}
					XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item);
				}
			});
		}else{
			XmPlayerManager.getInstance(context).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
				@Override
				public void onConnected() {
					ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
						@Override
						public void onResult(boolean success) {
							boolean isStart = ConfigureCenter.getInstance().getBool("client", "play_performance", false);
							Logger.i("startStatisticPlayPerformance", isStart+"");
							ConfigWrapItem item = null;
							if (isStart){
								item = new ConfigWrapItem("client", "play_performance", String.valueOf(true), "type_bool");
							}else {
								item = new ConfigWrapItem("client", "play_performance", String.valueOf(false), "type_bool");
							}
							XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item);
						}
					});
				}
			});
		}

	}

	/**
	 * Waits for the player manager's connection before registering the config callback, so
	 * configureItem in getRemoteConfigForSustainedListenService only runs after a connection is
	 * reported.
	 */
	public static void startSustainedListenService(final Context context) {
		if (XmPlayerManager.getInstance(context).isConnected()) {
			getRemoteConfigForSustainedListenService(context);
		} else {
			XmPlayerManager.getInstance(context).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
				@Override
				public void onConnected() {
					getRemoteConfigForSustainedListenService(context);
				}
			});
		}
	}

	private static void getRemoteConfigForSustainedListenService(final Context context) {
		ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
			@Override
			public void onResult(boolean success) {
				boolean isStart = ConfigureCenter.getInstance().getBool("android", "is_start_sustained_listen_service", false);
				Logger.i("cf_test", isStart + "");
				// The value is stored in MMKV under the same key before it is pushed to the
				// player, so the last result is also kept locally.
				MMKVUtil.getInstance().saveBoolean("is_start_sustained_listen_service", isStart);
				ConfigWrapItem item = new ConfigWrapItem("android", "is_start_sustained_listen_service", String.valueOf(isStart), "type_bool");
				// Unlike the other player paths, this one reaches the player manager through the
				// context passed in rather than the application context.
				XmPlayerManager.getInstance(context).configureItem(item);
			}
		});
	}

	/**
	 * 打开页面统计
	 */

	public static void startPageStatistic(Context context) {
		try {
			// Debug builds always enable page tracing without reading config. In other builds a
			// true value enables it at once, and a false value registers a callback whose result
			// can turn it on or off.
			if (ConstantsOpenSdk.isDebug) {
				XmTraceMonitor.enable = true;
			} else {
				if (ConfigureCenter.getInstance().getBool("client", "if_statistic_page", false)) {
					Logger.i("ConfigureInit", "startPageStatistic=true");
					XmTraceMonitor.enable = true;
				} else {
					ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
						@Override
						public void onResult(boolean success) {
							boolean isStart = ConfigureCenter.getInstance().getBool("client", "if_statistic_page", false);
							Logger.i("ConfigureInit", "startPageStatistic=" + isStart);
							XmTraceMonitor.enable = isStart;
						}
					});
				}
			}

		} catch (Exception e) {
			// Any exception from the config or monitor calls is printed and swallowed, leaving
			// XmTraceMonitor.enable as it was.
			e.printStackTrace();
		}
	}

	/**
	 * Reads "client/livechat_switchto_new_im_protocol" with a default of true, unlike the other
	 * keys here, so a missing key counts as enabled and is saved at once. Debug builds only log
	 * the value. A callback that saves the next result's value is registered only when the key
	 * reads false.
	 */
	public static void configureIfLiveIMUseNewProtocol(final Context context) {
		if (ConstantsOpenSdk.isDebug) {
			Logger.i("ConfigureInit", "configureIfLiveIMUseNewProtocol " + ConfigureCenter.getInstance().getBool("client", "livechat_switchto_new_im_protocol", true));
			ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
				@Override
				public void onResult(boolean success) {
					Logger.i("ConfigureInit", "configureIfLiveIMUseNewProtocol " + ConfigureCenter.getInstance().getBool("client", "livechat_switchto_new_im_protocol", true));
				}
			});
		} else {
			if (!ConstantsOpenSdk.isDebug) {
				if (ConfigureCenter.getInstance().getBool("client", "livechat_switchto_new_im_protocol", true)) {
					Logger.i("ConfigureInit", "ab if use IM new protocol =true");
					IMProtocolUseSetting.saveIMUseNewProtocol(true, context);
				} else {
					ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
						@Override
						public void onResult(boolean success) {
							boolean useNewProtocol = ConfigureCenter.getInstance().getBool("client", "livechat_switchto_new_im_protocol", true);
							Logger.i("ConfigureInit", "ab set IM Use New Protocol=" + useNewProtocol);
							IMProtocolUseSetting.saveIMUseNewProtocol(useNewProtocol, context);
						}
					});
				}
			} else {
				IMProtocolUseSetting.saveIMUseNewProtocol(true, context);
			}
		}
	}

	/**
	 * Same shape as configureIfLiveIMUseNewProtocol, but for "client/if_soloader_switch_open" with
	 * a default of false. The value goes to IMProtocolUseSetting.saveXmSoloaderSwitch.
	 */
	public static void configureXmSoloaderSwitch(final Context context) {
		if (ConstantsOpenSdk.isDebug) {
			Logger.i("ConfigureInit", "configureXmSoloaderSwitch " + ConfigureCenter.getInstance().getBool("client", "if_soloader_switch_open", false));
			ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
				@Override
				public void onResult(boolean success) {
					Logger.i("ConfigureInit", "configureXmSoloaderSwitch " + ConfigureCenter.getInstance().getBool("client", "if_soloader_switch_open", false));
				}
			});
		} else {
			if (!ConstantsOpenSdk.isDebug) {
				if (ConfigureCenter.getInstance().getBool("client", "if_soloader_switch_open", false)) {
					Logger.i("ConfigureInit", "XmSoloader Switch Open =true");
					IMProtocolUseSetting.saveXmSoloaderSwitch(true, context);
				} else {
					ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
						@Override
						public void onResult(boolean success) {
							// useNewProtocol here holds the soloader switch value, not an IM
							// protocol flag.
							boolean useNewProtocol = ConfigureCenter.getInstance().getBool("client", "if_soloader_switch_open", false);
							Logger.i("ConfigureInit", "XmSoloader Switch Open=" + useNewProtocol);
							IMProtocolUseSetting.saveXmSoloaderSwitch(useNewProtocol, context);
						}
					});
				}
			} else {
				IMProtocolUseSetting.saveXmSoloaderSwitch(true, context);
			}
		}
	}


	public static void configureIfLiveCdnReqStyle(final Context context) {

		// There is no debug branch, so every build saves true at once when the key is true.
		// Otherwise it waits for a result and saves that result's value.
		if (ConfigureCenter.getInstance().getBool("client", "live_req_cdnstyle_switch", false)) {
			Logger.i("ConfigureInit", "ab if live use cdn_req =true");
			LiveCdnReqSwitchSetting.saveLiveCdnReqSwitch(true, context);
		} else {
			ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
				@Override
				public void onResult(boolean success) {
					// useNewProtocol here holds the live CDN request switch, not an IM protocol
					// flag.
					boolean useNewProtocol = ConfigureCenter.getInstance().getBool("client", "live_req_cdnstyle_switch", false);
					Logger.i("ConfigureInit", "ab if live use cdn_req =" + useNewProtocol);
					LiveCdnReqSwitchSetting.saveLiveCdnReqSwitch(useNewProtocol, context);
				}
			});
		}
	}
}
