/*
 * Holds the server endpoint URLs, two shared preference key names and a few app IDs for the SDK.
 * Every endpoint URL is BASE_URL with a suffix appended, mostly either the query-routed form
 * "/?ct=<controller>&ac=<action>" or a path under "/mobile/", so moving the server means changing
 * one value. The final URL fields are Strings built only from constant expressions, so Java
 * inlines them into the classes that use them, and those classes must be recompiled after an edit
 * here. The five non-final fields are the exception: they are plain mutable statics, read at the
 * moment of use by other classes such as the WeChat entry activity.
 */
package com.telrotia.hssdk;

public class Constant {
    /**
     * Has no trailing slash, so each suffix below supplies its own leading separator where one is
     * wanted.
     */
    public static final String BASE_URL = "https://www.game-sdk.example";
    public static final String LOGIN_BTN = BASE_URL + "/mobile/activation/getLoginBtn";
    public static final String GETLBLIST = BASE_URL + "/mobile/AppGame/getLbList";
    /**
     * Both ct and ac sit in the query string, so any extra parameters a caller appends to this
     * kind of URL must start with "&", not "?".
     */
    public static final String RECEIVELB = BASE_URL + "/?ct=azlb&ac=receiveLb";
    public static final String GETMONEY = BASE_URL + "/?ct=azmember&ac=getMoney";
    public static final String BINDPHONE = BASE_URL + "/?ct=azmember&ac=bindPhone";
    public static final String BINDPHONESENDCODE = BASE_URL + "/?ct=azmember&ac=bindPhoneSendCode";
	
	/**
	 * Distinct from BINDPHONESENDCODE: the action name matches, but this one lives under the
	 * /mobile/ path with controller sendCode, so the two reach different server routes.
	 */
	public static final String BINDPHONESENDANYCODE = BASE_URL+"/mobile/?ct=sendCode&ac=bindPhoneSendCode";
    public static final String SENDMOBILECODE = BASE_URL + "/mobile/?ct=sendCode&ac=sendMobileCode";
    public static final String MOBILEEDITPASSWD = BASE_URL + "/?ct=azservice&ac=mobileEditPasswd";
    public static final String MOBILEEDITPASSWDSENDCODE = BASE_URL + "/?ct=azservice&ac=mobileEditPasswdSendCode";
    public static final String CHECKCODE = BASE_URL + "/mobile/?ct=captcha&ac=checkCode";
    public static final String GETCUSTOMERSERVICE = BASE_URL + "/?ct=azgame&ac=getCustomerService";
    public static final String GETWALLETDETAILLIST = BASE_URL + "/?ct=azmember&ac=getWalletDetailList";
    public static final String GETWALLETLIST = BASE_URL + "/?ct=azmember&ac=getWalletList";
    public static final String EXCHANGE = BASE_URL + "/?ct=azmember&ac=exchange";
    public static final String WITHDRAW = BASE_URL + "/?ct=azmember&ac=withdraw";
	public static final String WITHDRAWTOCANCEL = BASE_URL+"/?ct=azmember&ac=withdrawToCancel";
    public static final String BINDALIPAYSENDCOD = BASE_URL + "/?ct=azmember&ac=bindAlipaySendCode";
    public static final String BINDALIPAY = BASE_URL + "/?ct=azmember&ac=bindAlipay";
    public static final String EDITBINDALIPAY = BASE_URL + "/?ct=azmember&ac=editBindAlipay";
    public static final String GETUSERBINDALIPAYINFO = BASE_URL + "/?ct=azmember&ac=getUserBindAlipayInfo";
    public static final String GETGAMEALL = BASE_URL + "/?ct=azservice&ac=getGameAll";
    public static final String SVIP = BASE_URL + "/?ct=azmember&ac=getVipStatus";
    public static final String LY = BASE_URL + "/mobile/feedback/add";
    public static final String GETGAMELOGININFO = BASE_URL + "/mobile/appGame/getGameLoginInfo";
    public static final String MYINTEGRALGOODSLIST =BASE_URL+ "/?ct=azmember&ac=myIntegralGoodsList";
    /**
     * Carries only the controller parameter, unlike CHECKCODE, which adds ac=checkCode to the same
     * route.
     */
    public static final String CAPTCHA = BASE_URL + "/mobile/?ct=captcha";
    public static final String OPERAORDER = BASE_URL + "/?ct=azmember&ac=operaOrder";
    public static final String SDKCALLBACK = BASE_URL + "/mobile/?ct=tracks&ac=sdkCallback";
    public static final String ACTIVATION = BASE_URL + "/mobile/activation/index";
    public static final String WITHDRAWTOCOIN = BASE_URL + "/?ct=azmember&ac=withdrawToCoin";
    public static final String EXCHANGEGOODS = BASE_URL + "/?ct=shop&ac=exchangeGoods";
    public static final String GETIDCARDCONFIGBYAPP = BASE_URL + "/mobile/index/getIdCardConfigByApp";
    public static final String GETUSERREALNAMEANDIDCARD = BASE_URL + "/?ct=azmember&ac=getUserRealNameAndIdcard";
    public static final String BINDIDCARD = BASE_URL + "/mobile/index/bindIdCard";
    public static final String UPLOADBASE64IMG = BASE_URL + "/?ct=azossuploadfile&ac=uploadBase64Img";
    public static final String DOADDACCOUNT = BASE_URL + "/mobile/feedback/doAddAccount";
    public static final String JUDGEPAYSTATUS = BASE_URL + "/mobile/index/judgePayStatus";
	public static final String bindId = BASE_URL + "/?ct=azmember&ac=bindId";
	public static final String ANY_LOGIN = BASE_URL + "/mobile/login/anyLogin";
	public static final String BINS_PHONE_ACCOUNT = BASE_URL + "/mobile/any/bindPhoneAccount";
	public static final String CHECK_ORDER = BASE_URL + "/mobile/Tracks/youkuOrder";
	public static final String GET_MEMBER_INFO =  BASE_URL+"/?ct=azmember&ac=getMemberInfo";
	public static final String RECEIVECDKCARDS = BASE_URL+"/?ct=azmember&ac=receiveCDKCards";
	public static final String MYACTIVITYTICKETLIST = BASE_URL+"/?ct=azmember&ac=myActivityTicketList";
	public static final String GETGAMEALLBYUID = BASE_URL+"?ct=azmember&ac=getGameAllByUid";

