/*
 * Serves as an alternative base dialog fragment that inflates the subclass's layout by name into a
 * transparent, title-less, centered dialog window and then calls initView. onStart later replaces
 * that window size with one taken from the display: 40% of each dimension in landscape, or 70% of
 * the width by 22.5% of the height in portrait.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.gamesdk.utils.XxUtils;

public abstract class BaseLayoutDialog extends DialogFragment {
    public Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getDialog is used here without a null check, so subclasses are expected to be shown as
        // dialogs.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(
                XxUtils.addRInfo(context, "layout", getLayoutId()), container);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = attributes.height;
        window.setAttributes(attributes);
        initView(view);
        return view;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);

    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Example: a 1920x1080 landscape display gives 768x432, and a 1080x1920 portrait display
        // gives 756x432.
        if (outMetrics.widthPixels > outMetrics.heightPixels){
            getDialog().getWindow().setLayout((int) (0.4 * outMetrics.widthPixels), (int) (0.4 * outMetrics.heightPixels));
        } else
            getDialog().getWindow().setLayout((int) (0.7 * outMetrics.widthPixels), (int) (0.225 * outMetrics.heightPixels));
    }
}
