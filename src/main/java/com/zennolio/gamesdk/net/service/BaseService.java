/*
 * Builds the HTTP endpoint addresses the SDK calls, through one shared instance reached by
 * getInstance(). Each address method joins a fixed scheme-and-subdomain prefix, a host field and a
 * path at call time, so reassigning DOMAIN or GAMEDOMAIN changes every later address. The default
 * host is picked once from XxBaseInfo.gFlavorName when the instance is first created, so that
 * flavor must be set before the first getInstance() call.
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.net.HttpUtility;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.util.ArrayList;

public class BaseService extends HttpUtility {
    public static final String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.";
    public static final String COMMON_DOMAIN_BDLOGS = "https://bdlogs.";
    public static final String COMMON_DOMAIN_FACE = "https://face.";
    public static final String COMMON_DOMAIN_FACES = "https://face.";
    public static final String COMMON_DOMAIN_IMAGE = "https://image.";
    public static final String COMMON_DOMAIN_POSTER = "https://poster.";
    public static String USER_AGREEMENTURL = "https://image.sdk-main.example/html/user_agreement.html";
    public ArrayList<String> DOMAINS = new ArrayList<>();
    /**
     * Evaluated once for the instance: flavor "ui_haizei" gives "flavor-alt.example", and any
     * other value, including the default empty string, gives "sdk-main.example".
     */
    private String domain = "ui_haizei".equals(XxBaseInfo.gFlavorName) ?"flavor-alt.example" :"sdk-main.example";
    /**
     * Public and mutable; every address method except GAME_URL() reads it on each call.
     */
    public String DOMAIN = domain;
    public String GAMEDOMAIN = "game-host.example";

    private BaseService(){
    }

    /**
     * Refills the list only when it is null or empty, putting the flavor-chosen host first and a
     * second fixed host after it; it reads the private domain, so a reassigned DOMAIN is not
     * reflected, and callers get the same mutable list each time.
     */
    public ArrayList<String> getDOMAINS(){
        if (DOMAINS == null || DOMAINS.size() == 0){
            DOMAINS = new ArrayList<>();
            DOMAINS.add(domain);
            DOMAINS.add("backup-domain.example");
        }

        return DOMAINS;
    }

    /**
     * The holder class is loaded, and the instance built, on the first call, and JVM class
     * initialization makes that happen once even across threads.
     */
    public static BaseService getInstance(){
        return BaseUrlInner.singletonStaticInner;
    }

    public String GAME_URL(){
        // The trailing "?" leaves the query string for the caller to append.
        return COMMON_DOMAIN_FACE + GAMEDOMAIN + "/h5InGame/?";
    }

    public String BASE_ACCOUNT_URL(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/index.php";
    }

    public String SUBMIT_DATA() {

        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/andUserInfo.php"; //SDK提交渠道和游戏信息接口
    }

    public String Login_Pay_Type(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/lyZt.php"; //登录返回的支付通道ID
    }

    public String BASE_PAY_URL(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/pm.php";
    }


    public String LOG_URL() {
        String url = COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/log.php";  //错误日志接口
        return url;
    }

    public String SDK_ERRORLOG_URL() {
        String url = COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/sdkErrorLog.php";
        return url;
    }

    /**
     * Unlike the static USER_AGREEMENTURL field, which is fixed text, this follows DOMAIN; the two
     * match only while DOMAIN is "sdk-main.example".
     */
    public String USER_AGREEMENTURL() {
        return COMMON_DOMAIN_IMAGE + DOMAIN + "/html/user_agreement.html";
    }

    public String BASE_ACTIVATE_URL(){
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/tj.php"; //激活接口
    }


    public String BASE_P_CHANGE() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    public String GDT_SUCCESS_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/success-report";
    }

    public String GDT_PAY_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/pay";
    }
    public String TT_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/report-rule";
    }

    public String TT_REPORT_COLLECT(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=touTiao&a=collect";
    }

    public String TT_REPORT_SUCCESS(){
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/success-log";
    }

    public String TT_GET_APPID(){
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/sdk-init";
    }

    public String P_CHANGE() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    public String POINT_ACTIVATION() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/tou_tiao_activation.php";  //激活接口
    }

    // 腾讯交互接口
    public String YSDK_QUERY_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/ysdk/query_new.php";
    }

    public String YSDK_PAY_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/ysdk/callback.php";
    }

    public String PAY_CLOSE_LOG(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/payCloseLog.php";
    }
    public String MEDIA_REPORT_RULE(){
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=Sdk/report-rule";
    }

    public String MEDIA_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=Sdk/success-log";
    }

    public String EVENT_TRACE(){
        // Event, heartbeat and log uploads all go to the bdlogs subdomain of the same host.
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/event_trace";
    }

    public String EVENT_HEART(){
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/heart";
    }

    public String EVENT_UP_LOG(){
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/up_log";
    }

    public String TENCENT_WX_AUTHOR(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=Third&a=partnerAuthorizeCallback";
    }


    private static  class BaseUrlInner{
        private static BaseService singletonStaticInner = new BaseService();
    }
}
