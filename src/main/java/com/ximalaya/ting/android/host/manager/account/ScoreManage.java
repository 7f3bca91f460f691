/*
 * Manages the points of the logged-in user: it loads per-behavior point rules and per-day counts,
 * queries the balance, and records the last share time for each route in SharedPreferences. A
 * finished share enters through onShareFinishMain, which asks earnPoints whether the behavior
 * still earns points. A positive answer leads through addScoreMain and addScore to fetch an
 * anti-token, then postScoreMain and postScore submit a signed claim, resubmitting failures
 * against a shared retry counter. A successful claim refreshes the balance with updateScore, shows
 * the awarded points and saves the share time. Results arrive through IDataCallBack callbacks, and
 * the getters return -1 until a reply has filled their state.
 */
package com.ximalaya.ting.android.host.manager.account;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.account.ScoreConfig;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * ========== 说明 ==========
 *
 * 此处的分数是积分，而不是分享语音的评分。是提供积分获取的规则
 */
public class ScoreManage {
	
	public static final String TAG = ScoreManage.class.getSimpleName();

	/** 分享相关的 */
	public static final String P_SHARE_WX_GROUP = "share_wx_group";
	/**
	 * These route names are SharedPreferences keys read by isHasShareToday and written by
	 * saveShareTime; postScore picks one from the behavior code.
	 */
	public static final String P_SHARE_SINA_WB = "share_sina_wb";
	public static final String P_SHARE_QZONE = "share_qzone";
	public static final String P_INVITE_WX = "invite_wx";

	private Context mContext;
	
	/**
	 * Reassigned on every getInstance call; the constructor reads the current user from it.
	 */
	private static UserInfoMannage mUserInfoMannage;

	/**
	 * Read once in the constructor. While a user exists, getInstance keeps returning the same
	 * instance, so uid reflects the user present when the instance was built.
	 */
	private long uid;

	private String token;
	
	/**
	 * Keyed by behavior code. initBehaviorScore replaces both maps with empty ones before each
	 * request, and the success reply fills them.
	 */
	private HashMap<Integer, Integer> mBehaviorPointConfig; // 积分规则接口的分享获取积分配置
	private HashMap<Integer, Integer> mBehaviorTotalTimes; // 获取积分的总申请次数

	private SharedPreferencesUtil mSharedPreferencesUtil; // 判断当天是否有分享过
	
	/**
	 * Stays -1 until a queryPoints reply carrying a non-null value arrives.
	 */
	private int score = -1;// 当前积分
	private int tryGetScoreConfig = 0;//尝试获取积分信息次数
	private int tryGetMyScore = 0;// 尝试获取我的积分

	/**
	 * Set only when a reply has ret 0 and a non-null list; once true, initBehaviorScore returns at
	 * once.
	 */
	public boolean isGetScoreConfig = false;//获取积分的基本信息是否成功
	public boolean isGetMyScore = false; // 是否能获取到我的积分余额

	private int mCircylCount = 3;
	
	/**
	 * 获取积分接口
	 */
	public static final String URL_GET_TOKEN = "mobile/api1/point/earn";
	/**
	 * 获取积分配置接口
	 */
	public static final String URL_GET_BEHAVIOR_SCORE = "mobile/api1/point/config";
	/**
	 * 兑换积分接口
	 */
	public static final String URL_BEHAVIOR_DEDUCT = "mobile/api1/point/query";
	/**
	 * 兑换积分接口
	 */
	public static final String URL_BEHAVIOR_MULTI_DEDUCT = "mobile/api1/point/query/multi/earn/rest";
	/**
	 * 获取分数接口
	 */
	public static final String URL_GET_SCORE_HOST = "mobile/api1/point/query";
	
	
	/**
	 * Set back to null whenever getInstance finds no user, and the config callback drops its reply
	 * in that case.
	 */
	private static ScoreManage scoreManage;
	
