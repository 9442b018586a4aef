/*
 * Drives an Android game SDK from the host activity: start-up, login, payment, real-name and phone
 * binding, exit, logout and lifecycle forwarding. initSdk stores the game callback, picks a base
 * domain and fetches the domain config. On success, or once every fallback domain has failed, the
 * flow passes through an optional agreement dialog, metadata loading and an optional permission
 * request before initSdkCore runs. Most public actions branch on isXinxinChannel: when it is true
 * they use the SDK's own dialogs, and otherwise they use the channel's LoginManager or PayManager.
 * sdkListener, registered with XXSDK in initSdk, maps numeric result codes onto the stored
 * XxSDKCallBack, so initSdk must run before any result arrives.
 */
package com.zennolio.game.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hardy.safeverify.SafeManager;
import com.zennolio.game.sdk.LoginCallback;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.manager.LoginManager;
import com.zennolio.game.sdk.manager.PayManager;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.game.sdk.order.XXOrderUtils;
import com.zennolio.game.sdk.utils.DataEncryptor;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.SdkSessionHelper;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.LoginFlowManager;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.floatview.FloatWindow;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.NoticeDialog;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.ChackAccountUpgradeBean;
import com.zennolio.gamesdk.net.model.DomainConfigBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.PaySwtichBean;
import com.zennolio.gamesdk.net.model.ShowPopImgData;
import com.zennolio.gamesdk.net.model.WxPlatform;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.redpacket.XxWebActivity_redpacket;
import com.zennolio.gamesdk.redpacket.jscommands.RedPacketJsCommands;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.CallThrottle;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.permissions.PermissionChecker;
import com.zennolio.gamesdk.utils.permissions.PermissionCheck;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.utils.SdkStarter;
import com.zennolio.gamesdk.versionupdate.ui.VersionUpdateManager;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkController {
    
    /**
     * Created on the first getInstance call and reused afterwards, so every entry point shares
     * these fields.
     */
    private static SdkController instance;

    /**
     * Class name used as the tag when failures are uploaded through SystemService.
     */
    private final String logTag = this.getClass().toString();

    private final String loginTypeOff = "0";

    private final String loginTypeOn = "1";

    /**
     * Game-facing callback set by initSdk and read by sdkListener. It is static, so a later
     * initSdk call replaces it for all results.
     */
    private static XxSDKCallBack callBack;

    /**
     * Last domain config returned by the server. It stays null if every domain request failed;
     * initSdkCore then skips saving domain URLs, and reportSessionSwitch reports nothing.
     */
    private DomainConfigBean domainConfig;

    /**
     * Login platform reported by the server in fetchLoginType, or "0" after loginSdk. A value of
     * "1" makes isXinxinChannel return true even for other channel ids.
     */
    private String platformType = "";

    /**
     * Parameters of the latest payment, replaced by pay and requestPayOrder and exposed through
     * getPayParams.
     */
    private XXPayParams payParams;

    /**
     * Set when an order request starts and cleared in every order callback, so a second pay call
     * while an order is pending only shows a toast.
     */
    private boolean payInProgress = false;

    private boolean initFlag = false;

    private boolean exitFlag = false;

    private AuthenticationCallBack authCallBack;// 实名制回调
    /**
     * Receives bind-phone outcomes; the onBindPhone methods do nothing while it is null.
     */
    private BindPhoneCallBack bindPhoneCallBack;

    public XXPayParams getPayParams() {
        return payParams;
    }

    /**
     * Returns the shared controller, creating it on first use.
     */
    public static SdkController getInstance() {
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    /**
     * True only for pay codes 10, 11 or 33 on the isXinxinChannel path while
     * Constants.ISPAYCALLBACK is set; sdkListener.onError then drops the code. The pay cases in
     * onError set that flag, so once one pay result has been forwarded on this path, later ones
     * are dropped while the flag stays true.
     */
    private boolean isPayCallback(int code) {
    	return isXinxinChannel() && (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK;
    }

    /**
     * Start-up entry point. The callback and listener are registered first so that results
     * produced later in the chain have somewhere to go.
     */
    public void initSdk(Activity activity, Bundle savedInstanceState, XxSDKCallBack sdkCallBack) {
    	
        callBack = sdkCallBack;
        XXSDK.getInstance().setSDKListener(sdkListener);

        onCreateSdk(savedInstanceState);

        LogUtil.init();       
        // A domain saved by an earlier run takes precedence over the first built-in domain.
        // fetchDomainConfig saves one there when the server reports the current domain as wrong.
        String domainOnline =(String)SPUtils.get(activity, "DOMAIN_ONLINE", "");
        if(TextUtils.isEmpty(domainOnline)){
        	BaseService.getInstance().DOMAIN = BaseService.getInstance().getDOMAINS().get(0);
        }else{
        	BaseService.getInstance().DOMAIN = domainOnline;
        }
        // The rest of start-up is chained from this request's callbacks rather than run here.
        fetchDomainConfig(activity, savedInstanceState);

    }

    /**
     * Runs after the agreement step. loadMetaData stores the app id, key, context and channel id
     * in XxBaseInfo before any later request or channel check uses them.
     */
    private void startInit(final Activity activity, final Bundle savedInstanceState){
    	
    	loadMetaData(activity);

    	Log.i("xinxin", "sdkversion: " + XxBaseInfo.gVersion);

    	// 动态权限部分
    	if (!PermissionChecker.isGranted(activity) && PermissionCheck.needsCheck()
    			&& !XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_CHANNEL_NOT_PERMISSION")) {
    		// Permissions are requested only when they are not yet granted,
    		// PermissionCheck.needsCheck is true and the metadata flag
    		// XINXIN_CHANNEL_NOT_PERMISSION is false; otherwise init continues directly.
    		requestPermissionsThenInit(activity, savedInstanceState);
    	} else {
    		initSdkCore(activity, savedInstanceState);
    	}
    }
    
    /**
     * 展示协议
     */
    private void showAgreementThenInit(final Activity activity, final Bundle savedInstanceState, DomainConfigBean bean){
    	
    	// The dialog is shown only when the config enables the notice (gamenotice 1) and
    	// INSTALL_TREATY has no saved value. With a null bean, as after all domains fail, init
    	// continues at once. If the player never taps agree, startInit is not reached from here.
    	if (bean!= null && bean.getGamenotice() == 1
    			&& TextUtils.isEmpty((String) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
    		DialogManager.getDefault().showAgreementDialog(activity,false, bean.getGamedict(),new AgreementCheckCallBack() {
    			public void agreeClick() {
    				startInit(activity, savedInstanceState);
    			}
    		});
    	} else {
    		startInit(activity, savedInstanceState);
    	}
    }

    /**
     * Reopens the agreement on demand from the stored config, passing true where start-up passes
     * false. It does nothing when there is no config or the notice is off, and it casts
     * XxBaseInfo.gContext to Activity, so loadMetaData must have run.
     */
    public void showAgreementDialog() {
    	if (domainConfig!= null && domainConfig.getGamenotice() == 1) {
    		DialogManager.getDefault().showAgreementDialog((Activity) XxBaseInfo.gContext,true, domainConfig.getGamedict(),new AgreementCheckCallBack() {
    			public void agreeClick() {
    			}
    		});
    	}
    }

    /**
     * Final start-up step, reached either directly or from the permission callback.
     */
    private void initSdkCore(final Activity activity, final Bundle savedInstanceState) {
    	
    	if (isXinxinChannel()) {
    		
    		// Code 1 is one of the codes sdkListener.onError forwards to onInitResult; other
    		// channels initialise through XXSDK.init instead.
    		XXSDK.getInstance().onResult(1, "init success");
    		
    	} else {
    		
    		XXSDK.getInstance().init(activity);
    	}

    	if(domainConfig!=null){
    		DomainUtils.setDomainUrls(activity, domainConfig.getDomain_list());
    	}
    	// 初始化安全环境
    	initSafeEnv(activity);

    	// Activation, log reporting, the update check and the session-switch report follow the
    	// safety-environment request without waiting for its callback.
    	SdkStarter.getInstance().reportActivation(activity);

    	LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);

    	// 检查版本更新操作
    	VersionUpdateManager.getInstance().checkUpdate(activity);
    	reportSessionSwitch();
    }

    /**
     * Requests the domain config from the current BaseService.DOMAIN with a progress dialog.
     * Without a network connection, the request is not sent and an error dialog is shown whose
     * button ends the process.
     */
    private void fetchDomainConfig(final Activity activity, final Bundle savedInstanceState) {
    	if(!XXSDKTools.isNetworkAvailable(activity)) {
    		showErrorDialogAndExit(activity, "", "");
    		return;
    	}
    	XxHttpUtils.getInstance().postBASE_URL().
        addDo("update", false).
        isShowprogressDia(true,activity, "")
        .build().execute(new CallBackAdapter(DomainConfigBean.class) {
			@Override
			protected void onNext(BaseData data) {
				handleDomainConfig((DomainConfigBean)data);
			}
            protected void handleDomainConfig(DomainConfigBean bean){
            	
				// Kept both in memory and as JSON under INITDATA.
				domainConfig = bean;
				SPUtils.put(activity, "INITDATA", JsonUtils.toJson(bean));

				// domain_status - 判断当前地址是否为正确的地址 0否 1是
				if(bean.getDomain_list()!=null){
					// domain_status 1 means the current address is correct. Any other value
					// switches DOMAIN and GAMEDOMAIN to the first listed domain, saves it as
					// DOMAIN_ONLINE for the next launch and fetches again, so init continues only
					// from the repeated request.
					if (bean.getDomain_status() == 1) {
						showAgreementThenInit(activity, savedInstanceState, bean);
					} else {
						SPUtils.put(activity, "DOMAIN_ONLINE", bean.getDomain_list().get(0));
						BaseService.getInstance().DOMAIN = bean.getDomain_list().get(0);
						BaseService.getInstance().GAMEDOMAIN = bean.getDomain_list().get(0);
						fetchDomainConfig(activity, savedInstanceState);
					}
					// The list is saved in both branches and later serves as the fallback list in
					// onError.
					SPUtils.putList(activity, "DOMAIN_LIST", bean.getDomain_list());
				}else{
					// With no domain list the config is still accepted and init continues.
					showAgreementThenInit(activity, savedInstanceState, bean);
				}

				// 获取混合域名
				XxBaseInfo.MIXED_SDK_URL = bean.getMixed_sdk_url();
				// These fields are copied from this response even when a refetch was just started
				// above.
				XxBaseInfo.gAgreementChecked = bean.getAgreement_checked();

				// 协议地址
				if (!TextUtils.isEmpty(bean.getAgreement_url())) {
					// Only a non-empty URL replaces the default agreement address.
					BaseService.USER_AGREEMENTURL = bean.getAgreement_url();
				}
            }
			@Override
			protected void onError(int code,String message){
				// On failure, the saved DOMAIN_LIST is preferred over the list kept by
				// DomainUtils. Either list is appended to BaseService's domains on every error, so
				// that list can hold repeats.
				if(SPUtils.getList(activity, "DOMAIN_LIST")!=null&&SPUtils.getList(activity, "DOMAIN_LIST").size()>0){
					BaseService.getInstance().getDOMAINS().addAll(SPUtils.getList(activity, "DOMAIN_LIST"));
				}else{
					if(DomainUtils.getDomainUrls(activity)!=null&&DomainUtils.getDomainUrls(activity).size()>0){
						BaseService.getInstance().getDOMAINS().addAll(DomainUtils.getDomainUrls(activity));
					}
				}
				ArrayList<String> doMainUrls = BaseService.getInstance().getDOMAINS();
				// LinkedHashSet removes repeats while keeping first-seen order, so domainIndex
				// refers to a stable position across retries.
				LinkedHashSet<String> uniqueUrls = new LinkedHashSet<>(doMainUrls);
				ArrayList<String> distinctUrls = new ArrayList<>(uniqueUrls);
				// Each failure moves to the next distinct domain until the last one has been
				// tried. Example: with three distinct domains and domainIndex 0, failures try
				// index 1 and then index 2; at index 2 the test 2 < 2 fails, and init continues
				// with a null config.
				if(distinctUrls.size()>0&&domainIndex<(distinctUrls.size()-1)){
					domainIndex++;
					BaseService.getInstance().DOMAIN = distinctUrls.get(domainIndex);
					BaseService.getInstance().GAMEDOMAIN = distinctUrls.get(domainIndex);
					fetchDomainConfig(activity, savedInstanceState);
					Log.e("xinxin", "doMainUrls:" + distinctUrls.get(domainIndex));
				}else{
					showAgreementThenInit(activity, savedInstanceState, null);
				}
			}

		});
    }
    /**
     * Position of the domain being tried in the distinct list. It starts at 0 and is never reset,
     * so it only moves forward for the life of the controller.
     */
    private int domainIndex = 0;

	private void onCreateSdk(Bundle savedInstanceState) {

		XXSDK.getInstance().onCreate(savedInstanceState);
	}


	/**
	 * Reports whether the server session heartbeat is off, and its interval converted from seconds
	 * to milliseconds. Example: use_heart 1 and heart_time 30 give SDK_SESSION_SWITCH false and
	 * SDK_SESSION_TIME 30000.
	 */
	private void reportSessionSwitch(){
    	try {
			if(domainConfig==null){
				return;
			}
            boolean switchOff = domainConfig.getUse_heart()!=1;
            JSONObject extras = new JSONObject();
            extras.put("SDK_SESSION_SWITCH", switchOff);
            extras.put("SDK_SESSION_TIME", domainConfig.getHeart_time() * 1000L);
            LogReportUtils.getDefault().onReport("SDK_SESSION_SWITCH", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hasPermission is overridden, so init continues from here only when the request reports
     * the permissions as granted.
     */
    private void requestPermissionsThenInit(final Activity activity, final Bundle savedInstanceState) {

    	XxAPI.getInstance().requestPermissions(activity, PermissionCheck.permissions, new XxPermissionCallbackAdapter(){
    		@Override
    		public void hasPermission() {
    			initSdkCore(activity, savedInstanceState);
    		}

    	});
    }

    /**
     * Collects a device-environment JSON through SafeManager, encrypts it with DataEncryptor and
     * URL-encodes it into XxBaseInfo.gDes. The event log is reported only after gDes is set and is
     * skipped when encoding throws; errors from starting the check are only logged.
     */
    private void initSafeEnv(final Context context) {

    	try {

    		SafeManager.env(context, new SafeManager.CallBack() {
    			public void onComplete(JSONObject obj) {
    				Log.i("xinxin", "onComplete:" + obj.toString());

    				String encrypted = DataEncryptor.encrypt(obj.toString());

    				try {
    					XxBaseInfo.gDes = URLEncoder.encode(encrypted, "utf-8");
    					SdkStarter.getInstance().reportEventLog(context);
    				} catch (UnsupportedEncodingException e) {
    					LogUtil.e(e.getMessage());
    				}

    			}
    		});
    	} catch (Exception e) {
    		LogUtil.e(e.getMessage());
    	}
    }

    /**
     * Used when there is no network at start-up. The positive button finishes the activity and
     * then ends the whole process with System.exit.
     */
    private void showErrorDialogAndExit(final Activity activity, final String title, final String message) {

    	new AlertDialog.Builder(activity)
    	.setTitle(title)
    	.setMessage(message)
    	.setPositiveButton("", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			activity.finish();
    			System.exit(0);
    		}
    	}).show();

    }

    /**
     * Sent after a successful login on the isXinxinChannel path. Without a user both uid and
     * phpsessid are empty strings, and with an empty token only phpsessid is empty. The returned
     * state goes to XxBaseInfo.isHaveAccountUpgrade; failures are only logged.
     */
    protected void checkAccountUpgrade() {
        String phpsessidchecked = "";
        String checkeduid = "";
        if (XXSDK.getInstance().getUser() != null) {
            checkeduid = "" + XXSDK.getInstance().getUser().getUserID();
            if (!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
                phpsessidchecked = XXSDK.getInstance().getUser().getToken();
            }
        }

    	XxHttpUtils.getInstance().postBASE_URL().addDo("accountUp").addParams("type", "1")
        .addParams("phpsessid", phpsessidchecked).addParams("uid", checkeduid).build()
        .execute(new Callback(ChackAccountUpgradeBean.class) {

			@Override
			protected void onNext(BaseData data) {
				handleAccountUpgrade((ChackAccountUpgradeBean)data);
			}

			@Override
			protected void onError(int code,String message) {
                Log.e("xinxin", "chackAccountUpgrade onError： " + message);
            }

			protected void handleAccountUpgrade(ChackAccountUpgradeBean bean){
				XxBaseInfo.isHaveAccountUpgrade = bean.getState();
			}

		});
    }

    /**
     * Fetches the announcement for this device and user name, which is empty before login. It runs
     * before login and again after a successful login.
     */
    private void fetchPopImage() {

        XxHttpUtils.getInstance().postBASE_URL().addDo("news")
        .addParams("device_id", Util.getDeviceParams(XXSDK.getInstance().getContext()))
        .addParams("userName", (XXSDK.getInstance().getUser()==null? "" : XXSDK.getInstance().getUser().getUsername()))
        .build().execute(new CallBackAdapter(ShowPopImgData.class) {
			@Override
			protected void onNext(BaseData data) {
				handlePopImage((ShowPopImgData)data);
			}


			protected void handlePopImage(ShowPopImgData data){

				// Only show value 1 displays anything. The red-packet flavor opens a web page at
				// MIXED_SDK_URL; otherwise a NoticeDialog loads the returned URL on the activity
				// held in XxBaseInfo.gContext.
				if (data.getShow() == 1) {
					if (RedPacketJsCommands.isSanguoFlavor()) {
						XxWebActivity_redpacket.startWebActivity(XxBaseInfo.gContext, XxBaseInfo.MIXED_SDK_URL, RedPacketJsCommands.noticeCall);
					} else {
						new NoticeDialog().show(((Activity) (XxBaseInfo.gContext)).getFragmentManager(), data.getUrl());
					}
				}
			}			
		});

    }


    /**
     * Copies manifest metadata into XxBaseInfo. gSessionObj is cleared, so fetchLoginInitConfig
     * sends an empty user name until a new session is set.
     */
    private void loadMetaData(Activity activity) {
        // 获取渠道id
        // 内置一种情况, 如果meta 的渠道id 是 0 的话, 按官方渠道走: 67
        XxBaseInfo.gAppId = "" + XXHttpUtils.getIntFromMateData(activity, "XINXIN_GAME_ID");
        XxBaseInfo.gAppKey = XXHttpUtils.getStringFromMateData(activity, "XINXIN_APP_KEY");
        XxBaseInfo.gContext = activity;
        XxBaseInfo.gChannelId
        = (XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 0 ? 67
                : XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID")) + "";

        XxBaseInfo.gSessionObj = null;

        // SDK_ENTER_BY_URL turns on when the app defines the string resource XX_SDK_ENTER_BY_URL;
        // nothing here sets it back to false.
        if (XxUtils.addRInfo(activity, "string", "XX_SDK_ENTER_BY_URL") > 0) {
            XxBaseInfo.SDK_ENTER_BY_URL = true;
        }

        LogUtil.i("" + XxBaseInfo.gAppId);
        // 不输出密钥内容
        LogUtil.i("gAppKey " + (TextUtils.isEmpty(XxBaseInfo.gAppKey) ? "" : "***"));
        LogUtil.i("gChannelId " + XxBaseInfo.gChannelId);

    }

    /**
     * Asks the login/pay endpoint which login platform applies to this channel. The sign is an MD5
     * of the app id, the Unix time in seconds and the channel id, and a seconds value is also sent
     * as the time.
     */
    private void fetchLoginType(final Activity activity) {
    	
    	XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type()).addDo("login")
        .overWriteSign(MD5.getMD5String(XxBaseInfo.gAppId + System.currentTimeMillis() / 1000 + XxBaseInfo.gChannelId)).overWriteTime(System.currentTimeMillis() / 1000 + "")
        .isShowprogressDia(true, activity, "").addParams("json", "1").addParams("platform", XxBaseInfo.gChannelId).build()
        .execute(new CallBackAdapter(WxPlatform.class) {
			@Override
			protected void onNext(BaseData data) {
				handleLoginType((WxPlatform)data);
			}

			protected void handleLoginType(WxPlatform platform){
                /* 显示公告 */
                fetchPopImage();

				// Stored before the check below, so a server value of "1" routes this login to the
				// SDK's own dialog and makes later isXinxinChannel calls true as well.
				platformType = platform.getPlatform();

				if (isXinxinChannel()) {
					openLoginDialog(activity);
				} else {
					LoginManager.getInstance().login();
				}
			}
			@Override
			protected void onError(int code, String message) {
				// The failure is uploaded with its code and message, and a common dialog is shown.
				Log.e("xinxin", "" + "getLoginType" + message+""+code);
				SystemService.getInstance().upInfoToServerThread(logTag,
						"getlogin type fail" + code + message);
				showCommonDialog(activity);
			}

		});

    }


    /**
     * Called after a successful login on other channels and does nothing for a null activity. Only
     * float_window 1 saves the config under INITLOGINDATA and reattaches the float window; errors
     * are ignored.
     */
    private void fetchLoginInitConfig(final Activity activity){

    	if(activity!=null){
    		XxHttpUtils.getInstance().postBASE_URL().addDo("loginInitConfig")
            .addParams("uname", (XxBaseInfo.gSessionObj==null || XxBaseInfo.gSessionObj.getUname()==null? "" : XxBaseInfo.gSessionObj.getUname()))
            .build().execute(new CallBackAdapter(LoginConfigBean.class) {
				@Override
				protected void onNext(BaseData data) {
					handleLoginConfig((LoginConfigBean)data);
				}

				protected void handleLoginConfig(LoginConfigBean bean){
					if(bean.getData().getFloat_window() == 1) {
	                    SPUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(bean.getData()));
	                    FloatWindow.getInstance().reset();
	                    FloatWindow.getInstance().attach(activity);
	                }
				}

				@Override
				protected void onError(int code,String message){
					
				}
				
			});

    	}

    }

    /**
     * isDestroyed exists only from API 17, so on older devices the whole guard is skipped and the
     * dialog is shown without checking the activity.
     */
    private void showCommonDialog(final Activity activity) {

        // Activity 已结束或已销毁时不显示
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&(activity == null || activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        DialogManager.getDefault().showCommonDialog(activity,"", "",true, false,true, new ClickCallback(){
			@Override
			public void onLeftClick() {
				
			}
			@Override
			public void onRightClick() {
				
			}

		});

    }

    /**
     * The latest callback replaces any earlier one; onRealNameSuccess and onRealNameError do
     * nothing while it is null.
     */
    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {

        this.authCallBack = authenticationCallBack;

    }
    
    public void onRealNameSuccess(int code,String message){
    	
    	if(authCallBack !=null){
    		authCallBack.realNameAuthenticatSucc(code,message);
    	}
    	
    }
    
    public void onRealNameError(int code,String message){
    	
    	if(authCallBack != null){
    		authCallBack.realNameAuthenticatError(code,message);
    	}
    	
    }

    public void setBindPhoneCallBack(BindPhoneCallBack bindPhoneCallBack) {

        this.bindPhoneCallBack = bindPhoneCallBack;

    }
    
    public void onBindPhoneSuccess(int code,String message){
    	
    	if(bindPhoneCallBack !=null){
    		bindPhoneCallBack.bindPhoneSucc(code,message);
    	}
    	
    }
    
    public void onBindPhoneError(int code,String message){
    	
    	if(bindPhoneCallBack !=null){
    		bindPhoneCallBack.bindPhoneError(code,message);
    	}
    	
    }
    /**
     * A call is dropped when CallThrottle reports another call within 300 ms. On the
     * isXinxinChannel path the SDK's own dialog opens directly; otherwise the server is first
     * asked for the login type.
     */
    public void login(final Activity activity) {
        if (CallThrottle.isCalledWithin(300L)) {
			Log.e("xinxin", "多次点击，返回...................");
            return;
        }
        if (isXinxinChannel()) {
            loginSdk(activity);// 信心login
        } else {
            fetchLoginType(activity);
        }
    }
    
    /**
     * The bind flow starts before the callback is stored, and each call replaces the previous
     * callback. Outcomes arrive through onBindPhoneSuccess and onBindPhoneError.
     */
    public void bindPhone(final Activity activity,BindPhoneCallBack bindPhone){

    	if (isXinxinChannel()) {
    		  DialogManager.getDefault().showBindPhone(activity,null);
    	}else{
    		LoginManager.getInstance().bindPhone();
    	}
    	setBindPhoneCallBack(bindPhone);
    }
    
    /**
     * The verification flow starts before the callback is stored, and each call replaces the
     * previous callback. Outcomes arrive through onRealNameSuccess and onRealNameError.
     */
    public void verifyRealName(final Activity activity,AuthenticationCallBack authentication){

    	
    	if (isXinxinChannel()) {
    		  DialogManager.getDefault().showVerifyDialog(activity,null);
    	}else{
    		LoginManager.getInstance().forceVerify();
    	}
    	setAuthenticationCallBack(authentication);
    }


    /**
     * Resets platformType to "0", so from here isXinxinChannel depends only on the channel id and
     * the resource check.
     */
    private void loginSdk(final Activity activity) {
        /* 显示公告 */
        fetchPopImage();
        platformType = loginTypeOff;
        openLoginDialog(activity);
        

    }

    private void openLoginDialog(final Activity activity) {
        // 弹出登录对话框
        LoginFlowManager.getInstance().showLoginDialog(activity,false,"");
    }


    /**
     * Payment entry point. After the 1000 ms throttle and the in-progress guard, an order is
     * created through XXOrderUtils; on success the order data is copied into params before
     * requestPayOrder picks the payment path.
     */
    public void pay(final Activity activity, final XXPayParams params) {
        if (CallThrottle.isCalledWithin(1000L)) {
			Log.e("xinxin", "多次点击，返回...................");
            return;
        }

        Log.d("xinxin", "XXPayParams=sdkPay=" + params.toString());

        if (!payInProgress) {
            payParams = params;
            // 下单中不能重新下单
            payInProgress = true;
            XXOrderUtils.getdefault().getOrder(activity, params,new XXOrderUtils.OrderCallback() {
                @Override
                public void getOrderSuccess(Order order) {
                    payInProgress = false;
                    // When the order asks for the anti-addiction prompt on the isXinxinChannel
                    // path, only the tips dialog is shown and payment stops here.
                    if (order.getData().getIs_sm_pop() == 1 && isXinxinChannel()) {
                        DialogManager.getDefault().showPreventIndulgenceTipsDialog(activity, order.getData().getSm_buttons(), order.getData().getSm_message());
                    } else {
                        params.setOrderID(order.getData().getOi());
                        params.setExtension(order.getData().getExtension());
                        params.setNtfUrl(order.getData().getNtfUrl());
                        params.setDiscount(order.getData().getDiscount());
                        params.setShowObj(order.getData().getShowObj());
                        requestPayOrder(activity, params);
                        PointUtils.reportPointStub("get_oi_success","");
                    }

                }
                @Override
                public void getOrderFail(int errorCode, final String message) {
                    // Clearing the flag lets the player retry; the toast is posted to the UI
                    // thread.
                    payInProgress = false;
                    try {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.toastShow(activity, "下单失败，请重试:" + message);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorBySm(Order order) {
                    payInProgress = false;
                    // The same prompt check applies here; in any other case a toast is shown and
                    // no payment starts.
                    if (order.getData().getIs_sm_pop() == 1 && isXinxinChannel()) {
                        DialogManager.getDefault().showPreventIndulgenceTipsDialog(activity, order.getData().getSm_buttons(), order.getData().getSm_message());
                    } else {
                        ToastUtils.toastShow(activity,"");
                    }
                }
            });
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }
    }

    /**
     * Asks the server which payment platform to use. The sign is an MD5 of the app key followed by
     * the Unix time in seconds, and that same time is sent with it. The uname parameter is read
     * from the current XXSDK user.
     */
    private void requestPayOrder(final Activity activity, final XXPayParams params) {
        payParams = params;
        long t = System.currentTimeMillis() / 1000;
        String signStr = XxBaseInfo.gAppKey + t;
        String sign = MD5.getMD5String(signStr);

    	XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type()).isShowprogressDia(true, activity)
        .addDo("pay").addParams("json", "1").addParams("appid", XxBaseInfo.gAppId).addParams("platform", XxBaseInfo.gChannelId)
        .addParams("time", "" + t).addParams("sign", sign).addParams("version", XxBaseInfo.gVersion)
        .addParams("agent_id", CommonFunctionUtils.getAgentId(activity)).addParams("site_id", CommonFunctionUtils.getSiteId(activity))
        .addParams("uname", XXSDK.getInstance().getUser().getUsername()).build()
        .execute(new CallBackAdapter(PaySwtichBean.class) {
			@Override
			protected void onNext(BaseData data) {
				handlePayType((PaySwtichBean)data);
			}

			protected void handlePayType(PaySwtichBean bean){
				// Example: on another channel, a platform of "0" hands payment to PayManager,
				// while "2" or any other value opens the SDK pay dialog. On the isXinxinChannel
				// path the dialog is always used.
				if (isXinxinChannel() || !loginTypeOff.equals(bean.getPlatform())) {
					payByPlatform(activity, params, bean.getPlatform());
				} else {
					PayManager.getInstance().pay(params);
				}
				PointUtils.reportPointStub("get_pay_success", "");

			}

			@Override
			protected void onError(int code,String message) {
				ToastUtils.toastShow(activity, message);
                PointUtils.reportPointStub("get_pay_failed", "");
			}

		});
    }

    private void payByPlatform(Activity activity, XXPayParams params, String platform) {
        SdkSessionHelper.getInstance().showPayDialog(activity, params, platform);
    }

    /**
     * isExitSupported is false on the isXinxinChannel path, so there every call reports code 34,
     * the value sdkListener.onError maps to onExitResult(true). Other channels delegate to
     * LoginManager.exit.
     */
    public void exit(final Activity activity) {

        Log.i("xinxin", "exit");

        if (isXinxinChannel() && !isExitSupported()) {
        	 Log.i("xinxin", "onResultExit");
        	XXSDK.getInstance().onResult(34, "exit success");
        } else {
        	 Log.i("xinxin", "isSupportExit");
            LoginManager.getInstance().exit();
        }
    }

    /**
     * On the isXinxinChannel path the server logout runs first. On success, code 8 is reported,
     * the saved game_usr_info is removed and the user is cleared; a failure only shows the
     * message.
     */
    public void logout(final Activity activity) {

        Log.i("xinxin", "logout");

        if (!isXinxinChannel()) {

            LoginManager.getInstance().logout();

        } else {

            LogoutHelper.logout(activity, new UnLoginServiceCallback() {

                @Override
                public void onNext() {

                    XXSDK.getInstance().onResult(8, "logout success");
                    SPUtils.remove(activity, "game_usr_info");
                    clearUser();
                }

                @Override
                public void onError(int errorCode, String message) {
                    ToastUtils.toastShow(activity, message);
                }

            });

        }

    }

    /**
     * For other channels, asks LoginManager whether the channel provides its own exit method.
     */
    private boolean isExitSupported() {

    	if (!isXinxinChannel()) {
    		return LoginManager.getInstance().isSupportMethod("exit");
    	} else {
    		return false;
    	}
    }


    /**
     * Fields are blanked on the current user object before XXSDK drops its reference, so any
     * holder of that same object sees an empty user. Does nothing when no user is set.
     */
    public void clearUser(){
    	if(XXSDK.getInstance().getUser()!=null){
    		XXSDK.getInstance().getUser().setExtension(null);
    		XXSDK.getInstance().getUser().setSdkUserID(null);
    		XXSDK.getInstance().getUser().setSdkUsername(null);
    		XXSDK.getInstance().getUser().setSuc(false);
    		XXSDK.getInstance().getUser().setToken(null);
    		XXSDK.getInstance().getUser().setUserID(0);
    		XXSDK.getInstance().getUser().setUsername(null);
    		XXSDK.getInstance().setUserNull();
    	}
    }

    /**
     * Handles payment results delivered through onActivityResult, but only while
     * Constants.TWPAYDIALOGSHOWING is set and on the isXinxinChannel path. The result is read from
     * the resultCode extra, falling back to pay_result.
     */
    private void handleTwPayResult(final int requestCode, int resultCode, Intent data) {
        if (!Constants.TWPAYDIALOGSHOWING) {
            return;
        }

        if (!isXinxinChannel()) {
            return;
        }

        if (data == null) {
            Log.i("xinxin", "data == null");
            return;
        }
        String resultMessage = "";
        String respCode = data.getExtras().getString("resultCode");
        Log.i("xinxin", "requestCode : " + requestCode);
        Log.i("xinxin", "resultCode : " + resultCode);
        Log.i("xinxin", "respCode : " + respCode);
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getExtras().getString("pay_result");
        }

        // "success" in any case reports 10; "cancel" in any case, an empty value or exactly
        // "NOTPAY" reports 33; "fail" reports 11. Any other value, such as "notpay" in lower case,
        // reports no code, but the PayResultEvent with 10032 is still posted.
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            resultMessage = "";
            XXSDK.getInstance().onResult(10, "pay success");
        } else if ((!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel"))
                || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            XXSDK.getInstance().onResult(33, "pay cancel");
            resultMessage = "";
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            XXSDK.getInstance().onResult(11, "pay fail");
            resultMessage = "";
        }
        EventBus.getDefault().post(new PayResultEvent(10032, resultMessage));
    }

    public String getStringRes(Context context) {
        String str = "";
        int resId = 0;
        if (XxUtils.addRInfo(XXSDK.getInstance().getApplication(), "string", "") > 0) {
            resId = XxUtils.addRInfo("string", "");
            str = context.getString(resId);
        }
        return str;
    }

    /**
     * Decides whether the SDK's own login and payment UI is used. A missing channel id is filled
     * from metadata, with 0 becoming 67 as in loadMetaData. The result is true for channel "1" or
     * "67", when the CHANNEL_SDK_USE_XINXIN resource lookup is positive, or when platformType is
     * "1". Example: channel 5 without the resource stays false until fetchLoginType stores
     * platform "1".
     */
    public boolean isXinxinChannel() {
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelId = XXHttpUtils.getIntFromMateData(XXSDK.getInstance().getApplication(), "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        }
        final int isSpecialChannel = XxUtils.addRInfo(XXSDK.getInstance().getApplication(), "string", "CHANNEL_SDK_USE_XINXIN");
        return "1".equals(XxBaseInfo.gChannelId) || "67".equals(XxBaseInfo.gChannelId) || isSpecialChannel > 0
                || this.platformType.equals("1");
    }

    /**
     * Same test without platformType, so a platform chosen by the server cannot change the result.
     */
    public boolean isXinxinChannelStrict() {
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelId = XXHttpUtils.getIntFromMateData(XXSDK.getInstance().getApplication(), "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        }
        final int isSpecialChannel = XxUtils.addRInfo(XXSDK.getInstance().getApplication(), "string", "CHANNEL_SDK_USE_XINXIN");
        return "1".equals(XxBaseInfo.gChannelId) || "67".equals(XxBaseInfo.gChannelId) || isSpecialChannel > 0;
    }

    /**
     * Pay results are handled before the call is forwarded to XXSDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleTwPayResult(requestCode, resultCode, data);
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The lifecycle methods forward to XXSDK and most also to LogReportUtils; onStart and
     * onWindowFocusChanged forward only to XXSDK, and onCreate only logs.
     */
    public void onStart() {
        XXSDK.getInstance().onStart();
    }

    public void onCreate(Activity activity) {
        Log.i("xinxin", "LogReportSDK: onCreate");
    }

    public void onPause() {
        XXSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onResume() {
        XXSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop() {
        XXSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(final int requestCode,final String[] permissions,final int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Receives login results and coded results from XXSDK after initSdk registers it, and relays
     * them to the static callBack.
     */
    private LoginCallback sdkListener = new LoginCallback() {


        @Override
        public void onLoginSuccess(XxUser user) {

            // A login counts only when the user is non-null and isSuc. isXinxinChannel then
            // chooses between the upgrade check and the login init config, and the announcement is
            // fetched in both cases. A failure reports a null user and uploads an error.
            if ((user != null) && (user.isSuc())) {
                callBack.onLoginResult(user,true);
                if(isXinxinChannel()){
                    checkAccountUpgrade();
                }else{
                    fetchLoginInitConfig((Activity) XxBaseInfo.gContext);//查询xinxin 登陆后初始化配置
                }
                /* 显示公告 */
				fetchPopImage();
            } else {
                callBack.onLoginResult(null,false);
                SystemService.getInstance().upErrorToServerThread(logTag,
                        "onAuthResult(final XinxinUToken authResult) get Token fail !");
            }
        }

        @Override
        public void onError(int code, String msg) {
            Log.i("xinxin","code : "+code+",message : "+msg);
            // Pay codes swallowed by isPayCallback never reach the switch.
            if (isPayCallback(code)) {
                Log.e("xinxin","isPayCallBack");
                return;
            }

            switch (code) {
                // Codes 1 and 2 are init results.
                case 1:
                case 2:
                    callBack.onInitResult(code);
                    break;

                // Logout: auto-login is turned off, the float window reset, the logout reported
                // and the user cleared, and only then is the game told.
                case 8:
                    if (XxBaseInfo.gContext != null) {
                        SPUtils.put(XxBaseInfo.gContext, "isautologin", false);
                    }
                    FloatWindow.getInstance().reset();
                    LogReportUtils.getDefault().onLogoutResult();
                    clearUser();
                    callBack.onLogoutResult(code);
                    break;

                case 10:
                case 11:
                case 33:
                    // Setting this flag makes isPayCallback true for later pay codes on the
                    // isXinxinChannel path, so those stop before reaching this case.
                    Constants.ISPAYCALLBACK = true;
                    callBack.onPayResult(code);
                    break;

                case 34:
                    // Exceptions from the game's exit handler are caught and logged.
                    try {
                        callBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("xinxin","");
                    }
                    break;

                // Any other code is ignored.
                default:
                    break;
            }
        }

    };



}
