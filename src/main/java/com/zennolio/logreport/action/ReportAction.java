/*
 * Defines the string constants used by the reporting layer. Most are numeric event codes, one per
 * tracked SDK screen or user action. A few named keys follow for session, purchase and
 * stored-preference values. Every field is a public static final String, so callers compare or
 * send these values as text, not as numbers. Each event code is distinct, but the order of
 * declaration does not follow numeric order, so nothing should depend on a constant's position in
 * the file.
 */
package com.zennolio.logreport.action;

/**
 * Holds only compile-time constants and no state. Java inlines such values into the classes that
 * use them, so changing a value requires those callers to be recompiled.
 */
public class ReportAction {

    /**
     * The two start codes differ by one, 9 and 10, which separates the one-time first start from
     * the start that repeats on every launch. Both come before the block of step-ten codes that
     * begins at 20.
     */
    public static final String FIRST_SDK_START = "9";//初次sdk初始化

    public static final String SDK_START = "10";//每次sdk初始化

    /**
     * Purchase has its own pair of codes, 12 and 13. These are the only codes between the start
     * pair and 20.
     */
    public static final String SDK_VIEW_PURCHASE_OPEN = "12";//界面点击充值

    public static final String SDK_ACTION_PURCHASE_TYPE = "13";//真正请求充值

    /**
     * From here most codes step by ten. Names beginning SDK_VIEW_ mark a screen being shown, and
     * names beginning SDK_ACTION_ mark a tap. Many features get one of each, for example 170 for
     * the tap and 180 for the opened screen.
     */
    public static final String SDK_VIEW_OPEN_REGISTER = "20";//启动默认显示界面(普通账号注册)

    public static final String SDK_VIEW_OPEN_LOGIN = "30";//打开登陆界面

    public static final String SDK_VIEW_CLOSE_LOGIN = "40";//关闭登陆界面

    public static final String SDK_ACTION_CLICK_RANDOM_ACCOUNT = "50";//注册界面点击自动生成账号

    public static final String SDK_ACTION_CLICK_REGISTER = "60";//注册界面点击立刻注册

    public static final String SDK_ACTION_CLICK_LOGIN_PHONE = "70";//点击右下角的手机号注册

    public static final String SDK_ACTION_CLICK_GET_AUTH_CODE = "80";//手机短信验证界面，点击获取验证码

    public static final String SDK_ACTION_CLICK_LOGIN = "90";//手机短信验证界面，点击登录按钮

    public static final String SDK_ACTION_CLICK_HAS_ACCOUNT = "100";//点击已有账号

    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD = "110";//点击忘记密码

    public static final String SDK_ACTION_CLICK_OK_FORGET_PASSWORD = "120";//忘记密码界面，点击确认

    public static final String SDK_VIEW_OPEN_MANDATORY_REALNAME = "130";//强制实名制

    public static final String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE = "140";//强制绑定手机号码

    public static final String SDK_VIEW_OPEN_INFO_DIALOG = "160";//悬浮球消息对话框

    public static final String SDK_ACTION_CLICK_RECHARGE_RECORD = "170";//点击 充值记录

    /**
     * Code 150 is declared after 170, so from here numeric order and field order no longer match.
     * Look up a code by its value, not by the constants around it.
     */
    public static final String SDK_ACTION_CLICK_FLOAT = "150";//点击 悬浮球

    public static final String SDK_VIEW_OPEN_RECHARGE_RECORD = "180";//打开充值记录界面

    public static final String SDK_ACTION_CLICK_CENTER_ACCOUNT = "190";//点击 账号中心

    public static final String SDK_VIEW_OPEN_ACCOUNT = "200";//点击 账号中心

    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE = "210";//账号中心界面，点击账号升级

    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE = "220";//账号中心界面，点击账号升级，进入引导绑定手机号

    public static final String SDK_VIEW_OPEN_ACCOUNT_UPGRADE = "230";//点击账号升级，进入账号升级界面

    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE = "240";//绑定手机界面，输入手机号后点获取验证码

    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT = "250";//绑定验证界面，点确认

    public static final String SDK_ACTION_CLICK_MODITY_PASSWORD = "260";//账号中心界面，点击修改密码

    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD = "270";//点击修改密码，进入引导绑定手机号

    public static final String SDK_VIEW_OPEN_MODITY_PASSWORD = "280";//账号中心界面，点击修改密码

    public static final String SDK_ACTION_CLICK_OK_MODITY_PASSWORD = "290";//修改密码界面，点击确认修改

    /**
     * Here the screen code 310 comes before its tap code 300, the reverse of the usual order. The
     * same swap occurs for 350 and 340.
     */
    public static final String SDK_VIEW_OPEN_BIND_PHONE = "310";//点击 绑定手机号

