/*
 * Registers a new account either by name and password or by phone number, SMS code and password;
 * registerType selects the mode, set first from the "position" argument and then by two tab
 * buttons. Phone registration takes two steps: requestPhoneCode stores the server reply in
 * codeResult, and registerByPhone sends that reply's session id together with the code, so a code
 * must be requested first. submitRegister validates the fields for the current type and then sends
 * a "reg" or "reg_phone" request. On success both paths restart the SDK login with the new
 * credentials and session id, post "close_login_dialog" on EventBus, and dismiss. Failures show a
 * toast or an error dialog and report a point.
 */
package com.zennolio.skin.slg.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.SdkSessionHelper;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialog;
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
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;

public class RegisterDialog extends BaseDialog implements View.OnClickListener {

	private View rootView;

	private EditText accountEdit;

	private EditText phoneEdit;

	private EditText passwordEdit;

	private Button submitButton;

	private CheckBox agreementCheckBox;

	private TextView agreementText;

	private ImageView passwordToggle;

	private ImageView closeButton;

	/**
	 * Whether the password is shown as plain text; each tap on passwordToggle flips it along with
	 * the eye icon.
	 */
	private boolean passwordVisible = false;
	
	private LinearLayout phoneLayout;
	private LinearLayout codeLayout;
	private LinearLayout accountLayout;
	
	/**
	 * 0 selects account registration and 1 selects phone registration. Any other value shows the
	 * phone layout in initViews, but submitRegister then sends nothing after its password and
	 * agreement checks.
	 */
	private int registerType;
	
	private CountDownTimerButton getCodeButton;
	private EditText codeEdit; 
	private Button registerAccountButton; //账号注册
	private Button registerPhoneButton;
	
	
	/**
	 * Reply to the last successful code request, whose session id goes with reg_phone. It survives
	 * switching tabs and is replaced on each new successful request.
	 */
	private CommenHttpResult codeResult;
	


