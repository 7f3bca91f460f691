/*
 * Builds server URLs per development environment: hosts are rewritten to carry an environment
 * prefix, and login URLs are looked up from a table filled by setUrlForLogin. getCurrEnvironName
 * maps environment 1 to no prefix, 4 to "test" and 6 to "uat".
 */
package com.ximalaya.ting.android.liveim.lib.http;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ximalaya.ting.android.liveim.lib.IMLiveDevelopeEnviromentConstants;

public class ChatRoomUrlConstants {
	private static final String DEFAULT_SERVER_ADDRESS = "http://live.vendor.example/";

	private static final SparseArray<String> sEnvironmentUrlMap = new SparseArray<String>();

	public static String getLiveServerHost() {
		String serverHost = DEFAULT_SERVER_ADDRESS;

		return chooseEnvironmentUrl(serverHost);
	}

	/**
	 * Environment 1 and empty input return unchanged. Otherwise the environment name is inserted
	 * before the second-to-last host label: with "test", host "b.com" becomes "test.b.com" and
	 * "a.b.com" becomes "a.test.b.com". A one-label or unparsable host leaves the URL unchanged.
	 */
	public static String chooseEnvironmentUrl(String formalEnvironmentUrl) {
		String environmentUrl = formalEnvironmentUrl;

		if (1 == IMLiveDevelopeEnviromentConstants.getDevelopEnvironment()) {
			// 正式环境
			return environmentUrl;
		}

		if (TextUtils.isEmpty(environmentUrl)) {
			return environmentUrl;
		}

		String[] arrayDomain = null;
		String host = null;

		try {
			Uri uri = Uri.parse(environmentUrl);
			host = uri.getHost();
			arrayDomain = host.split("\\.");
		}catch (Exception e) {
			e.printStackTrace();
		}

		if (null != arrayDomain) {
			if (2 == arrayDomain.length) {
				environmentUrl = environmentUrl.replaceFirst(host, getCurrEnvironName() + "." + host);
			}else if (3 <= arrayDomain.length) {
				String originNickName = arrayDomain[arrayDomain.length - 2];
				String newNickName = getCurrEnvironName() + "." + originNickName;
				arrayDomain[arrayDomain.length - 2] = newNickName;
				String newHost = TextUtils.join(".", arrayDomain);
				environmentUrl = environmentUrl.replaceFirst(host, newHost);
			}
		}


		return environmentUrl;
	}

	public static String getCurrEnvironName() {
		String name = "";
		if (1 == IMLiveDevelopeEnviromentConstants.getDevelopEnvironment()) {
			// 正式环境
			name = "";
		}else if (4 == IMLiveDevelopeEnviromentConstants.getDevelopEnvironment()) {
			// 测试环境
			name = "test";
		}else if (6 == IMLiveDevelopeEnviromentConstants.getDevelopEnvironment()) {
			// uat
			name = "uat";
		}
		return name;
	}


	public static String getRequestChatRoomLoginInfoUrl() {
		return getLiveServerHost() + "room_login";
	}

	public static String getLoginUrl() {
		// Read directly from the table, not through chooseEnvironmentUrl; only environments 1 and
		// 4 are ever stored, so any other environment throws here.
		String url = sEnvironmentUrlMap.get(IMLiveDevelopeEnviromentConstants.getDevelopEnvironment());
		if (TextUtils.isEmpty(url)) {
			throw new IllegalStateException("You must set login url by IChatMessageService.urlForLogin() !");
		}
		return url;
	}

	/**
	 * Each call overwrites both entries; keys 1 and 4 match the formal and test ids used by
	 * getCurrEnvironName.
	 */
	public static void setUrlForLogin(final String formalEnvironmentUrl, final String testEnvironmentUrl) {
		final int formalEnviroment = 1;
		final int testEnviroment = 4;
		sEnvironmentUrlMap.put(formalEnviroment, formalEnvironmentUrl);
		sEnvironmentUrlMap.put(testEnviroment, testEnvironmentUrl);
	}
}
