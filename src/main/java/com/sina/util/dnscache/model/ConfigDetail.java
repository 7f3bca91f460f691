/*
 * Holds DNS cache configuration as public mutable fields with defaults. Nearly every setting,
 * including intervals and counts, is kept as a string. Server API lists, supported domains and
 * per-domain details use collections that start empty, so they can be filled without null checks.
 * toString renders most fields for logging.
 */
package com.sina.util.dnscache.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every field is public and has no validation, so any value assigned from outside is kept as
 * given.
 */
public class ConfigDetail {

	//版本
	public String VERSION = "default";
	
	/**
	 * 本地保留的ip数量上限
	 */
	public String DOMAIN_MAX_IP_NUMBER = "3";
	
	// ------------------------------解析服务器配置---------------------------
	public String IS_UDPDNS_SERVER = "";
	/**
	 * The server flags and API strings in this block default to an empty string rather than to a
	 * yes or no value.
	 */
	public String UDPDNS_SERVER_API = "";

	// ------------------------------log配置---------------------------------
	public String HTTPDNS_LOG_SAMPLE_RATE = "50";
	/**
	 * HTTPDNS开关
	 */
	public String HTTPDNS_SWITCH = "";

	// ------------------------------定时任务间隔 ---------------------------------
	/**
	 * 测速任务间隔
	 */
	public String SCHEDULE_SPEED_INTERVAL = "3600000";
	/**
	 * 两次上报日志的时间间隔
	 */
	public String SCHEDULE_LOG_INTERVAL = "3600000";
	/**
	 * 定时任务刷新间隔
	 */
	public String SCHEDULE_TIMER_INTERVAL = "3600000";
	/**
	 * ip在本地存储的超时时间
	 */
	public String IP_OVERDUE_DELAY = "3600000";

	/**
	 * 检测IP是否为HttpDnsServer发出(适用于独立服务器)
	 */
	public String IS_MY_HTTP_SERVER = "";

	/**
	 * 自家服务器api地址（多个）
	 */
	public ArrayList<String> HTTPDNS_SERVER_API = new ArrayList<String>();

	// ------------------------------DNSPOD 服务器配置---------------------------
	public String IS_DNSPOD_SERVER = "";
	/**
	 * Empty by default like the flag above it, so a configuration that never sets it leaves ""
	 * here.
	 */
	public String DNSPOD_SERVER_API = "";
	/**
	 * Unlike the empty-string defaults around them, DNSPOD_ID and DNSPOD_KEY default to null,
	 * which toString prints as 'null'.
	 */
	public String DNSPOD_ID = null;
	public String DNSPOD_KEY = null;


	// ------------------------------插件配置---------------------------
	public String IS_SORT = "";
	/**
	 * Unlike the empty switches above, these plugin settings have non-empty defaults, so a
	 * configuration that omits them still leaves numeric text in place.
	 */
	public String SPEEDTEST_PLUGIN_NUM = "30";
	public String PRIORITY_PLUGIN_NUM = "60";
	public String SUCCESSNUM_PLUGIN_NUM = "10";
	public String ERRNUM_PLUGIN_NUM = "10";
	public String SUCCESSTIME_PLUGIN_NUM = "10";

	/**
	 * 支持的域名列表
	 */
	public ArrayList<String> DOMAIN_SUPPORT_LIST = new ArrayList<String>();

	/**
	 * 域名对应的配置详情
	 */
	public Map<String, DomainDetail> DOMAIN_DETAILS = new HashMap<String, DomainDetail>();

	/**
	 * 域名对应的PCDN标志
	 */
	public Map<String, String> PCDN_MAP = new HashMap<String, String>();

	/**
	 * These five carry non-empty string defaults. ERROR_LOG_SWITCH starts at "1" and
	 * SPEED_TEST_SWITCH at "0", so the two switches begin in opposite states.
	 */
	public String IP_CHECK_RETRY_INTERVAL = "300000";
	public String ERROR_LOG_SWITCH = "1";
	public String RETRY_IP_NUMBER = "1";
	public String SPEED_TEST_SWITCH = "0";
	public String RETRY_COUNT_PER_REQUEST = "1";

