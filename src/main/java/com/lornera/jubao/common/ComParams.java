/*
 * Holds the app-wide constants as static members, extending the library's shared constant class.
 * These are path fragments, key names, intent extra names, parallel bank arrays, language codes,
 * result codes and integer "from" codes that tell a screen where it was opened from. It has no
 * methods or instance state.
 */
package com.lornera.jubao.common;

import com.lornera.elementlib.common.ElementComParams;
import com.lornera.jubao.R;

/**
 * 全局公共参数类
 */
public class ComParams extends ElementComParams {

	/**
	 * 本地文件相关参数
	 */
	public static final String IMAGE_FILE_PATH = "/jbw/img/";
	/**
	 * Both path values start and end with a slash, so a root directory can go in front and a file
	 * name straight after, with no extra separator.
	 */
	public static final String PDF_FILE_PATH = "/jbw/pdf/";
	
	/**
	 * 全局共享参数名定义
	 */
	public static final String SP_MAIN_CONFIG = "SP_MAIN_CONFIG";
	/**
	 * Each SP_ constant is a key name, and its value equals the constant's own name except for
	 * SP_MAIN_CACHE_BANNER. Renaming the Java constant is harmless, but changing a value makes a
	 * new key that no longer matches data written under the old one.
	 */
	public static final String SP_MAIN_UPDATE = "SP_MAIN_UPDATE";
	public static final String SP_MAIN_SPLASH_URL = "SP_MAIN_SPLASH_URL";
	public static final String SP_MAIN_USERNAME_JM = "SP_MAIN_USERNAME_JM";
	public static final String SP_MAIN_FROM = "SP_MAIN_FROM";
	public static final String SP_MAIN_CACHE_NOTICE_LIST = "SP_MAIN_CACHE_NOTICE_LIST";
	public static final String SP_MAIN_CACHE_HOME_DATA = "SP_MAIN_CACHE_HOME_DATA";
	public static final String SP_MAIN_CACHE_USER_INFO = "SP_MAIN_CACHE_USER_INFO";
	public static final String SP_MAIN_CACHE_NOTE_RECORD = "SP_MAIN_CACHE_NOTE_RECORD";
	public static final String SP_MAIN_CACHE_NOTE_JY = "SP_MAIN_CACHE_NOTE_JY";
	/**
	 * The value here does not repeat the constant's name, so any search for the stored key must
	 * use "SP_MAIN_BANNER_JSON".
	 */
	public static final String SP_MAIN_CACHE_BANNER = "SP_MAIN_BANNER_JSON";
	public static final String SP_MAIN_CACHE_BIND_BANKS = "SP_MAIN_CACHE_BIND_BANKS";
	public static final String SP_MAIN_CACHE_MY_INVITE = "SP_MAIN_CACHE_MY_INVITE";
	public static final String SP_MAIN_LAST_VERIFY_TIME = "SP_MAIN_LAST_VERIFY_TIME"; // 最后一次验证码的发送时间
	public static final String SP_MAIN_CACHE_INVESTMENT_LIST_PERIOD = "SP_MAIN_CACHE_INVESTMENT_LIST_PERIOD"; // 定期类型投资订单列表
	public static final String SP_MAIN_CACHE_INVESTMENT_LIST_FUND = "SP_MAIN_CACHE_INVESTMENT_LIST_FUND"; // 基金类型投资订单列表
	public static final String SP_MAIN_CACHE_INCOME_LIST = "SP_MAIN_CACHE_INCOME_LIST";
	/**
	 * The _0, _1 and _2 suffixes make three separate keys alongside the unsuffixed
	 * SP_MAIN_CACHE_INCOME_LIST. No two of them share a value.
	 */
	public static final String SP_MAIN_CACHE_INCOME_LIST_0 = "SP_MAIN_CACHE_INCOME_LIST_0";
	public static final String SP_MAIN_CACHE_INCOME_LIST_1 = "SP_MAIN_CACHE_INCOME_LIST_1";
	public static final String SP_MAIN_CACHE_INCOME_LIST_2 = "SP_MAIN_CACHE_INCOME_LIST_2";
	public static final String SP_MAIN_GESTURE_PASSWORD = "SP_MAIN_GESTURE_PASSWORD";
	public static final String SP_MAIN_GESTURE_PASSWORD_ERROR_INFO = "SP_MAIN_GESTURE_PASSWORD_ERROR_INFO";
	public static final String SP_MAIN_CACHE_FUND_LIST = "SP_MAIN_CACHE_FUND_LIST";
	public static final String SP_MAIN_CACHE_JIJIN_0 = "SP_MAIN_CACHE_JIJIN_0";
	public static final String SP_MAIN_CACHE_JIJIN_1 = "SP_MAIN_CACHE_JIJIN_1";
	public static final String SP_MAIN_CACHE_INSURE = "SP_MAIN_CACHE_INSURE";
	public static final String SP_MAIN_XJ_DATA= "SP_MAIN_XJ_DATA";
	public static final String SP_MAIN_HOME_GUIDE = "SP_MAIN_HOME_GUIDE"; // 首页引导图
	public static final String SP_MAIN_LAST_GUIDE_CODE = "SP_MAIN_LAST_GUIDE_CODE"; // 引导图号
	public static final String SP_MAIN_CHOICEST_JSON = "SP_MAIN_CHOICEST_JSON";
	public static final String SP_MAIN_HX_CODE = "SP_MAIN_HX_CODE";		//环信密码
	public static final String SP_MAIN_REMEMBER_MOBILE = "SP_MAIN_REMEMBER_MOBILE";
	public static final String SP_MAIN_ACCOUNT_JSON = "SP_MAIN_ACCOUNT_JSON";
	public static final String SP_MAIN_DONE_EIQ = "SP_MAIN_DONE_EIQ"; //风险评估
	public static final String SP_MAIN_CURRENT_LANG = "SP_MAIN_CURRENT_LANG"; //当前语言类型
	public static final String SP_MAIN_CURRENT_ORDER_ID = "SP_MAIN_CURRENT_ORDER_ID";
	
