/*
 * A PopupWindow holding the floating button's side menu; FloatMenuController creates one for each
 * side. The constructor inflates a left or right layout, also chosen by XxBaseInfo.gFlavorName,
 * and looks up its views by resource name through XxUtils.addRInfo. It then shows or hides each
 * entry according to SdkConfig flags. A click on an entry opens the matching dialog, activity or
 * web page. Apart from the red-packet entry when no user info is stored, the click then closes the
 * window and reports status 10024 through FloatViewDragger. Touches on the other area close the
 * window when they fall to the right of the button's left edge.
 */
package com.zennolio.gamesdk.floatview;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.callback.LogOutListern;
import com.zennolio.gamesdk.dialog.AccountDialog;
import com.zennolio.gamesdk.dialog.ContactCustomerDialog;
import com.zennolio.gamesdk.dialog.CouponDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog;
import com.zennolio.gamesdk.dialog.HideFloatTipDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SdkConfig;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.slg.dialog.NewsDialog;
import com.zennolio.skin.slg.dialog.CustomerServiceDialog;
import com.zennolio.skin.slg.dialog.SlgUserCenterDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public  class FloatMenuWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    /**
     * Side values passed to the constructor; they choose between the left and right layout
     * variants.
     */
    public static int sideLeft = 0; //靠左侧
    public static int sideRight = 1; //靠右侧

    public int sideMode = sideLeft;

    private ImageButton anchorButton; //悬浮按钮

    private Context context;

    private Handler handler;

    private View contentView;
    private LinearLayout otherLayout;

    private TextView accountView;
    private TextView websiteView;
    private TextView quanziView;
    private TextView couponView;
    private TextView customerServiceView;
    private TextView giftView;
    private TextView hideView;
    private TextView newsView;

    private FrameLayout couponContainer;

    /**
     * redDotView marks the gift entry and is cleared on a gift click. couponRedDot is looked up
     * only for ui_sanguo and stays null for other flavors.
     */
    private ImageView redDotView;
    private ImageView couponRedDot;

    /**
     * Assigned only when SdkConfig reports an active event. Otherwise it stays null, so the click
     * comparison against it never matches a real view.
     */
    private TextView redPacketView;//红包


    public FloatMenuWindow(Context context, Handler handler, ImageButton anchorButton, int sideMode) {
        this.context = context;
        this.handler = handler;
        this.anchorButton = anchorButton;
        // sideMode must be set before initViews, which reads it to choose the layout.
        this.sideMode = sideMode;
        initViews();
    }

    private void initViews() {
        // ui_sanguo uses its own slg_ layouts with a news entry and a coupon container. Every
        // other flavor uses the default layouts, where newsView and couponRedDot stay null.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                contentView = LayoutInflater.from(context).inflate
                        (XxUtils.addRInfo("layout", sideMode == sideLeft ? "slg_xinxin_floatview_left_bg" : "slg_xinxin_floatview_right_bg"), null, false);
                newsView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_tv_news"));
                newsView.setOnClickListener(this);
                couponContainer  = (FrameLayout)contentView.findViewById(XxUtils.addRInfo("", ""));
                couponRedDot = (ImageView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_red_dot_coupon"));
                // Two flags drive the coupon container: getCouponOpen equal to 1 shows the
                // container, and getCouponDot equal to 1 also shows its dot.
                if (SdkConfig.getInstance().getCouponOpen() == 1) {
                    couponContainer.setVisibility(View.VISIBLE);
                    if (SdkConfig.getInstance().getCouponDot() == 1) {
                        couponRedDot.setVisibility(View.VISIBLE);
                    } else {
                        couponRedDot.setVisibility(View.GONE);
                    }
                }else {
                    couponContainer.setVisibility(View.GONE);
                }
                break;
            default:
                contentView = LayoutInflater.from(context).inflate
                        (XxUtils.addRInfo("layout", sideMode == sideLeft ? "xinxin_floatview_left_bg" : "xinxin_floatview_right_bg"), null, false);
                break;
        }

        // couponView is optional: it is shown and made clickable only when coupons are on and the
        // inflated layout contains it.
        couponView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_rbtn_float_coupon"));
        if (SdkConfig.getInstance().getCouponOpen() == 1 && couponView != null) {
            couponView.setVisibility(View.VISIBLE);
            couponView.setOnClickListener(this);
        }
        // From here on, each looked-up view is used without a null check, so every layout variant
        // must provide these ids.
        accountView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_tv_account"));
        customerServiceView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_tv_customer_service"));
        giftView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_rbtn_float_gif"));
        websiteView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_tv_official_website"));
        redDotView = (ImageView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_red_dot"));
        otherLayout = (LinearLayout) contentView.findViewById(XxUtils.addRInfo("", "ll_other"));
        hideView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_tv_float_hide"));
        // The hide entry stays visible only when getShowBuoy is 1.
        if (SdkConfig.getInstance().getShowBuoy() != 1) {
            //隐藏悬浮球
            hideView.setVisibility(View.GONE);
        }
        // The club entry is looked up only when getClubState is 1; otherwise quanziView stays null
        // and never matches a click.
        if (SdkConfig.getInstance().getClubState() == 1) {
            quanziView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_rbtn_float_quanzi"));
            quanziView.setVisibility(View.VISIBLE);
            quanziView.setOnClickListener(this);
        }
        setContentView(contentView);
        otherLayout.setOnTouchListener(this);
        accountView.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        websiteView.setOnClickListener(this);
        hideView.setOnClickListener(this);
        // WRAP_CONTENT lets the window take the inflated layout's size, which FloatMenuController
        // measures to place the right-side menu.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener is registered once here, so every path that closes the window reports the
        // same message: 10025 with obj false. Those paths include a menu click, a touch in
        // otherLayout, or a controller call.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Message msg = handler.obtainMessage();
                msg.what = 10025;
                msg.obj = false;
                handler.sendMessage(msg);
            }
        });
        // The account entry is shown only when SdkController.isXinxinChannel returns true.
        if (SdkController.getInstance().isXinxinChannel()) {
            accountView.setVisibility(View.VISIBLE);
        } else {
            accountView.setVisibility(View.GONE);
        }
        if (SdkConfig.getInstance().getRedTip() == 1) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
        if (1 == SdkConfig.getInstance().getSwitchOfficial()) {
            websiteView.setVisibility(View.VISIBLE);
        } else {
            websiteView.setVisibility(View.GONE);
        }
        // Runs after contentView has been inflated, because it looks up the red-packet view inside
        // it.
        initRedPacket();

        LogReportUtils.getDefault().onIntervalReport("160");
    }


    /**
     * Adds the red-packet entry only when SdkConfig reports an event. Its icon is loaded with
     * Glide from the event info, shows the xinxin_redpacket_icon drawable until the load finishes,
     * and is cached on disk in both its source and transformed forms.
     */
    private void initRedPacket() {
        if(SdkConfig.getInstance().isEventStatus()){
            redPacketView = (TextView) contentView.findViewById(XxUtils.addRInfo("", "xinxin_tv_redpacket"));
            redPacketView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(SdkConfig.getInstance().getLoginData().getEventInfo().getIcon())
                    .placeholder(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>(){
                        @Override
                        public void onResourceReady(@NonNull GlideDrawable drawable, @Nullable GlideAnimation<? super GlideDrawable> animation) {
                            // setCompoundDrawables draws a drawable at its bounds, so the icon is
                            // first sized to 25 dp square (about 75 px at a density of 3) and then
                            // placed above the text.
                            drawable.setBounds(
                                    0, 0, XxUtils.dip2px(context, 25), XxUtils.dip2px(context, 25));
                            redPacketView.setCompoundDrawables(null, drawable,null,null);
                        }
                    });

            redPacketView.setOnClickListener(FloatMenuWindow.this);
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch compares v with a field. Fields that initViews left null never match,
        // because v is always the clicked view.
        if (v == accountView) {
            LogReportUtils.getDefault().onIntervalReport("190");
            // ui_sanguo gets the slg dialog variants here and in the branches below; other flavors
            // get the default dialogs.
            switch (XxBaseInfo.gFlavorName) {
                case "ui_sanguo":
                    SlgUserCenterDialog accountDialogP = new SlgUserCenterDialog();
                    accountDialogP.show(((Activity) context).getFragmentManager(), "XxUserCenterDialog");
                    break;
                default:
                    AccountDialog accountDialog = new AccountDialog();
                    accountDialog.setLogOutListener(new LogOutListern() {
                        @Override
                        public void logOut() {

                        }
                    });
                    accountDialog.show(((Activity) context).getFragmentManager(), "XxUserCenterDialog");
                    break;
            }

        } else if (customerServiceView == v) {
            LogReportUtils.getDefault().onIntervalReport("530");
            switch (XxBaseInfo.gFlavorName) {
                case "ui_sanguo":
                    final CustomerServiceDialog contactDialog = new CustomerServiceDialog();
                    contactDialog.show(((Activity) context).getFragmentManager(), "XxContactCustomerServicesDialog");
                    break;
                default:
                    final ContactCustomerDialog contactCustomerDialog = new ContactCustomerDialog();
                    contactCustomerDialog.show(((Activity) context).getFragmentManager(), "XxContactCustomerServicesDialog");
                    break;
            }
        } else if (giftView == v) {
            LogReportUtils.getDefault().onIntervalReport("400");
            switch (XxBaseInfo.gFlavorName) {
                case "ui_sanguo":
                    final com.zennolio.skin.slg.dialog.GiftBagDialog giftBagDialogP = new com.zennolio.skin.slg.dialog.GiftBagDialog();
                    // The dialog is added through a transaction with commitAllowingStateLoss,
                    // which, unlike commit, does not throw if the activity has already saved its
                    // state.
                    if (!giftBagDialogP.isAdded() && !giftBagDialogP.isVisible() && !giftBagDialogP.isRemoving() && giftBagDialogP.getTag() == null) {
                        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(giftBagDialogP, "xxGiftBagDialog");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    break;
                default:
                    final GiftBagDialog giftBagDialog = new GiftBagDialog();
                    if (!giftBagDialog.isAdded() && !giftBagDialog.isVisible() && !giftBagDialog.isRemoving() && giftBagDialog.getTag() == null) {
                        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(giftBagDialog, "xxGiftBagDialog");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    break;
            }
            // Opening gifts clears the red dot both in this menu and on the floating button. It
            // also posts "redStatus" on EventBus for any other subscribers.
            redDotView.setVisibility(View.GONE);
            FloatWindow.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (v == newsView) {
            final NewsDialog newsDialog = new NewsDialog();
            if (!newsDialog.isAdded() && !newsDialog.isVisible() && !newsDialog.isRemoving() && newsDialog.getTag() == null) {
                FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(newsDialog, "xxNewsDialog");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }else if (v == couponView) {
            switch (XxBaseInfo.gFlavorName) {
                case "ui_sanguo":
                    final com.zennolio.skin.slg.dialog.CouponDialog couponDialogP = new com.zennolio.skin.slg.dialog.CouponDialog();
                    if (!couponDialogP.isAdded() && !couponDialogP.isVisible() && !couponDialogP.isRemoving() && couponDialogP.getTag() == null) {
                        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(couponDialogP, "xxCouponDialog");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    // Only the ui_sanguo layout has couponRedDot, so only this branch clears it.
                    couponRedDot.setVisibility(View.GONE);
                    break;
                default:
                    final CouponDialog couponDialog = new CouponDialog();
                    if (!couponDialog.isAdded() && !couponDialog.isVisible() && !couponDialog.isRemoving() && couponDialog.getTag() == null) {
                        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(couponDialog, "xxCouponDialog");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    break;
            }
        } else if (websiteView == v) {
            openWebPage(SdkConfig.getInstance().getLoginData().getOfficial_url(), "");
        }else if (redPacketView == v){
            // The red-packet page needs a stored value under game_usr_info. Without one, a toast
            // is shown and the method returns before dismiss, which leaves the menu open.
            String userInfo = (String) SPUtils.get(context, "game_usr_info", "");

            if(TextUtils.isEmpty(userInfo)){
                ToastUtils.toastShow(context, "");
                return;
            }else {
                // Opens the event's address from the login data in XxDialogWebActivity.
                XxDialogWebActivity.start(context, SdkConfig.getInstance().getLoginData().getEventInfo().getAddress());
            }

        } else if (hideView == v) {
            final HideFloatTipDialog hideFloatTipDialog = new HideFloatTipDialog();
            hideFloatTipDialog.show(((Activity) context).getFragmentManager(), "XxTurnHideDialog");
        } else if (quanziView == v) {
            LogReportUtils.getDefault().onIntervalReport("510");
            String url = SdkConfig.getInstance().getClubUrl();
            if (!TextUtils.isEmpty(url)) {
                openWebPage(url, "");
            }
        }
        // Reached after every branch except the early return, including clicks that matched no
        // branch. It closes the menu, which fires the dismiss listener, then reports status 10024
        // with false through the dragger.
        dismiss();
        FloatViewDragger.getInstance().sendStatus(false, 10024);
    }

    /**
     * Logs an interval report, then starts XxCommonWebActivity with url and action extras; the
     * official-site and club entries both use this.
     */
    private void openWebPage(String url, String action) {
        LogReportUtils.getDefault().onIntervalReport("380");
        Intent intent = new Intent(context, XxCommonWebActivity.class);
        intent.putExtra("url", url).putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Closes the menu when the touch's x, measured relative to otherLayout, is greater than
        // the button's left position. Returning false lets otherLayout and its children still
        // handle the event.
        if (event.getX() > anchorButton.getLeft()) {
            dismiss();
        }
        return false;
    }
}
