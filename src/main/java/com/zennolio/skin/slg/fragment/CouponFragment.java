/*
 * Lists the user's active coupons from the "couponList" request in a ListView. The root view is
 * inflated once and reused across view re-creation, after being detached from any earlier parent.
 * setupList reads "isFromPay" and "payPrice" from the arguments before creating the CouponAdapter,
 * which reads fromPay, payPrice and listener directly from these package-visible fields. The
 * fragment subscribes to EventBus and reloads the list whenever a GiftDatas event is posted, until
 * onDestroy unsubscribes it.
 */
package com.zennolio.skin.slg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.slg.listener.ProgressListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class CouponFragment extends Fragment implements View.OnClickListener {


    private View rootView;

    private ListView couponList;
    private Context context;
    private GiftBagAdapter adapter;
    /**
     * Set through setListener. While it is null, tapping "use" on an eligible coupon does nothing.
     */
    ProgressListener listener;
    boolean fromPay;
    /**
     * Stays 0 when no arguments are given.
     */
    float payPrice;


    public CouponFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is inflated without a parent, so each re-created view returns the same
        // hierarchy.
        if (rootView == null)
            rootView = inflater.inflate(XxUtils.addRInfo("layout", "slg_xinxin_fragment_coupon"), null);
        couponList = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "rlv_notice"));

        // A view can have only one parent, so it is detached from the old container before being
        // returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        setupList();

        loadCoupons();

        return rootView;
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The activity is kept here and used later by the adapter, the request's progress setting
        // and the toasts.
        this.context = context;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    private void setupList() {
        // setupList runs on every onCreateView, while unregistration happens only in onDestroy,
        // so a re-created view finds the fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (getArguments() != null) {
            fromPay = getArguments().getBoolean("isFromPay");
            payPrice = getArguments().getFloat("payPrice");
        }
        // A fresh adapter is created on each view creation and starts empty until loadCoupons
        // fills it.
        adapter = new CouponAdapter(this, context, XxUtils.addRInfo("layout", "slg_xinxin_item_coupon_unused"));
        couponList.setAdapter(adapter);
    }

    private void loadCoupons() {

        // Requests without a progress dialog. On success, the active-coupon list replaces the
        // adapter's data, and on error the server message is toasted.
        XxHttpUtils.getInstance().postBASE_URL().addDo("couponList").isShowprogressDia(false, (Activity) context).build().execute(new Callback(CouponBean.class) {
            @Override
            protected void onNext(BaseData baseData) {
                handleCoupons((CouponBean) baseData);
            }

            @Override
            protected void onError(int errorCode, String msg) {
                ToastUtils.toastShow(context, msg);
            }

            protected void handleCoupons(CouponBean bean) {
                adapter.setData(bean.getData().getList().getActive());
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * EventBus delivers this on the main thread, and every posted GiftDatas triggers a full reload
     * of the coupons.
     */
    public void onEventMainThread(GiftDatas event) {
        loadCoupons();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