    public static final String SDK_ACTION_CLICK_BIND_PHONE = "300";//账号中心界面，点击绑定手机号

    public static final String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE = "320";//绑定手机界面，输入手机号后点获取验证码

    public static final String SDK_ACTION_CLICK_BIND_PHONE_BINDING = "330";//绑定验证界面，点确认

    public static final String SDK_VIEW_OPEN_REALNAME = "350";//点击自愿实名认证

    public static final String SDK_ACTION_CLICK_REALNAME = "340";//账号中心界面，点击自愿实名

    public static final String SDK_ACTION_CLICK_OK_REALNAME = "360";//实名认证界面，点击确认

    public static final String SDK_ACTION_CLICK_LOGOUT = "370";//点击退出账号

    public static final String SDK_ACTION_CLICK_OFFICIAL_WEBSITE = "380";//账号中心界面，点击官方网站

    public static final String SDK_VIEW_OPEN_OFFICIAL_WEBSITE = "390";//点击进入官网

    public static final String SDK_ACTION_CLICK_GIFT_BAG = "400";//点击礼包

    public static final String SDK_VIEW_OPEN_GIFT_BAG = "410";//点击 我的礼包

    public static final String SDK_ACTION_CLICK_GIFT_BAG_DETAIL = "420";//点击 领取详情

    public static final String SDK_ACTION_CLICK_GIFT_BAG_GET = "430";//点击 立即领取

    public static final String SDK_ACTION_CLICK_GIFT_BAG_SAVE = "440";//点击 进入存档

    public static final String SDK_VIEW_OPEN_GIFT_BAG_SAVE = "450";//点击 游戏存档

    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT = "460";//点击 公告

    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS = "470";//点击 最新消息

    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS = "480";//点击 新闻动态

    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS = "490";//点击 往期回顾

    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS = "500";//打开往期回顾界面

    /**
     * The 610 to 670 block is declared before the 510 to 590 codes, and no constant in the file
     * uses 600.
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE = "610";//点击 在线客服

    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE = "620";//打开在线客服界面

    public static final String SDK_ACTION_CLICK_EXIT_SDK = "630";//退出sdk

    public static final String SDK_VIEW_OPEN_EXIT_SDK = "640";//退出sdk

    public static final String SDK_ACTION_CLICK_EXIT_SDK_CANCEL = "650";//退出sdk 取消

    public static final String SDK_ACTION_CLICK_EXIT_SDK_OK = "660";//退出sdk 确定

    public static final String SDK_ACTION_CLICK_EXIT_SDK_CLOSE = "670";// 退出sdk 关闭

    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE = "530";//点击 我的客服

    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE = "540";//点击 我的客服

    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE = "550";//客服电话 电话

    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE = "560";//客服电话 打开客服电话界面

    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ = "570";//客服电话 qq客服

    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ = "580";//客服电话 打开qq客服界面

    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP = "590";//客服电话 qq客服群

    /**
     * Codes 510 and 520 close the list, although they are the lowest values in the final group.
     */
    public static final String SDK_ACTION_CLICK_GAME_HUB = "510";//我的客服 游戏社区

    public static final String SDK_VIEW_OPEN_GAME_HUB = "520";//我的客服 游戏社区


    /**
     * 上次登录游戏时间
     */
    public static final String SDK_SESSION_TIME = "SDK_SESSION_TIME";
    /**
     * This key and the next one each hold a string equal to their own constant name, as
     * SDK_SESSION_TIME does. They are named keys, unlike the numeric event codes.
     */
    public static final String SDK_SESSION_SWITCH = "SDK_SESSION_SWITCH";
    public static final String SDK_SESSION_START = "SDK_SESSION_START";
    /**
     * 额外的购买数据
     */
    public static final String SDK_PURCHASE = "SDK_PURCHASE";
    /**
     * 购买统计的Id
     */
    public static final String SDK_PURCHASE_ID = "SDK_PURCHASE_ID";
    /**
     * 订单号
     */
    public static final String SDK_PURCHASE_EXT_ORDER_ID = "ornum";

    /**
     * 支付类型
     */
    public static final String SDK_PURCHASE_EXT_PAY_TYPE = "gameroleid";

    /**
     * This is another key whose value equals its constant name. The two purchase extension keys
     * above work differently: their values, "ornum" and "gameroleid", do not match their constant
     * names, so anything reading stored data must use the value, not the name.
     */
    public static final String SDK_DES_DATA = "SDK_DES_DATA";

    /*
     *
     * 用来记录激活的sp
     * */
    public static final String SP_FIRST_SDK_START = "active_app";
}
