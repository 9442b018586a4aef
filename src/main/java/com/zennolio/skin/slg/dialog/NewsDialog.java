/*
 * Shows a tabbed dialog in which a radio group switches among three child fragments inside one
 * content frame. onCreate builds the fragment list, and after recreation it reuses fragments found
 * by tag. initView wires the close button and the radio group, then checks the first tab. Each
 * check change maps the checked button to an index, hides the old fragment, and adds or shows the
 * new one. The fields currentFragment and currentIndex carry the visible tab between these calls.
 * The tag "xxNewsFragment" plus the list index ties a fragment added in switchFragment to its
 * lookup in onCreate.
 */
package com.zennolio.skin.slg.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.slg.fragment.NewsFragment;
import com.zennolio.skin.slg.fragment.NewsFragment2;
import com.zennolio.skin.slg.fragment.NoticeFragment;
import com.zennolio.skin.slg.widget.UnderLineRadioBtn;

import java.util.ArrayList;
import java.util.List;

public class NewsDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Index into fragments of the tab last selected; it stays 0 until a radio button changes it.
	 */
	private int currentIndex;
	/**
	 * Fragment now shown in the content frame; null until the first switch, so that switch hides
	 * nothing.
	 */
	private Fragment currentFragment;
	private List<Fragment> fragments;
	private TextView titleView;
	private FrameLayout contentLayout;
	private UnderLineRadioBtn noticeRadio;
	private UnderLineRadioBtn activityRadio;
	private UnderLineRadioBtn strategyRadio;
	private ImageView closeButton;
	private RadioGroup radioGroup;

	@Override
	public void initView(View rootView) {
		getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
		titleView = (TextView)rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
		titleView.setText("新闻公告");
		closeButton = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAllowingStateLoss();

			}
		});
		contentLayout = (FrameLayout)rootView.findViewById(XxUtils.addRInfo("id",
				"xinxin_fl_gift_content"));
		strategyRadio = (UnderLineRadioBtn)rootView.findViewById(XxUtils.addRInfo("id",
				"rb_strategy"));
		activityRadio = (UnderLineRadioBtn)rootView.findViewById(XxUtils.addRInfo("id",
				"rb_activity"));
		noticeRadio = (UnderLineRadioBtn)rootView.findViewById(XxUtils.addRInfo("id",
				"rb_notice"));
		radioGroup = (RadioGroup)rootView.findViewById(XxUtils.addRInfo("id",
				"rg"));
		radioGroup.setOnCheckedChangeListener(this);
		// Checking this button after the listener is set runs onCheckedChanged, which shows
		// fragments.get(0), so the list must already be built by onCreate at this point.
		noticeRadio.setChecked(true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragments();
		// After recreation the child manager already holds the fragments added before, so those
		// are used rather than added again.
		if (savedInstanceState != null) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment restored = getChildFragmentManager().findFragmentByTag("xxNewsFragment" + i);
				if (restored != null) {
					fragments.set(i, restored);
				}
			}
		}
	}

	/**
	 * Hides from, then either adds to under its index tag or, if to is already added, shows it.
	 * Both happen in one transaction committed with state loss allowed. Passing the same fragment
	 * as both arguments does nothing.
	 */
	private void switchFragment(Fragment from, Fragment to) {
		// 判断要显示的Fragment是否和当前正在显示的Fragment一样，如果一样，则不进行任何操作
		if (from != to) {
			currentFragment = to;
			// 获取Fragment的事务管理者
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) {
				// 隐藏掉当前的Fragment
				if (from != null) {
					ft.hide(from);
				}
				// 添加to的Fragment
				if (to != null) {
					// The tag is the fragment's list position, e.g. "xxNewsFragment2" for the
					// third entry, which is the name onCreate looks up after recreation.
					ft.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), to, "xxNewsFragment" + fragments.indexOf(to)).commitAllowingStateLoss();
				}
			} else {
				// 隐藏掉当前的Fragment
				if (from != null) {
					ft.hide(from);
				}
				// 显示to的Fragment
				if (to != null) {
					ft.show(to).commitAllowingStateLoss();
				}
			}

		}
	}

	private Fragment getCurrentFragment(){
		return fragments.get(currentIndex);
	}

	/**
	 * List order fixes the tab mapping: index 0 for rb_notice, 1 for rb_activity and 2 for
	 * rb_strategy.
	 */
	private void initFragments(){
		fragments = new ArrayList<>();
		fragments.add(new NewsFragment());
		fragments.add(new NoticeFragment());
		fragments.add(new NewsFragment2());
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both branches fill the screen in either orientation.
		if (getDialog() != null && getDialog().getWindow() != null){
			if (dm.widthPixels > dm.heightPixels) {
				getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			} else {
				getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			}
		}
	}

	/**
	 * An id matching none of the three buttons leaves currentIndex unchanged, so switchFragment
	 * receives the same fragment twice and does nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == XxUtils.addRInfo("id", "rb_notice")){
			currentIndex = 0;
		}else if(checkedId ==  XxUtils.addRInfo("id", "rb_activity")) {
			currentIndex = 1;
		}else if(checkedId == XxUtils.addRInfo("id", "rb_strategy")){
			currentIndex = 2;
		}
		switchFragment(currentFragment,getCurrentFragment());
	}

	@Override
	public String getLayoutId() {
		return "slg_xinxin_dialog_news";
	}

}