	private void initViews() {
		closeButton = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
		closeButton.setOnClickListener(this);

		getCodeButton = (CountDownTimerButton) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
		getCodeButton.setOnClickListener(this);

		passwordToggle = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
		passwordToggle.setOnClickListener(this);

		phoneLayout = (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_phone"));
		codeLayout = (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_code"));
		accountLayout = (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));

		registerAccountButton = (Button) rootView.findViewById(XxUtils.addRInfo("id", "btn_register_account"));
		registerPhoneButton = (Button) rootView.findViewById(XxUtils.addRInfo("id", "btn_register_phone"));
		registerAccountButton.setOnClickListener(this);
		registerPhoneButton.setOnClickListener(this);

		// Without arguments registerType keeps its default of 0, so the account form is shown.
		if(getArguments()!= null)
		{
			registerType  = getArguments().getInt("position");
		}

		// Applies the same layout and button styling that the tab clicks in onClick apply, here
		// for the starting type.
		if(registerType == 0)
		{
			phoneLayout.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);

			registerAccountButton.setBackgroundResource(XxUtils.addRInfo("drawable", "slg_xinxin_register_btn_bg_sel"));
			registerPhoneButton.setBackgroundResource(XxUtils.addRInfo("drawable", "slg_xinxin_register_btn_bg_normal"));
			registerPhoneButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "slg_xinxin_btn_text_color_normal")));
			registerAccountButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "slg_xinxin_btn_text_color_sel")));

		}else
		{
			phoneLayout.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.GONE);

			registerAccountButton.setBackgroundResource(XxUtils.addRInfo("drawable", "slg_xinxin_register_btn_bg_normal"));
			registerPhoneButton.setBackgroundResource(XxUtils.addRInfo("drawable", "slg_xinxin_register_btn_bg_sel"));
			registerPhoneButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "slg_xinxin_btn_text_color_sel")));
			registerAccountButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "slg_xinxin_btn_text_color_normal")));
		}

		
		accountEdit =  (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
		phoneEdit =  (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_phone"));
		codeEdit =  (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_code"));
		
		
		passwordEdit = (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
		submitButton = (Button) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRegister();
			}
		});

		agreementText = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
		agreementText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("xinxin","url:"+ BaseService.USER_AGREEMENTURL);
				mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
			}
		});

		agreementCheckBox = (CheckBox) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

		// A value of 0 unchecks the box; any other value leaves the state from the layout.
		if(XxBaseInfo.gAgreementChecked == 0)
		{
			agreementCheckBox.setChecked(false);
		}


		PointUtils.reportPointStub("XxRegisterQuickView_show", "");
		addViewInflateFinishReport(rootView, "20");
	}

	@Override
	public void initView(View view) {
		this.rootView = view;
		initViews();
	}

	@Override
	public void onClick(View v) {

		// Tab clicks reset only the password; the account, phone and code fields and codeResult
		// keep their values across switches.
		if(v == registerAccountButton)
		{
			registerType = 0;
			passwordEdit.setText("");
			phoneLayout.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);
			
			registerAccountButton.setBackgroundResource(XxUtils.addRInfo("drawable", "slg_xinxin_register_btn_bg_sel"));
			registerPhoneButton.setBackgroundResource(XxUtils.addRInfo("drawable", "slg_xinxin_register_btn_bg_normal"));
			registerPhoneButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "slg_xinxin_btn_text_color_normal")));
			registerAccountButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "slg_xinxin_btn_text_color_sel")));

		}else if(v == registerPhoneButton)
		{
			registerType = 1;
			passwordEdit.setText("");
			phoneLayout.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.GONE);

			registerAccountButton.setBackgroundResource(XxUtils.addRInfo("drawable", "slg_xinxin_register_btn_bg_normal"));
			registerPhoneButton.setBackgroundResource(XxUtils.addRInfo("drawable", "slg_xinxin_register_btn_bg_sel"));
			registerPhoneButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "slg_xinxin_btn_text_color_sel")));
			registerAccountButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "slg_xinxin_btn_text_color_normal")));
		}

		if(v == closeButton)
		{
			dismissAllowingStateLoss();
		}
		else if(v == passwordToggle)
		{
			if(!passwordVisible)
			{
				passwordEdit
				.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
				passwordToggle.setImageResource(XxUtils.addRInfo("drawable", "slg_xinxin_eye_open_icon"));
			}
			else
			{
				passwordEdit
				.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
				passwordToggle.setImageResource(XxUtils.addRInfo("drawable", "slg_xinxin_eye_close_icon"));
			}

			passwordVisible = !passwordVisible;
		}
		else if(getCodeButton == v)
		{
			// The code request needs both a phone number and a password, though only the trimmed
			// phone number is sent.
			if(TextUtils.isEmpty(phoneEdit.getText().toString()))
			{
				ToastUtils.toastShow(getActivity(), "请输入手机号");
				return;
			}
			
			if(TextUtils.isEmpty(passwordEdit.getText().toString()))
			{
				ToastUtils.toastShow(getActivity(), "请输入密码");
				return;
			}
			
			requestPhoneCode();
		}
	}

	private void requestPhoneCode()
	{
		LogReportUtils.getDefault().onIntervalReport("80");
		XxLoadingDialog.showDialogForLoading(mContext, "验证码发送中", true);
		XxHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
		.addParams("phone", phoneEdit.getText().toString().trim()).build().execute(new CallBackAdapter(CommenHttpResult.class) {

			@Override
			protected void onNext(BaseData result) {
				handleCodeResult((CommenHttpResult)result);
			}

			protected void handleCodeResult(CommenHttpResult result)
			{
				// The countdown starts only on a successful reply, so no countdown runs after a
				// failed request.
				getCodeButton.startCountDown();

				codeResult = result;
				
				
				ToastUtils.toastShow(mContext, "发送验证码成功");
			}
			@Override
			protected void onError(int code, String message) {

				ToastUtils.toastShow(mContext, message);

			}

		});
	}

	/**
	 * Refuses with a toast until a code request has succeeded. Otherwise it posts the password
	 * untrimmed and the code trimmed, together with the stored session id, behind a progress
	 * dialog.
	 */
	private void registerByPhone()
	{
		if(codeResult != null)
		{
		XxHttpUtils.getInstance().postBASE_URL().addDo("reg_phone")
		.addParams("pwd", passwordEdit.getText().toString())	
		.addParams("code", codeEdit.getText().toString().trim())
		.addParams("phpsessid", this.codeResult.getSessionid())
		.isShowprogressDia(true, mContext).build().execute(new CallBackAdapter(LoginReturn.class) {

			@Override
			protected void onNext(BaseData result) {
				handleLogin((LoginReturn)result);
			}

			protected void handleLogin(LoginReturn loginReturn)
			{
				// Logs in with the phone text as the account name and with the session id from the
				// registration reply, not the one in codeResult.
				SdkSessionHelper.getInstance().restartLogin(mContext,
						phoneEdit.getText().toString(), passwordEdit.getText().toString(),
						loginReturn.getSessionid(), true);

				LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
				EventBus.getDefault().post(new EventString("close_login_dialog"));
				dismissAllowingStateLoss();


			}
			@Override
			protected void onError(int code, String message) {
				ToastUtils.toastShow(mContext, message);
				PointUtils.reportPointStub("Register_error", "");
			}

			@Override
			public void onFailWithTip(int tipCode, String message){
				super.onFailWithTip(tipCode, message);
				PointUtils.reportPointStub("Register_error", "");
				// The error dialog needs a live activity, so nothing is shown once it is gone or
				// finishing; the failure point has already been reported above.
				if(mContext == null || mContext.isFinishing()){
					return;
				}
				// Example: tipCode 1003 with message "x" gives the greeting line, then the code
				// line ending in 1003, then "x", on three lines.
				String errorMsg = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + tipCode + "\n" + message;
				DialogManager.getDefault().showCommonDialog(mContext, "登录提示", errorMsg, true, true, true, new ClickCallback() {
					@Override
					public void onLeftClick() {

					}

					@Override
					public void onRightClick() {

					}
				});
			}
		});
		}else
		{
			ToastUtils.toastShow(mContext, "请先获取验证码");
		}
	}
	
	
	/**
	 * Checks run in order and stop at the first failure with a toast: first the fields for the
	 * current type (the account name for 0; the phone and then the code for 1), then the password,
	 * then the agreement box. A request is sent only after all of them pass.
	 */
	private void submitRegister() {
		if(registerType == 0)
		{
			// Whitespace-only input passes these empty checks, since TextUtils.isEmpty does not
			// trim.
			if(TextUtils.isEmpty(accountEdit.getText()))
			{
				ToastUtils.toastShow(mContext, "请输入账号");
				return;
			}
		}else if(registerType == 1)
		{
			if(TextUtils.isEmpty(phoneEdit.getText().toString()))
			{
				ToastUtils.toastShow(mContext, "请输入手机号");
				return;
			}
			
			if(TextUtils.isEmpty(codeEdit.getText().toString()))
			{
				ToastUtils.toastShow(mContext, "请输入验证码");
				return;
			}
		}
		
		

		if (TextUtils.isEmpty(passwordEdit.getText())) {
			ToastUtils.toastShow(mContext, "请输入密码");
			return;
		}


		if (!agreementCheckBox.isChecked()) {
			ToastUtils.toastShow(mContext, "请先同意协议");
			return;
		}

		if(registerType == 0) {
			LogReportUtils.getDefault().onIntervalReport("60");
			// The account name and password are posted as typed, untrimmed.
			XxHttpUtils.getInstance().postBASE_URL().addDo("reg")
			.addParams("uname", accountEdit.getText().toString())
			.addParams("pwd", passwordEdit.getText().toString())
			.isShowprogressDia(true, mContext).build()
			.execute(new CallBackAdapter(LoginReturn.class) {
				
				@Override
				protected void onNext(BaseData result) {
					handleLogin((LoginReturn)result);
				}

				protected void handleLogin(LoginReturn loginReturn)
				{
					SdkSessionHelper.getInstance().restartLogin(mContext,
							accountEdit.getText().toString(), passwordEdit.getText().toString(),
							loginReturn.getSessionid(), true);

					LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);

					// The success point is reported only on this account path.
					PointUtils.reportPointStub("Register_success", "");

					EventBus.getDefault().post(new EventString("close_login_dialog"));
					dismissAllowingStateLoss();


				}
				@Override
				protected void onError(int code, String message) {

					ToastUtils.toastShow(mContext, message);
					PointUtils.reportPointStub("Register_error", "");
				}

				@Override
				public void onFailWithTip(int tipCode, String message){
					super.onFailWithTip(tipCode, message);
					PointUtils.reportPointStub("Register_error", "");
					if(mContext == null || mContext.isFinishing()){
						return;
					}
					String errorMsg = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + tipCode + "\n" + message;
					DialogManager.getDefault().showCommonDialog(mContext, "登录提示", errorMsg, true, true, true, new ClickCallback() {
						@Override
						public void onLeftClick() {

						}

						@Override
						public void onRightClick() {

						}
					});
				}

			});

		} else if(registerType == 1) {
			registerByPhone();
		}
	}

	@Override
	public String getLayoutId() {
		return "slg_xinxin_register_account";
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * Sizes the window from the shorter screen side, using 85% of it for the width and 90% for the
	 * height. On a 1920x1080 landscape screen that gives 918 by 972 pixels, the same as on a
	 * 1080x1920 portrait screen. Any exception, such as from getActivity returning null, is
	 * printed and the window keeps its default size.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
		final DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null && getDialog().getWindow() != null) {
			if (dm.widthPixels > dm.heightPixels) {
				getDialog().getWindow().setLayout((int)(dm.heightPixels * 0.85), (int) (dm.heightPixels * 0.90));
			} else {
				getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.85), (int) (dm.widthPixels * 0.90));
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