	//玖宝币变化信息
	public static final String SP_MAIN_JUBAO_GOLD_CHANGE_INFO = "SP_MAIN_JUBAO_GOLD_CHANGE_INFO";
	public static final String SP_MAIN_NEED_GESTURE_PASSWORD = "SP_MAIN_NEED_GESTURE_PASSWORD";
	
	
	/**
	 * 安全键盘
	 */
	public static final String VERIFY_CODE = "YOUR_VERIFY_CODE";
	
	/**
     * Intent传参数的key
     */
	public static final String KEY_TITLE = "KEY_TITLE";
	/**
	 * Every KEY_ constant is an extra name whose value equals its own name. The sender and the
	 * receiver must use the same constant, or the receiver reads nothing under that name.
	 */
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_FEATURE = "KEY_FEATURE";
	public static final String KEY_FUND_TYPE = "KEY_FUND_TYPE";
	public static final String KEY_START_TIME = "KEY_START_TIME";
	public static final String KEY_TIME = "KEY_TIME";
	public static final String KEY_END_TIME = "KEY_END_TIME";
	
	public static final String KEY_FLAG = "KEY_FLAG";
	public static final String KEY_MIN = "KEY_MIN";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_MONEY = "KEY_MONEY";
	public static final String KEY_INFO = "KEY_INFO";
	public static final String KEY_NAME = "KEY_NAME";
	public static final String KEY_EN = "KEY_EN";
	public static final String KEY_PRODUCT_ID = "KEY_PRODUCT_ID";
	public static final String KEY_PROJECT_ID = "KEY_PROJECT_ID";
	public static final String KEY_IMAGE = "KEY_IMAGE";
	public static final String KEY_PRICE = "KEY_PRICE";
	public static final String KEY_CLAIM = "KEY_CLAIM";
	public static final String KEY_FROM = "KEY_FROM";
	public static final String KEY_ORDER_ID = "KEY_ORDER_ID";
	//是否为重新绑定银行卡字段
	public static final String KEY_BIND_CARD_ID = "KEY_BIND_CARD_ID";
	
