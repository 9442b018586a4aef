/*
 * Shows a gift dialog with two tabs: a GiftBagFragment list and a GiftCodeDialogFragment. Both
 * share one content frame and are switched by a radio group. onCreate creates the pair and adds
 * them under fixed tags, or finds them by those tags when restoring state. initView binds the
 * radio buttons and the close button, and checking the first button selects the list tab.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

/**
 * 礼包弹框
 */
public class GiftBagDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioButton giftRadio, caseNumberRadio;
    private RadioGroup radioGroup;

    private GiftBagFragment giftBagFragment;
    private GiftCodeDialogFragment numberCaseFragment;

    private ImageView closeButton;

    private FrameLayout contentLayout;

    @Override
    public void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "xinxin_rg_select_gift"));
        // Registered before setChecked, so the initial check, when it changes the selection, runs
        // onCheckedChanged and hides the second fragment.
        radioGroup.setOnCheckedChangeListener(this);
        giftRadio = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_gift"));
        giftRadio.setChecked(true);
        caseNumberRadio = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_case_number"));

        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);

        contentLayout = (FrameLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_fl_gift_content"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragments(savedInstanceState);
    }

    private void setupFragments(Bundle savedInstanceState) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // On recreation the fragments survive in the child manager under these tags, so only a
        // fresh start adds new instances. Both paths still commit, the restored one with an empty
        // transaction.
        if (savedInstanceState != null) {
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            numberCaseFragment = (GiftCodeDialogFragment) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {



            giftBagFragment = new GiftBagFragment();
            numberCaseFragment = new GiftCodeDialogFragment();
            transaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftBagFragment, "xxGiftBagFragment");
            transaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), numberCaseFragment, "xxNumberCaseFrgment");
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == giftRadio.getId()) {

            transaction.hide(numberCaseFragment);
            transaction.show(giftBagFragment);
            transaction.commitAllowingStateLoss();

        } else if (checkedId == caseNumberRadio.getId()) {

            // Event code 440 is reported each time the second tab is selected, before the
            // transaction switches fragments.
            LogReportUtils.getDefault().onIntervalReport("440");
            transaction.show(numberCaseFragment);
            transaction.hide(giftBagFragment);
            transaction.commitAllowingStateLoss();

        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Uses dismissAllowingStateLoss, so closing still goes through after the host has
            // saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag";
    }
}
