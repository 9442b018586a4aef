/*
 * Shows a coupon dialog with two tabs, each a child fragment placed in the same content frame and
 * switched by a radio group. onCreate reads the optional "isFromPay" and "payPrice" arguments,
 * creates or recovers both fragments, and wires the unused-coupon fragment's callback; initView
 * then binds the radio group and the close button. When a coupon is picked in the unused list, its
 * id and par value go out on the default EventBus as a PayCouponEvent, and the dialog closes.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.gamesdk.callback.CouponCallback;
import com.zennolio.gamesdk.coupon.UnusedCouponFragment;
import com.zennolio.gamesdk.coupon.UsedCouponFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import de.greenrobot.event.EventBus;

/**
 * 优惠券弹框
 */
public class CouponDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioButton unusedRadio, usedRadio;


    private UnusedCouponFragment unusedCouponFragment;
    private UsedCouponFragment usedCouponFragment;


    private ImageView closeButton;


    private RadioGroup radioGroup;


    /**
     * Pay context copied from the dialog's arguments. Without arguments these stay false and 0,
     * and those defaults are what get passed on to the unused-coupon fragment.
     */
    private boolean fromPay;
    private float payPrice;


    @Override
    public void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "xinxin_rg_select_gift"));
        // The listener is registered before the check below. When that check changes the
        // selection, onCheckedChanged runs and hides the used-coupon fragment, which otherwise
        // shares the content frame with the unused one.
        radioGroup.setOnCheckedChangeListener(this);
        unusedRadio = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_gift"));
        unusedRadio.setChecked(true);
        usedRadio = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_case_number"));

        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragments(savedInstanceState);
    }

    private void setupFragments(Bundle savedInstanceState) {

        if (getArguments() != null) {
            fromPay = getArguments().getBoolean("isFromPay");
            payPrice = getArguments().getFloat("payPrice");
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // After recreation the child manager already holds both fragments, so they are looked up
        // by the same tags used when adding them. Creating new ones here would stack extra
        // fragments in the frame.
        if (savedInstanceState != null) {
            unusedCouponFragment = (UnusedCouponFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            usedCouponFragment = (UsedCouponFragment) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {


            unusedCouponFragment = new UnusedCouponFragment();
            usedCouponFragment = new UsedCouponFragment();
            transaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), unusedCouponFragment, "xxGiftBagFragment");
            transaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), usedCouponFragment, "xxNumberCaseFrgment");
        }

        // The arguments give the unused-coupon list the current pay context. A fragment restored
        // from state already has them back and is active, so they are set on a new one only.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromPay", fromPay);
        bundle.putFloat("payPrice", payPrice);
        if (savedInstanceState == null) {
            unusedCouponFragment.setArguments(bundle);
        }
        // The callback is set on both paths, restored or new, so a fragment found by tag also
        // reports back to this dialog instance.
        unusedCouponFragment.setCallback(new CouponCallback() {
            @Override
            public void finish(String couponId, float parValue) {
                EventBus.getDefault().post(new PayCouponEvent(parValue, couponId));
                CouponDialog.this.dismissAllowingStateLoss();

            }
        });
        // On the restored path this commits an empty transaction.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each branch hides one fragment and shows the other in a single transaction. An id that
        // matches neither button commits nothing.
        if (checkedId == unusedRadio.getId()) {

            transaction.hide(usedCouponFragment);
            transaction.show(unusedCouponFragment);
            transaction.commitAllowingStateLoss();

        } else if (checkedId == usedRadio.getId()) {

            transaction.show(usedCouponFragment);
            transaction.hide(unusedCouponFragment);
            transaction.commitAllowingStateLoss();

        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_coupon";
    }
}