	/**
	 * 微信群分享
	 */
	public static final int BEHAVIOR_WEIXIN_GROUP_SHARE = 1;
	/**
	 * 新浪微博分享
	 */
	public static final int BEHAVIOR_SINA_WEIBO_SHARE = 2;
	/**
	 * QQ空间分享
	 */
	public static final int BEHAVIOR_QZONE_SHARE = 3;
	/**
	 * 微信好友邀请
	 */
	public static final int BEHAVIOR_WEIXIN_FRIEND_INVITE = 4;
	/**
	 * 微信群分享 邀请
	 */
	@Deprecated
	public static final int BEHAVIOR_WEIXIN_GROUP_INVITE = 100;
	/**
	 * 分享下载专辑
	 */
	public static final int BEHAVIOR_DOWNLOAD_ALBUM = 1;
	/**
	 * 下载微信群邀请
	 */
	public static final int BEHAVIOR_DOWNLOAD_WEIXIN_GROUP_INVITE = 7;
	/**
	 * 微信好友分享
	 */
	public static final int BEHAVIOR_WEIXIN_FRIEND_SHARE = 8;
	/**
	 * 腾讯微博分享
	 */
	public static final int BEHAVIOR_T_WEIBO_SHARE = 9;
	/**
	 *  QQ好友分享
	 */
	public static final int BEHAVIOR_QQ_FRIENT_SHARE = 10;
	
	/**
	 * 短信分享
	 */
	public static final int BEHAVIOR_MSG_SHARE = 12;
	
	/**
	 * Returns null and drops the cached instance when no user is logged in, so every caller must
	 * check for null; the next call after a login then builds a fresh instance.
	 */
	public static ScoreManage getInstance(Context context) {
		mUserInfoMannage = UserInfoMannage.getInstance();
		if (mUserInfoMannage.getUser() == null) {
			scoreManage = null;
			return null;
		}
		if (scoreManage == null) {
			synchronized (ScoreManage.class) {
				scoreManage = new ScoreManage(context);
			}
		}
		return scoreManage;
	}

	private ScoreManage(Context context) {
		// Keeps the application context, so the long-lived singleton holds no reference to an
		// Activity.
		mContext = context.getApplicationContext();
		uid = mUserInfoMannage.getUser().getUid();
		token = mUserInfoMannage.getUser().getToken();
		
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
	}