	/**
	 * Has no default and stays null until assigned; toString shows it as 'null'.
	 */
	public String LOSE_CON_INIT_DUR;

	//日志打包间隔
	public String LOG_COMPRESS_TIMER;

    /**
     * PCDN_MAP and LOG_COMPRESS_TIMER are not included here, and a new field appears in the output
     * only if it is added to this method.
     */
    @Override
    public String toString() {
        return "ConfigDetail{" +
                "VERSION='" + VERSION + '\'' +
                ", DOMAIN_MAX_IP_NUMBER='" + DOMAIN_MAX_IP_NUMBER + '\'' +
                ", IS_UDPDNS_SERVER='" + IS_UDPDNS_SERVER + '\'' +
                ", UDPDNS_SERVER_API='" + UDPDNS_SERVER_API + '\'' +
                ", HTTPDNS_LOG_SAMPLE_RATE='" + HTTPDNS_LOG_SAMPLE_RATE + '\'' +
                ", HTTPDNS_SWITCH='" + HTTPDNS_SWITCH + '\'' +
                ", SCHEDULE_SPEED_INTERVAL='" + SCHEDULE_SPEED_INTERVAL + '\'' +
                ", SCHEDULE_LOG_INTERVAL='" + SCHEDULE_LOG_INTERVAL + '\'' +
                ", SCHEDULE_TIMER_INTERVAL='" + SCHEDULE_TIMER_INTERVAL + '\'' +
                ", IP_OVERDUE_DELAY='" + IP_OVERDUE_DELAY + '\'' +
                ", IS_MY_HTTP_SERVER='" + IS_MY_HTTP_SERVER + '\'' +
                ", HTTPDNS_SERVER_API=" + HTTPDNS_SERVER_API +
                ", IS_DNSPOD_SERVER='" + IS_DNSPOD_SERVER + '\'' +
                ", DNSPOD_SERVER_API='" + DNSPOD_SERVER_API + '\'' +
                ", DNSPOD_ID='" + DNSPOD_ID + '\'' +
                ", DNSPOD_KEY='" + DNSPOD_KEY + '\'' +
                ", IS_SORT='" + IS_SORT + '\'' +
                ", SPEEDTEST_PLUGIN_NUM='" + SPEEDTEST_PLUGIN_NUM + '\'' +
                ", PRIORITY_PLUGIN_NUM='" + PRIORITY_PLUGIN_NUM + '\'' +
                ", SUCCESSNUM_PLUGIN_NUM='" + SUCCESSNUM_PLUGIN_NUM + '\'' +
                ", ERRNUM_PLUGIN_NUM='" + ERRNUM_PLUGIN_NUM + '\'' +
                ", SUCCESSTIME_PLUGIN_NUM='" + SUCCESSTIME_PLUGIN_NUM + '\'' +
                ", DOMAIN_SUPPORT_LIST=" + DOMAIN_SUPPORT_LIST +
                ", DOMAIN_DETAILS=" + DOMAIN_DETAILS +
                ", IP_CHECK_RETRY_INTERVAL='" + IP_CHECK_RETRY_INTERVAL + '\'' +
                ", ERROR_LOG_SWITCH='" + ERROR_LOG_SWITCH + '\'' +
                ", RETRY_IP_NUMBER='" + RETRY_IP_NUMBER + '\'' +
                ", SPEED_TEST_SWITCH='" + SPEED_TEST_SWITCH + '\'' +
                ", RETRY_COUNT_PER_REQUEST='" + RETRY_COUNT_PER_REQUEST + '\'' +
                ", LOSE_CON_INIT_DUR='" + LOSE_CON_INIT_DUR + '\'' +
                '}';
    }
}
