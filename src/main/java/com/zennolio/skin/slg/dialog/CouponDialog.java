/*
 * Shows coupons in two child fragments stacked in one container and toggled by a radio group.
 * onCreate reads the pay flag and price from the dialog's arguments and adds both fragments, or
 * finds them again by tag after recreation. It forwards those values to the active-coupon fragment
 * and listens for its selection. initView then checks the first radio button, whose change event
 * hides the second fragment; that handler uses the fragment fields, so setupFragments must have
 * run first.
 */
package com.zennolio.skin.slg.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.slg.fragment.CouponFragment;
import com.zennolio.skin.slg.fragment.CouponFragment2;
import com.zennolio.skin.slg.listener.ProgressListener;
import com.zennolio.skin.slg.widget.UnderLineRadioBtn;

public class CouponDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private CouponFragment activeCouponFragment;
    private CouponFragment2 inactiveCouponFragment;
    private TextView tv_title;
    private ImageView iv_close;
    private UnderLineRadioBtn rb_uncollected;
    private UnderLineRadioBtn rb_collected;
    private RadioGroup radioGroup;
    /**
     * Default false and 0 unless the dialog arguments carry "isFromPay" and "payPrice"; only the
     * active-coupon fragment receives them.
     */
    private boolean isFromPay;
    private float payPrice;

    @Override
    public void initView(View view) {
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        tv_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
        tv_title.setText("代金券");
        iv_close = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        iv_close.setOnClickListener(this);

        rb_uncollected = (UnderLineRadioBtn) view.findViewById(XxUtils.addRInfo("id", "rb_uncollected"));
        rb_collected = (UnderLineRadioBtn) view.findViewById(XxUtils.addRInfo("id", "rb_collected"));

        radioGroup = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "rg"));
        // The listener is attached before setChecked below, so the initial check already runs
        // onCheckedChanged. That hides the inactive fragment, which was added visible to the same
        // container.
        radioGroup.setOnCheckedChangeListener(this);
        rb_uncollected.setChecked(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragments(savedInstanceState);
    }

    private void setupFragments(Bundle savedInstanceState) {
        if (getArguments() != null) {
            isFromPay = getArguments().getBoolean("isFromPay");
            payPrice = getArguments().getFloat("payPrice");
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // The lookup tags must match the ones used in the add calls below. Otherwise the fields
        // stay null, and the later setArguments and hide/show calls have no fragment to act on.
        if (savedInstanceState != null) {
            //去除重复添加fragment
            activeCouponFragment = (CouponFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            inactiveCouponFragment = (CouponFragment2) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {
            activeCouponFragment = new CouponFragment();
            inactiveCouponFragment = new CouponFragment2();
            ft.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), activeCouponFragment, "xxGiftBagFragment");
            ft.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), inactiveCouponFragment, "xxNumberCaseFrgment");
        }
        // A fresh bundle is built on every onCreate, so the values read above reach the fragment
        // after recreation too; the inactive fragment gets no arguments.
        Bundle args = new Bundle();
        args.putBoolean("isFromPay", isFromPay);
        args.putFloat("payPrice", payPrice);
        activeCouponFragment.setArguments(args);

        // Set on every onCreate, for new and restored fragments alike, so the active fragment
        // always reports back to the current dialog instance.
        activeCouponFragment.setListener(new ProgressListener() {

            @Override
            public void update(String couponCode, float privilegePrice) {
                // Choosing a coupon posts its code and discount through EventBus, then closes the
                // dialog.
                EventBus.getDefault().post(new PayCouponEvent(privilegePrice, couponCode));
                dismissAllowingStateLoss();
            }
        });
        // Commits even if the host state is already saved, so the adds may be lost in that case
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_coupon";
    }


    @Override
    public void onClick(View v) {
        if (v == iv_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //调整dialog背景大小
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both branches request the full window, so orientation does not change the size here.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Ids other than the two buttons' ids, such as -1 when the group is cleared, match neither
        // branch, and the begun transaction is then never committed.
        if (checkedId == rb_uncollected.getId()) {
            ft.hide(inactiveCouponFragment);
            ft.show(activeCouponFragment);
            ft.commitAllowingStateLoss();
        } else if (checkedId == rb_collected.getId()) {
            ft.show(inactiveCouponFragment);
            ft.hide(activeCouponFragment);
            ft.commitAllowingStateLoss();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