	//初始化积分配置规则
	public void initBehaviorScore(){
		if(isGetScoreConfig)
			return;
		// Because the maps are emptied before the reply arrives, lookups made in between return
		// -1. Each call also sends a new request until one succeeds.
		mBehaviorPointConfig = new HashMap<>();
		mBehaviorTotalTimes = new HashMap<>();
		Map<String, String> map = new HashMap<>();
		map.put("device", "android");
		CommonRequestM.getScoreConfig(map, new IDataCallBack<ListModeBase<ScoreConfig>>() {
			@Override
			public void onSuccess(ListModeBase<ScoreConfig> object) {
				if(scoreManage == null)
					return;
				// When two entries share a behavior code, the later one overwrites the earlier. An
				// empty list still marks the config as loaded.
				if(object.getRet() == 0){
					List<ScoreConfig> list = object.getList();
					if(list != null){
						for(ScoreConfig scoreConfig : list){
							mBehaviorPointConfig.put(scoreConfig.getBehavior(), scoreConfig.getPoint());
							mBehaviorTotalTimes.put(scoreConfig.getBehavior(), scoreConfig.getOperatePerDay());
						}
						isGetScoreConfig = true;
					}
				}
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}
	
	/**
	 * 获取某个行为可以获得的积分个数
	 *
	 * @param behavior
	 * @return
	 */
	public int getShareScoreConfig(int behavior) {
		// The first call only starts the fetch and returns -1, because the maps are still empty.
		// For example, with config {1→5}, behavior 1 gives 5 and behavior 2 gives -1.
		if(!isGetScoreConfig)
			initBehaviorScore();
		/** 配置尚未初始化时重新获取 */
		if (mBehaviorPointConfig == null || mBehaviorTotalTimes == null) {
			initBehaviorScore();
			return -1;
		}
		int szcore = -1;
		try {
			if (mBehaviorPointConfig.get(behavior) != null)
				szcore = mBehaviorPointConfig.get(behavior);
		} catch (Exception e) {
			initBehaviorScore();
		}
		return szcore;
	}

	/**
	 * 获取当前行为一天总共获得分数的次数
	 * 
	 * @param behavior
	 * @return
	 */
	public int getObtainScoreTotalTimes(int behavior) {
		// Works like getShareScoreConfig but reads the operatePerDay value, and returns -1 for an
		// unknown behavior or while loading.
		if(!isGetScoreConfig)
			initBehaviorScore();
		if (mBehaviorPointConfig == null || mBehaviorTotalTimes == null) {
			initBehaviorScore();
			return -1;
		}
		int szcore = -1;
		try {
			if (mBehaviorTotalTimes.get(behavior) != null)
				szcore = mBehaviorTotalTimes.get(behavior);
		} catch (Exception e) {
			initBehaviorScore();
		}
		return szcore;
	}

	/**
	 * 保存分享日期
	 */
	public void saveShareTime(String shareRoute) {
		// Stores the current epoch milliseconds under the route key, replacing any earlier time.
		mSharedPreferencesUtil.saveLong(shareRoute, System.currentTimeMillis());
	}

	/**
	 * 判断今天是否分享过
	 *
	 * @return
	 */
	public boolean isHasShareToday(String shareRoute) {
		// Compares calendar year, month and day in the device's default time zone. For example, a
		// share saved at 23:59 and checked at 00:01 the next day gives a different DATE, so the
		// result is false.
		Calendar current = Calendar.getInstance();
		Calendar date = Calendar.getInstance();

		long longShareDate = mSharedPreferencesUtil.getLong(shareRoute);
		// A negative stored value is treated as never shared.
		if (longShareDate < 0) {
			return false;
		}

		date.setTimeInMillis(mSharedPreferencesUtil.getLong(shareRoute));

		if (current.get(Calendar.YEAR) == date.get(Calendar.YEAR) && current.get(Calendar.MONTH) == date.get(Calendar.MONTH)
				&& current.get(Calendar.DATE) == date.get(Calendar.DATE)) {
		} else {
			return false;
		}

		return true;
	}

	/**
	 * 获取当前积分
	 * 
	 * @return
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 设置当前积分
	 * 
	 * @param score
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * 查询积分余额
	 */
	public void updateScore() {

		// Errors are ignored, so score keeps its previous value; a null reply is dropped too.
		Map<String, String> map = new HashMap<>();
		map.put("device", "android");

		CommonRequestM.queryPoints(map, new IDataCallBack<Integer>() {
			@Override
			public void onSuccess(Integer object) {
				if(object == null)
					return;
				setScore(object);
				isGetMyScore = true;
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

	/**
	 * 加分主方法
	 * 
	 * @param behavior
	 */
	public void addScoreMain(int behavior) {
		// Requires both a positive uid captured at construction and a current login.
		if (uid <= 0) {
			return;
		}
		if(!UserInfoMannage.hasLogined())
			return;
		
		ScoreAddControlMode scoreControlM = new ScoreAddControlMode();
		scoreControlM.totalCount = 3;
		scoreControlM.requestCount = 0;

		if(scoreControlM.requestCount >= scoreControlM.totalCount){
			return ;
		}
		
		addScore(behavior, scoreControlM);
	}

	/**
	 * 获取加分口令
	 * 
	 * @param behavior
	 */
	private void addScore(final int behavior, final ScoreAddControlMode scoreControlM) {
		if (uid <= 0) {
			return;
		}
		if(!UserInfoMannage.hasLogined())
			return;
		
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("behavior", String.valueOf(behavior));
		maps.put("device", "android");

		CommonRequestM.getInstanse().getPointsToken(maps , new IDataCallBack<String>() {
			@Override
			public void onError(int code, String message) {
				Logger.d(TAG, "网络错误:" + message);
			}

			@Override
			public void onSuccess(String response) {
				Logger.d(TAG, "the success response is:" + response);
				// ret starts at 0 and is used as the default, so a reply with no "ret" field
				// counts as success. A missing "rest" reads as 0, which still posts.
				int ret = 0;
				int rest = 0;//剩余次数
				String antiToken = "";
				try {
					JSONObject jso = new JSONObject(response);
					ret = jso.optInt("ret", ret);
					if (ret == 0) {
						antiToken = jso.optString("token");
						rest = jso.optInt("rest");
					}
				} catch (Exception e) {
					Logger.e(TAG, "json转化错误:" + e.getMessage());
					// Marking a parse failure as -1 means neither branch below runs and nothing is
					// shown.
					ret = -1;
				}

				// Only a parsed reply with ret 0 goes on. A non-negative rest posts; a negative
				// rest shows the out-of-quota toast.
				if (ret == 0 && rest >= 0) {
					postScoreMain(behavior, antiToken);
				} else if (ret == 0) {
					showToast("亲，您的分享获得积分的次数木有了~");
				}
			}
		});
	}

	/**
	 * 加分主方法
	 * 
	 * @param behavior
	 */
	private void postScoreMain(int behavior, String antiToken) {
		// Each new anti-token gets its own retry budget of 3.
		ScoreAddControlMode scoreControlM = new ScoreAddControlMode();
		scoreControlM.totalCount = 3;
		scoreControlM.requestCount = 0;

		postScore(behavior, antiToken, scoreControlM);
	}
	
	/**
	 * 加分提交
	 * 
	 * @param behavior
	 * @param antiToken
	 * @param scoreControlM
	 */
	public void postScore(int behavior, final String antiToken, ScoreAddControlMode scoreControlM) {

		// A null or empty signature drops the claim silently, with no toast or retry.
		String signature = getSignature(behavior, antiToken);

		if (signature == null || signature.equals(""))
			return;

		final int tbehavior = behavior;

		// The same control object is passed into every retry, so requestCount accumulates across
		// resubmissions.
		final ScoreAddControlMode tscoreControlM = scoreControlM;

		HashMap<String, String> maps = new HashMap<String, String>();

		maps.put("device", "android");
		maps.put("behavior", String.valueOf(behavior));
		maps.put("signature", signature);
		maps.put("antiToken", antiToken);

		CommonRequestM.getInstanse().postPointsToken(maps , new IDataCallBack<String>() {
			@Override
			public void onError(int code, String message) {
				Logger.e(TAG, "网络错误:" + message);
			}

			@Override
			public void onSuccess(String response) {
				Logger.d(TAG, "the success response is:" + response);

				try {
					JSONObject jso = new JSONObject(response);

					boolean success = false;
					if (jso.optInt("ret") == 0) {
						// 刷新自己的积分
						int point = jso.optInt("point");
						// The balance refresh is asynchronous; the toast shows the point value
						// from this reply, not the new balance.
						updateScore();

						// 提示分数
						showToast("获得" + point + "积分");
						// 保存分享的日期
						switch (tbehavior) {
						// BEHAVIOR_DOWNLOAD_ALBUM is also 1, so it lands in this case and saves
						// P_SHARE_WX_GROUP. Behaviors with no case, such as 8 or 10, record no
						// share time.
						case BEHAVIOR_WEIXIN_GROUP_SHARE:
							saveShareTime(P_SHARE_WX_GROUP);
							break;
						case BEHAVIOR_SINA_WEIBO_SHARE:
							saveShareTime(P_SHARE_SINA_WB);
							break;
						case BEHAVIOR_QZONE_SHARE:
							saveShareTime(P_SHARE_QZONE);
							break;
						case BEHAVIOR_WEIXIN_FRIEND_INVITE:
						case BEHAVIOR_WEIXIN_GROUP_INVITE:
							saveShareTime(P_INVITE_WX);
							break;
						default:
							break;
						}
						success = true;
					} else {

						// ret -1 shows the server's msg, while any other non-zero ret is only
						// logged. Both still retry below.
						if (jso.optInt("ret") == -1) {
							showToast(jso.optString("msg"));
						} else {// 出错
							Logger.e("ScoreManager", response);
						}
						success = false;
					}

					// 失败
					if (!success) {
						// Resubmits with the same antiToken. Starting from 0 with a total of 3,
						// the sequence runs 0→1→2→3 and then stops, so there are at most 4
						// submissions. A network error or a parse exception does not retry.
						if (tscoreControlM.requestCount < tscoreControlM.totalCount) {
							tscoreControlM.requestCount++;
							postScore(tbehavior, antiToken, tscoreControlM);
						}
					}
				} catch (Exception e) {
					Logger.e(TAG, "json转化错误:" + e.getMessage());
				}

			}
		});
	}

	/**
	 * 获取加分要提交的参数
	 * 
	 * @param behavior
	 * @param antiToken
	 * @return
	 */
	private String getSignature(int behavior, String antiToken) {
		// Returns null when the context, the APK channel or a positive uid is missing, which makes
		// postScore skip the claim. The channel is only checked; the signature covers just
		// antiToken and behavior.
		if (mContext == null)
			return null;
		String channel = DeviceUtil.getChannelInApk(mContext.getApplicationContext());
		if (channel == null || channel.equals(""))
			return null;

		if (uid <= 0) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("antiToken", antiToken);
		map.put("behavior", "" + behavior);

		return EncryptProxy.getCommonSignature(map, true);
	}
	
	/**
	 * 分享成功主入口
	 *
	 * @param behavior
	 */
	public void onShareFinishMain(int behavior){
		//在成功回调系列里处理回调
		ScoreAddControlMode scoreControlM = new ScoreAddControlMode();
		scoreControlM.totalCount = 3;
		scoreControlM.requestCount = 0;
		onShareFinish(behavior , scoreControlM);
		
		// Fires at once, before the earn request replies, and only one time: the callback is
		// cleared after use.
		if(mOnShareSuccessCallBack != null){
			mOnShareSuccessCallBack.onShareSuccess();
			mOnShareSuccessCallBack = null;
		}
	}
	
	private IOnShareSuccessCallBack mOnShareSuccessCallBack;
	/**
	 * 设置分享成功后回调
	 * @param shareSuccessCallBack
	 */
	public void setOnShareSuccessCallback(IOnShareSuccessCallBack shareSuccessCallBack){
		// Holds a single callback, so each call replaces the previous one.
		mOnShareSuccessCallBack = shareSuccessCallBack;
	}
	
	/**
	 * totalCount is the retry limit and requestCount is the number of retries used so far; only
	 * postScore reads them.
	 */
	private class ScoreAddControlMode{
		int totalCount;
		int requestCount;
	}

	/**
	 * 分享成功后行为
	 * @param behavior
	 * @param scoreControlM
	 */
	public void onShareFinish(final int behavior, final ScoreAddControlMode scoreControlM) {
		HashMap<String , String> maps = new HashMap<String , String>();
		maps.put("device", "android");
		// The reply is expected to carry a field named by the behavior code. For example, behavior
		// 3 is read as optInt("3"), and a value above 0 starts addScoreMain.
		maps.put("behaviors", behavior + "");

		CommonRequestM.getInstanse().earnPoints(maps, new IDataCallBack<String>() {
			@Override
			public void onSuccess(final String result) {
				Logger.d(TAG, "获取积分信息等：" + result);
				try {
					JSONObject jso = new JSONObject(result);
					int ret = jso.optInt("ret");
					if (ret == 0) {
						if (jso.optInt(behavior + "") > 0) {
							addScoreMain(behavior);
						}
					} else {
						showToast(jso.optString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(int code, String message) {
				// A network error shows the raw error message as a toast.
				showToast(message);
			}
		});
	}
	
	/**
	 * 展示图片toast
	 *
	 */
	public class ImageToast extends Toast {
		
		ImageView mImgShow ;
		TextView mtextViewShow;

		public ImageToast(Context context) {
			super(context);
			init(context);
		}

		/**
		 * Inflates the toast layout, fills the screen with Gravity.FILL and uses the long
		 * duration.
		 */
		private void init(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View rootView = inflater.inflate(R.layout.host_my_score_image_toast, null);
			mImgShow = (ImageView) rootView.findViewById(R.id.iv_toast_img);
			mtextViewShow = (TextView) rootView.findViewById(R.id.iv_toast_textview);
			setView(rootView);
			setGravity(Gravity.FILL, 0, 0);
			setDuration(Toast.LENGTH_LONG);
		}

		/**
		 * Shows and cancels the toast passed in, not this instance.
		 */
		public void show(Toast toast, String text, int times) {
			
			if (TextUtils.isEmpty(text)) {
				text = "";
			}
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(0xf8, 0x64, 0x42));	
			mtextViewShow.setText(text);	
			String showText = "分享成功， " + text + " 积分";
			SpannableString sp=new SpannableString(showText);
			// The prefix "分享成功， " is 6 characters, so the span covers exactly the inserted text.
			// For example, text "5" colours the range [6, 7).
			sp.setSpan(colorSpan, 6, 6+text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtextViewShow.setText(sp);
			
			// Calls show at 0 ms and then every 3500 ms until cancelTimer fires. For example, with
			// times = 7000 it shows at 0 and 3500 before cancelling.
			final Timer toastTimer = new Timer();
			toastTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					toast.show();
				}
			}, 0, 3500);

			final Timer cancelTimer = new Timer();
			// After times ms, cancels the toast and both timers, which ends the repeating show.
			cancelTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					toast.cancel();
					toastTimer.cancel();
					cancelTimer.cancel();
				}
			}, times);
		}

	}
	
	/**
	 * Does nothing when there is no context. It is called from network callbacks to show short
	 * messages.
	 */
	public void showToast(String msg){
		if(mContext != null)
			ToastCompat.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * onShareFinishMain invokes this callback once, then clears it.
	 */
	public interface IOnShareSuccessCallBack{
		public void onShareSuccess();
	}
	
	public interface IOnCustomShareSuccessCallBack{
		public void onCustomShareSuccess();
	}
	
}
