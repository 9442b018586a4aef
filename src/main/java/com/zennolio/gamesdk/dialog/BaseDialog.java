/*
 * Serves as the base for the SDK's dialog fragments. Subclasses name a layout resource through
 * getLayoutId and bind it in initView, while this class inflates it into a transparent,
 * title-less, full-screen dialog window. onStart then sizes the window from the display's short
 * side, the build flavor and the subclass type. Once the fragment manager has saved state, show
 * and dismiss switch to their state-loss variants, which isStateSaved detects. The
 * addViewInflateFinishReport helpers attach a layout listener that sends log report events after
 * the dialog becomes visible.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class BaseDialog extends DialogFragment {

	/**
	 * Set in onAttach and null before the fragment is attached; subclasses use it for resources,
	 * preferences and fragment managers.
	 */
	public Activity mContext;

	protected static final float ALPHA = 1.0f;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext=activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if(getDialog() != null) {
			Window window = getDialog().getWindow();
			if (window != null) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// The custom window animation is applied only on API 29 and above.
					window.setWindowAnimations(XxUtils.addRInfo(mContext, "style", "xinxin_sec_dialog_animations"));
				}
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			}
			// The title feature has to be requested before content is set, which DialogFragment
			// does later in onActivityCreated.
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		View view = inflater.inflate(XxUtils.addRInfo(mContext, "layout", getLayoutId()), container);
		// initView runs right after inflation and before the view is returned, so subclasses can
		// find and bind their views there.
		initView(view);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Without a dialog, showsDialog is turned off so the superclass does not try to place the
		// view into one; any exception from the superclass call is printed and swallowed.
		if (getDialog() == null) {
			this.setShowsDialog(false);
		}
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		// Metrics are read first, but nothing is resized when there is no dialog or window.
		if (getDialog() == null || getDialog().getWindow() == null)
			return;
		double width;
		double heigth;
		// Example: on a 1920x1080 display the short side is 1080, so the default size is 918x918,
		// while ui_maoxian gives 1026x864.
		int shortSide = outMetrics.widthPixels > outMetrics.heightPixels ? outMetrics.heightPixels:outMetrics.widthPixels;
		width = 0.85 * shortSide;
		heigth = width;

		switch (XxBaseInfo.gFlavorName){
			case "ui_gaoda":
				heigth = WindowManager.LayoutParams.WRAP_CONTENT;
				break;
			case "ui_maoxian":
				width = 0.95 * shortSide;
				heigth = 0.8 * shortSide;
				break;
		}

		// These four subclasses keep the computed width but let the height wrap their content.
		if (this instanceof PayDialog || this instanceof PayFailTipDialog || this instanceof PayTipDialog || this instanceof HideFloatTipDialog){
			heigth = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		// WRAP_CONTENT is a negative constant that survives the int cast, so the window treats it
		// as wrap rather than as a pixel height.
		getDialog().getWindow().setLayout((int) width, (int) heigth);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A normal show commits in a way that throws after state is saved, so in that case the
		// fragment is added with commitAllowingStateLoss instead.
		if (isStateSaved(manager)) {
			manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		} else {
			super.show(manager, tag);
		}
	}

	@Override
	public void dismiss() {
		if (isStateSaved(getFragmentManager())) {
			super.dismissAllowingStateLoss();
		} else {
			super.dismiss();
		}
	}

	/**
	 * It answers true whenever the state is unknown, meaning a null manager or a failed reflection
	 * lookup, so callers fall back to the state-loss variants.
	 */
	private boolean isStateSaved(FragmentManager fragmentManager) {
		if (fragmentManager == null) {
			return true;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return fragmentManager.isStateSaved();
		}

		try {
			// Below API 26 the manager's private mStateSaved flag is read through reflection.
			Field property = fragmentManager.getClass().getDeclaredField("mStateSaved");
			property.setAccessible(true);
			return property.getBoolean(fragmentManager);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return true;
	}




	public abstract void initView(View view);
	public abstract String getLayoutId();

	/**
	 * 视图绘制完成上报埋点
	 * @param targetView
	 * @param action
	 */
	protected void addViewInflateFinishReport(View targetView,String... action){
		// Every name passed in is reported once the view has been laid out while the dialog is
		// visible.
		targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewReportListener(targetView,action));
	}

	/**
	 * 包含参数上报
	 * @param targetView
	 * @param tag 自定义扩展
	 * @param realTimePush 是否实时上报
	 * @param action 上报动作
	 */
	protected void addViewInflateFinishReport(View targetView,JSONObject tag,boolean realTimePush,String action){
		targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewReportListener(targetView,tag,realTimePush,action));
	}

	private class ViewReportListener implements ViewTreeObserver.OnGlobalLayoutListener {
		boolean reported;
		View targetView;
		String[] eventNames;
		JSONObject extras;
		boolean immediate;
		ViewReportListener(View view,String... eventName){
			targetView=view;
			this.eventNames=eventName;
		}
		ViewReportListener(View view,JSONObject extra,boolean realTimePush,String... eventName){
			targetView=view;
			this.eventNames=eventName;
			this.extras=extra;
			this.immediate=realTimePush;
		}
		public void onGlobalLayout() {
			// Layout passes that happen while the dialog is hidden are skipped, and the listener
			// stays attached for a later pass.
			if (!isVisible()) {
				return;
			} else {
				// On API 16 and above, every event is reported and the listener then removes
				// itself, so later layouts send nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					for (String eventName : eventNames){
						if (extras!= null)
							if (immediate)
								LogReportUtils.getDefault().onReport(eventName,extras);
							else
								LogReportUtils.getDefault().onIntervalReport(eventName,extras);
						else
							LogReportUtils.getDefault().onIntervalReport(eventName);
					}
					if (targetView!=null)
						targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else if (!reported){
					for (String eventName : eventNames)
						if (extras!= null)
							if (immediate)
								LogReportUtils.getDefault().onReport(eventName,extras);
							else
								LogReportUtils.getDefault().onIntervalReport(eventName,extras);
						else
							LogReportUtils.getDefault().onIntervalReport(eventName);
				}
				reported=true;
			}
		}

	}
}
