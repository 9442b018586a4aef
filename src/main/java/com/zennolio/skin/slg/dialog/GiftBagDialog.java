/*
 * Shows a gift bag dialog with two tabs that switch between two child fragments stacked in one
 * frame. initFragments runs in onCreate: it either adds both fragments or, after a state restore,
 * finds them again by tag. onCheckedChanged then hides one fragment and shows the other whenever
 * the radio group changes. The dialog registers with EventBus while its view exists and closes
 * itself when it receives an EventString tagged "event_gift_dialog_close".
 */
package com.zennolio.skin.slg.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.slg.fragment.GiftListFragment;
import com.zennolio.skin.slg.fragment.MyGiftFragment;
import com.zennolio.skin.slg.widget.UnderLineRadioBtn;

public class GiftBagDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView titleView;
    private ImageView closeButton;
    private FrameLayout contentFrame;
    private GiftListFragment giftListFragment;
    private UnderLineRadioBtn uncollectedBtn;
    private UnderLineRadioBtn collectedBtn;
    private MyGiftFragment myGiftFragment;
    private RadioGroup radioGroup;

    @Override
    public void initView(View rootView) {
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        titleView = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
        titleView.setText("领取礼包");
        closeButton = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        contentFrame = (FrameLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_fl_gift_content"));
        uncollectedBtn=(UnderLineRadioBtn) rootView.findViewById(XxUtils.addRInfo("id", "rb_uncollected"));
        collectedBtn=(UnderLineRadioBtn) rootView.findViewById(XxUtils.addRInfo("id", "rb_collected"));
        radioGroup=(RadioGroup) rootView.findViewById(XxUtils.addRInfo("id", "rg"));
        radioGroup.setOnCheckedChangeListener(this);
        // Checking the first tab after the listener is set fires onCheckedChanged. That call hides
        // myGiftFragment, so the gift list is the only visible page at start.
        uncollectedBtn.setChecked(true);
        // Paired with the unregister call in onDestroyView. If the view is rebuilt, the dialog
        // registers again after having been unregistered.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments(savedInstanceState);
    }

    /**
     * On a restore the child fragment manager already holds both fragments, so they are looked up
     * by the tags used in the add calls instead of being added a second time. The tags on both
     * sides must stay identical.
     */
    private void initFragments(Bundle savedInstanceState) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            giftListFragment = (GiftListFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            myGiftFragment = (MyGiftFragment) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {
            giftListFragment = new GiftListFragment();
            myGiftFragment=new MyGiftFragment();
            ft.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftListFragment, "xxGiftBagFragment");
            ft.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), myGiftFragment, "xxNumberCaseFrgment");
        }
        // In the restore case the transaction is empty. commitAllowingStateLoss lets the commit
        // proceed even after state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if(view==closeButton){
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_gift_bag";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTrans = getChildFragmentManager().beginTransaction();
        // Ids that match neither button are ignored. Both fragments are shown or hidden within one
        // transaction, so the two pages never appear together.
        if (checkedId == uncollectedBtn.getId()) {
            fragmentTrans.hide(myGiftFragment);
            fragmentTrans.show(giftListFragment);
            fragmentTrans.commitAllowingStateLoss();
        } else if (checkedId == collectedBtn.getId()) {
            fragmentTrans.show(myGiftFragment);
            fragmentTrans.hide(giftListFragment);
            fragmentTrans.commitAllowingStateLoss();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to this method on the main thread, based on its name. A null event
     * or any other tag is ignored.
     */
    public void onEventMainThread(EventString eventString) {
        if (eventString == null) {
            return;
        }
        if ("event_gift_dialog_close".equals(eventString.getTag())) {
            dismissAllowingStateLoss();
        }
    }
}
