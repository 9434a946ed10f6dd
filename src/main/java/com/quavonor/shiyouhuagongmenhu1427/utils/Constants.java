/*
 * Global settings and login state kept in static fields, which screens across the app read and
 * write. admin_url and session_id shape request addresses. The tests reset admin_url, session_id
 * and Template before each run.
 */
package com.quavonor.shiyouhuagongmenhu1427.utils;

/**
 * 全局常量与运行时共享状态
 * 
 */
public class Constants {
	/** 后台地址，以 / 结尾 */
	public static String admin_url = "http://localhost:8080/";
	/** 支付宝网页支付地址前缀，此类地址不带 session_id */
	public static final String alipay = "https://mapi.alipay.com/";
	/** 密保问题，下标即 question_id，与注册页顺序一致 */
	public static final String secretQuestions[] = {"您的出生地是？","您父亲的生日是？","您父亲的名字是？"
			,"您母亲的名字是？","您母亲的生日是？","您初中班主任的名字是？","您的姓名是？","您的生日是？","您的身份证号是？","您配偶的生日是？","您的学号（或工号）是？"};

	/** 登录状态，未登录为 null */
	public static String session_id;
	/**
	 * Filled in on login along with session_id. The side menu shows userName and loads userImgurl
	 * as the avatar.
	 */
	public static String userid;
	public static String userName;
	public static String userImgurl;

	/** 主界面模板与样式 */
	public static int Template = 1;
	public static int MenuEffect;

	/** 第三方平台 */
	public static String WxAppId;
	public static String WxAppSecret;
	public static String QQAppId;
	public static String QQAppSecret;

	/** 广点通广告 */
	public static String GDTAppId;
	public static String GDTPosId;

	/** 微信支付 */
	public static String APP_ID;
	public static String MCH_ID;
	public static String API_KEY;

	/** 支付宝 */
	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;
	public static String RSA_PUBLIC;
}
