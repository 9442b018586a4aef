/*
 * Phone-number login screen: a FrameLayout that inflates a layout looked up by name, binds a
 * get-code button and a login button, and posts two requests in order. The code request sends the
 * typed phone number, and its result is kept because its session id must go with the typed code in
 * the login request. Login is therefore refused until a code request has succeeded. On the
 * "ui_mori" flavor an agreement checkbox must also be ticked, and its underlined text opens the
 * agreement URL in a web activity.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginFlowManager;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;

public class XxLoginByPhoneNunView extends FrameLayout implements View.OnClickListener{

    private EditText phoneInput;
    private EditText codeInput;
    private CountDownTimerButton getCodeButton;
    private Button loginButton;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    /**
     * Null until a code request succeeds; doLogin uses it both as the gate and as the source of
     * the phpsessid.
     */
    private CommenHttpResult codeResult;
    private View rootView;
    private Activity activity;

    public XxLoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates without attaching to this view and neither sets activity nor calls initViews,
        // so only the one-argument constructor binds the widgets.
        rootView=inflate(context, XxUtils.addRInfo("layout","xinxin_login_phonenum"),null);
    }

    public XxLoginByPhoneNunView(Context context) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; toasts, dialogs
        // and the agreement page all use it.
        activity= (Activity) context;
        // With this as root the layout is attached as a child, so the findViewById lookups in
        // initViews search this view's tree.
        rootView=inflate(context, XxUtils.addRInfo("layout","xinxin_login_phonenum"),this);
        initViews();
    }

    private void initViews() {
        phoneInput= (EditText) rootView.findViewById(XxUtils.addRInfo("id","xinxin_phonenum_input"));
        codeInput= (EditText) rootView.findViewById(XxUtils.addRInfo("id","xinxin_verificationcode_input"));
        getCodeButton= (CountDownTimerButton) rootView.findViewById(XxUtils.addRInfo("id","xinxin_btn_getverificationcode"));
        loginButton= (Button) rootView.findViewById(XxUtils.addRInfo("id","xinxin_btn_login_phonenum"));

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);


        // Only the "ui_mori" flavor binds the checkbox and text; on any other flavor
        // agreementCheckBox stays null, which is why doLogin checks it only under the same case.
        switch (XxBaseInfo.gFlavorName){
            case "ui_mori":
                //注册协议
                agreementCheckBox = (CheckBox) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
                // A value of 0 unticks the box; any other value keeps the state the layout gives
                // it.
                if (XxBaseInfo.gAgreementChecked == 0) {
                    agreementCheckBox.setChecked(false);
                }
                agreementText = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
                agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                agreementText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("xinxin","url:"+BaseService.USER_AGREEMENTURL);
                        activity.startActivity(new Intent(activity,XxCommonWebActivity.class)
                                .putExtra("url",BaseService.USER_AGREEMENTURL));
                    }
                });

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the two bound buttons; clicks from any other view do
        // nothing.
        if (v==getCodeButton){
            getVerificationCode();
        }else if (v==loginButton){
            doLogin();
        }
    }

    private void getVerificationCode() {
        LogReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(activity,"验证码发送中",true);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone",phoneInput.getText().toString())
                .build().execute(new CallBackAdapter(CommenHttpResult.class) {
            @Override
            protected void onNext(BaseData baseData) {
                handleCodeResult((CommenHttpResult) baseData);
            }

            @Override
            protected void onError(int code, String message) {
                ToastUtils.toastShow(activity,message);
            }

            protected void handleCodeResult(CommenHttpResult baseData) {
                // The countdown starts only on success, so a failed request leaves the button
                // usable; each success replaces codeResult, so login uses the newest session id.
                getCodeButton.startCountDown();
                codeResult=baseData;
                ToastUtils.toastShow(activity,"发送验证码成功");
            }
        });
    }

    private void doLogin() {
        // If no code request has succeeded yet, the branch at the end shows a toast instead of
        // sending anything.
        if (codeResult!=null){
            switch (XxBaseInfo.gFlavorName) {
                case "ui_mori":
                    if (!agreementCheckBox.isChecked()) {
                        ToastUtils.toastShow(activity, "请先同意协议");
                        return;
                    }
                    break;
            }
            LogReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(activity,"登陆中...",true);
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid",codeResult.getSessionid())
                    .addParams("code",codeInput.getText().toString())
                    .build().execute(new CallBackAdapter(LoginReturn.class) {

                @Override
                public void onErrorBySm(BaseData baseData) {
                    handleSmPop((LoginReturn) baseData);
                }

                @Override
                protected void onNext(BaseData baseData) {
                    handleLoginSuccess((LoginReturn) baseData);
                }

                protected void handleLoginSuccess(LoginReturn returnData) {
                    // Stored globally before the flow manager is told, so anything it triggers can
                    // read gSessionObj.
                    XxBaseInfo.gSessionObj= returnData;
                    LoginFlowManager.getInstance().onLoginSuccess(
                            (Activity) XxBaseInfo.gContext,returnData.getUname(),returnData.getP(),true, returnData);
                }

                @Override
                protected void onError(int code, String message) {
                    ToastUtils.toastShow(activity,message);
                }

                public void handleSmPop(LoginReturn loginReturn) {
                    // The tips dialog appears only when is_sm_pop equals 1; for any other value
                    // this callback shows nothing.
                    if(loginReturn.getIs_sm_pop() == 1) {
                            DialogManager.getDefault().showPreventIndulgenceTipsDialog(activity,loginReturn.getSm_buttons(),loginReturn.getSm_message());
                    }
                  }
            });
        }else {
            ToastUtils.toastShow(activity,"请先获取验证码");
        }
    }
}