	/**
	 * 银行名称
	 */
	public static String[] bankName = new String[] { "我的钱包", "中国农业银行", "中国建设银行" };
	
	/**
	 * bankLogo is parallel to bankName: index i in both arrays describes the same entry, and each
	 * has three elements. Adding, removing or reordering an entry in one array without the other
	 * shows the wrong logo, or indexes past the shorter array. Neither array is final, so any code
	 * can replace or edit them at runtime.
	 */
	public static int[] bankLogo = new int[] { R.drawable.icon_my_wallet, R.drawable.icon_abc_bank, R.drawable.icon_jianshe_logo };
	
	public static final String KEY_BANK = "KEY_BANK";
	public static final String KEY_BANK_POINT = "KEY_BANK_POINT";
	public static final String KEY_RANK_SN = "KEY_RANK_SN";
	public static final String KEY_GUIDE = "KEY_GUIDE";
	public static final String KEY_CODE = "KEY_CODE";
	public static final String KEY_RULE = "KEY_RULE";
	public static final String KEY_NEED_BACK = "KEY_NEED_BACK";
	public static final String KEY_PRICE_CONFIG = "KEY_PRICE_CONFIG";
	/**
	 * 选择投资期限传入的数据sku
	 */
	public static final String KEY_SKU = "KEY_SKU";
	/**
	 * 选择投资期限传入的数据product_price_conf
	 */
	public static final String KEY_CODE_OPTIONS = "KEY_CODE_OPTIONS";
	
	/**
	 * 保险传参   
	 * 卡号
	 * 生日
	 * 性别
	 */
	public static final String KEY_BIRTHDAY = "KEY_BIRTHDAY";
	public static final String KEY_SEX = "KEY_SEX";
	public static final String KEY_CARD_NUM = "KEY_CARD_NUM";
	public static final String KEY_AUTO_LOG = "KEY_AUTO_LOG";
	
	public static final String KEY_BENEFITS = "KEY_BENEFITS";
	public static final String KEY_GESTURE_FROM = "KEY_GESTURE_FROM";
	
	
	public static final String KEY_MOBILE = "KEY_MOBILE";
	public static final String KEY_EMAIL = "KEY_EMAIL";
	public static final String KEY_ADDRESS = "KEY_ADDRESS";
	public static final String KEY_ID_TYPE = "KEY_ID_TYPE";
	public static final String KEY_GUESS_INFO = "KEY_GUESS_INFO";
	public static final String KEY_COUPON_CODE = "KEY_COUPON_CODE";
	public static final String KEY_OID_PAYBILL = "KEY_OID_PAYBILL";
	public static final String KEY_FILE_PATH = "KEY_FILE_PATH";
	public static final String KEY_INSURE_INDEX = "KEY_INSURE_INDEX";
	public static final String KEY_PROVINCE = "KEY_PROVINCE";
	public static final String KEY_CITY = "KEY_CITY";
	public static final String KEY_INTRO = "KEY_INTRO";
	
    /**
     * 语言类型
     */
    public static final int LANG_CHINESE = 0;
    /**
     * The two language codes are 0 and 1. Code that switches on them only handles those two
     * values.
     */
    public static final int LANG_ENGLISH = 1;
	
	
	public static final String MER_ID = "YOUR_MERCHANT_ID";
	public static final String RECEIVER_ACCOUNT = "YOUR_RECEIVER_ACCOUNT";
	public static final String mMode = "00";
	/**
	 * 100 and 101 are different from each other and from Activity's built-in results (-1 for OK, 0
	 * for canceled), so a result handler can tell all four apart.
	 */
	public static final int RESULT_ERROR = 100;//用于银行操作时异常
	public static final int RESULT_TO_INCOME = 101;
	