	public static final String thirdLogin = BASE_URL+ "/mobile/appGame/thirdLogin";

	public static final String mobileReg = BASE_URL + "/mobile/appGame/mobileReg";
	public static final String PAY_LIST = BASE_URL + "/mobile/appGame/getPaymentList";

	public static final String GETNOWACTIVITYINFO = BASE_URL+"/mobile/AppGame/getNowActivityInfo";
	public static final String GETNEWSPAGELIST = BASE_URL+"/mobile/appGame/getNewsPageList";
	public static final String GETNEWREGACTICONTIPS = BASE_URL+"/mobile/appGame/getNewRegActIconTips";
	public static final String GETNEWREGACTPRIZETIPS = BASE_URL+"/mobile/appGame/getNewRegActPrizeTips";
	public static final String UPDATE_URL = BASE_URL + "/mobile/appGame/getLatestVersion";

	public static final String getOnlineServiceConfigMobile = BASE_URL+"/?ct=azservice&ac=getOnlineServiceConfigMobile";
	public static final String reportUserRoleInfo = BASE_URL+"/mobile/role/reportUserRoleInfo";


	/**
	 * Unlike the URLs, these five fields are not final and hold per-app credentials that must be
	 * assigned before any code that reads them runs. HSWXEntryActivity reads WX_APP_ID when it
	 * creates its WeChat API, and reads both WX_APP_ID and WX_APP_SECRET when it exchanges the
	 * login code.
	 */
	public static String GDTID = "";
	public static String GDTKEY = "";
	public static String QQ_APP_ID = "";
	public static String WX_APP_ID = "";
	public static String WX_APP_SECRET = "";


	public static final String GETNOIDCARDALERTTIME = BASE_URL+"/mobile/index/getNoIdCardAlertTime";

	/**
	 * These are preference key names, not URLs: HSUserInfo.save reads IS_ANOYMITY as a boolean
	 * through SPUtils to decide whether to skip the bind-phone check.
	 */
	public final static String IS_ANOYMITY = "isAnonymity";//是否是匿名登录
	public final static String IS_ANOYMITY_TIME = "isAnonymityTime";//匿名登录的时间


	/**
	 * Written with the qualified Constant.BASE_URL, which is the same field as the bare BASE_URL
	 * used elsewhere in this class.
	 */
	public static final String getAopWap = Constant.BASE_URL +"/mobile/appGame/alipayWapPay";

	public static final String wxWapPay =  BASE_URL + "/mobile/appGame/wxWapPay";

	public static final String coinPay =  BASE_URL + "/mobile/appGame/coinPay";
	public static final String doAddPay = BASE_URL + "/mobile/feedback/doAddPay";

	public static final String mobileLogin = BASE_URL + "/mobile/appGame/mobileLogin";
	public static final String oneClickLogin = BASE_URL + "/mobile/appGame/oneClickLogin";


}
