/*
 * Shows the account center dialog, which reads the current user's name and ID and wires the
 * account, gift, customer service and close entries. Depending on the build flavor, it adds either
 * a logout entry with UID and version labels or an official-site entry. Every tap goes to onClick,
 * which compares the tapped view with the stored fields and then opens another dialog, a web page
 * or the logout flow. The official-site address comes from login configuration JSON saved in
 * preferences under INITLOGINDATA. The dialog registers with EventBus in initView, unregisters in
 * onDestroyView, and closes itself when a password change or account upgrade event arrives.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.LogOutListern;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SdkConfig;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.ChangePasswordEvent;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AccountCenterDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Parsed from the saved login JSON in initView and left null when nothing is saved; onClick
     * then passes an empty address to openOfficialUrl.
     */
    private LoginConfigBean.DataBean loginConfig;
    private ImageView closeIcon;
    private TextView nameText , uidText , versionText;
    private View accountView ;
    private View giftView ;
    private View kefuView ;
    /**
     * Bound only for the ui_maoxian flavor; elsewhere it stays null, so onClick's identity check
     * never matches it.
     */
    private View webView ;
    /**
     * Bound only for the ui_mori flavor; elsewhere it stays null and the logout branch cannot be
     * reached.
     */
    private View logoutView ;
    private LinearLayout hongbaoLayout;
    private ImageView hongbaoImage;

    @Override
    public void initView(View view) {
        // This registration pairs with the unregister in onDestroyView, and the onEvent handlers
        // at the bottom receive nothing without it.
        EventBus.getDefault().register(this);
        closeIcon = (ImageView) view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        closeIcon.setOnClickListener(this);
        nameText = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_user_name"));
        String name= "";
        String uidStr= "";
        // Name and UID both stay empty unless a user exists with a non-empty username; the UID
        // becomes a string through concatenation with "".
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())){
            name = XXSDK.getInstance().getUser().getUsername();
            uidStr = XXSDK.getInstance().getUser().getUserID() + "";
        }
        accountView = view.findViewById(XxUtils.addRInfo("id","xinxin_account"));
        giftView = view.findViewById(XxUtils.addRInfo("id","xinxin_gift"));
        kefuView = view.findViewById(XxUtils.addRInfo("id","xinxin_kefu"));
        accountView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        kefuView.setOnClickListener(this);
        // Only ui_mori and ui_maoxian write the name label; on any other flavor it keeps its
        // layout text, and logoutView, uidText, versionText and webView stay null.
        switch (XxBaseInfo.gFlavorName){
            case "ui_mori":
                logoutView = view.findViewById(XxUtils.addRInfo("id","xinxin_logout"));
                logoutView.setOnClickListener(this);
                uidText = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_user_id"));
                versionText = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_version"));
                nameText.setText(name);
                uidText.setText("UID:"+uidStr);
                versionText.setText("版本:3.6.4");
                break;
            case "ui_maoxian":
                webView = view.findViewById(XxUtils.addRInfo("id","xinxin_web"));
                webView.setOnClickListener(this);
                nameText.setText("账号:"+name);
                break;
        }
        // The stored value is read with "" as its default, so the fromJson call runs only when
        // something has actually been saved.
        String initLoginJson = (String) SPUtils.get(mContext, "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initLoginJson))
            loginConfig = JsonUtils.fromJson(initLoginJson, LoginConfigBean.DataBean.class);

        // The red-packet entry exists only in the ui_gaoda flavor.
        switch (XxBaseInfo.gFlavorName){
            case "ui_gaoda":
                initHongbao(view);
                break;
            default:
                break;

        }
    }

    private void initHongbao(View view){
        // Even on ui_gaoda the entry stays as laid out unless the event status is on; when it is
        // on, the icon is fetched from the event info and the placeholder shows until it loads.
        if (SdkConfig.getInstance().isEventStatus()){
            hongbaoLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id","xinxin_hongbao"));
            hongbaoLayout.setVisibility(View.VISIBLE);
            hongbaoImage = (ImageView) view.findViewById(XxUtils.addRInfo("id","xinxin_iv_hongbao"));
            Glide.with(mContext)
                    .load(SdkConfig.getInstance().getLoginData().getEventInfo().getIcon())
                    .placeholder(XxUtils.addRInfo("drawable","xinxin_redpacket_icon"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(hongbaoImage);
            hongbaoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event page needs saved game user info; without it the player gets a
                    // toast asking them to enter the game first, and nothing opens.
                    String userInfo = (String)SPUtils.get(mContext,"game_usr_info","");
                    if (TextUtils.isEmpty(userInfo)){
                        ToastUtils.toastShow(mContext,"请先进入游戏");
                        return;
                    }
                    XxDialogWebActivity.start(mContext,SdkConfig.getInstance().getLoginData().getEventInfo().getAddress());
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // Branches compare object identity with the stored fields, so a field left null on the
        // current flavor can never match the clicked view.
        if (view == kefuView) {
            //点击客服
            LogReportUtils.getDefault().onIntervalReport("530");
            ContactCustomerDialog fragment = new ContactCustomerDialog();
            // Shown on the activity's fragment manager, whereas the account dialog below uses this
            // fragment's own manager.
            fragment.show(mContext.getFragmentManager(),"XxContactCustomerServicesDialog");
        } else if (view == accountView) {
            //点击账号展示或者切换账号
            LogReportUtils.getDefault().onIntervalReport("190");
            AccountDialog fragment = new AccountDialog();
            // When AccountDialog reports a logout, this dialog closes as well instead of staying
            // open over a logged-out user.
            fragment.setLogOutListener(new LogOutListern() {
                @Override
                public void logOut() {
                    dismissAllowingStateLoss();
                }
            });
            fragment.show(getFragmentManager(),"XxUserCenterDialog");
        } else if (view == giftView) {
            //点击礼包
            LogReportUtils.getDefault().onIntervalReport("400");
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            if (!giftBagDialog.isAdded() && !giftBagDialog.isVisible()
                    && !giftBagDialog.isRemoving() && giftBagDialog.getTag() == null) {
                // Added through a transaction committed with commitAllowingStateLoss, which does
                // not throw when the activity has already saved its state.
                FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                ft.add(giftBagDialog, "xxGiftBagDialog");
                ft.commitAllowingStateLoss();
            }
        } else if (view == closeIcon) {
            //点击叉叉退出
            dismissAllowingStateLoss();
        } else if (view == webView){
            String url ;
            // A missing config gives an empty address, and openOfficialUrl answers that with a
            // toast instead of opening a page.
            if (loginConfig == null)
                url = "";
            else
                url = loginConfig.getOfficial_url();
            openOfficialUrl(url);
        } else if (view == logoutView) {
            //点击退出
            //是否有网络
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                ToastUtils.toastShow(mContext,"网络错误");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("370");

            LogoutHelper.logout(mContext, new UnLoginServiceCallback(){
                @Override
                public void onNext() {
                    // On success, result code 8 goes to the SDK's result handler, the isautologin
                    // preference is set to false, and the dialog closes.
                    XXSDK.getInstance().onResult(8,"logout success");
                    SPUtils.put(mContext, "isautologin", false);
                    dismissAllowingStateLoss();
                }

                @Override
                public void onError(int code, String error) {
                    // The error text from the logout is shown as is, and the dialog stays open.
                    ToastUtils.toastShow(mContext,error);
                }
            });
        }
    }

    private void openOfficialUrl(String url) {
        // The report is sent before the empty check, so it fires whether or not a page opens.
        LogReportUtils.getDefault().onIntervalReport("380");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(mContext, "地址为空");
        } else {
            Intent intent = new Intent(mContext, XxCommonWebActivity.class);
            mContext.startActivity(intent.putExtra("url", url)
                    .putExtra("action","390"));
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_center";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * EventBus here dispatches by the onEvent method name and parameter type; either event closes
     * the dialog.
     */
    public void onEvent(ChangePasswordEvent event){
        dismissAllowingStateLoss();
    }
    public void onEvent(AccountUpgradeEvent event){
        dismissAllowingStateLoss();
    }
}