	/**
	 * 微信支付APP_ID
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**跳转页面时候的获取交易密码的值*/
	public static final int FROM_FORGET = 0;//忘记密码
	/**
	 * Every FROM_ constant in this class, across both groups, has a different value. So an int
	 * received as a from-code matches at most one of them.
	 */
	public static final int FROM_MORE = 1;//交易密码管理
	public static final int FROM_REGISTER = 2;//注册页面
	public static final int FROM_INSURE = 3;//保险
	public static final int FROM_PURSE = 4;//钱包
	public static final int FROM_MAIN = 5;//首页
	public static final int FROM_PAY = 6;
	public static final int FROM_RESERVATION = 7;
	/**
	 * The trade-password variant is 122, not 13; 13 is already taken by FROM_GESTURET.
	 */
	public static final int FROM_EDIT = 12;//登陆密码
	public static final int FROM_EDIT_1 = 122;//交易密码
	public static final int FROM_GESTURET = 13;//手势密码
	public static final int FROM_RESET = 14;//手势密码被清除 让用户重新设置
	public static final int FROM_AUTO_SET = 15;//从自动投资页面进去设置手势密码
	
	/**
	 * 1008 is also the value of UPDATE_USER_INFO_SEX. Code comparing one int against both cannot
	 * tell them apart, and a switch with both as case labels does not compile.
	 */
	public static final int ACCOUNT_HOME_RECHARGE_SUCCESS = 1008;//从我的钱包页面充值跳转绑定银行卡页面后回到我的钱包
	public static final int FROM_BindBankCardActivity = 1009;
	public static final int FROM_MySettingActivity_1_FIRST = 1010;//第一次进入修改交易密码
	public static final int FROM_AccountTempActivity_1 = 1011;//在第一次进入修改交易密码之后回到交易密码
	public static final int FROM_FundDetailActivity_IN = 1012;//从转入页面进入修改交易密码
	public static final int FROM_FundDetailActivity_OUT = 1013;//从转出页面进入修改交易密码
	public static final int FROM_MySettingActivity_1_UPDATE = 1014;//从修改交易密码页面跳转绑定银行卡,然后回到修改交易密码页面
	public static final int FROM_UpdateTradePasswordActivity1 = 1015;
	public static final int FROM_UpdateUserInfoActivity = 1016;//从投资页面跳转信息完善页面后又跳回投资
	
	/**
	 *修改用户信息 
	 */
	
	public static final int UPDATE_USER_INFO_USERNAME = 1002;//从修改用户名页面进入
	/**
	 * The UPDATE_USER_INFO values run from 1002 to 1008 but are declared out of order. None of
	 * them takes 1001.
	 */
	public static final int UPDATE_USER_INFO_EMAIL = 1005;//从修改邮箱页面进入
	public static final int UPDATE_USER_INTO_ENGLISH_NAME = 1003;
	public static final int UPDATE_USER_INFO_ID_VERIFICATINON = 1004;
	public static final int UPDATE_USER_INFO_ADRESS = 1006;
	public static final int UPDATE_USER_INFO_Qe_code = 1007;
	public static final int UPDATE_USER_INFO_SEX = 1008;
	
	/**银行卡设置成功之后跳转到不同的页面*/
	public static final int FROM_JIJIN = 11;//第一次进入基金自动投资
	/**
	 * These codes (10, 11, 20–25, 30, 31, 40, 41, 50) do not overlap the first FROM_ group (0–7,
	 * 12–15, 122, 1009–1016), so both groups can be checked against the same variable.
	 */
	public static final int FROM_ZCMX = 40;//从资产明细界面跳转过来
	public static final int FROM_LJSY = 41;
	public static final int FROM_FUND_INIT = 20;// 基金申/认购
	public static final int FROM_ROLL_IN = 22;//转入
	public static final int FROM_ROLL_OUT = 23;//转出
	public static final int FROM_CZ = 24;//基金 充值
	public static final int FROM_TX = 25;//基金 提现
	
	public static final int FROM_SET = 31;//消息接收设置
	public static final int FROM_UPDATE = 30;//检测到最新版本
	public static final int FROM_NORMAL = 10;//银行卡
	/**
	 * 50 is the highest value in this group and is not shared with any other FROM_ constant.
	 */
	public static final int FROM_EXPERIENCE = 50;//体验消息
	/**
	 * 退出登录的action
	 */
	public static final String ACTION_LOGOUT = "com.lornera.jubao.view.activity.main.logout";
	
}
