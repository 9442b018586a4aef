/*
 * Lists the gifts the current user can claim and lets them claim one. onCreateView inflates or
 * reuses the root view and calls initList. initList builds a GiftBagAdapter, loads the list with
 * the "gamecode" request and reports event 410. A claim button posts "get_gamecode" for that gift.
 * On success the list is refreshed without a progress dialog, the gift object is posted on the
 * default EventBus, and the code is shown in a toast or a GiftCodeDialog depending on
 * XxBaseInfo.gFlavorName. Both requests read the user token and session fields from shared static
 * state.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

/**
 * 礼包
 */

public class GiftBagFragment extends Fragment {

    private View rootView;

    private ListView listView;

    /**
     * Holds the rows; every successful list response replaces its data wholesale through setData.
     */
    private GiftBagAdapter<GiftDatas> adapter;

    /**
     * Captured in onAttach and used for the adapter, dialogs and toasts, so those calls rely on
     * the fragment being attached.
     */
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. A view kept from an earlier call
        // may still sit in its old parent, and a view can have only one parent, so it is detached
        // first.
        if (rootView == null) {
            rootView = inflater.inflate(XxUtils.addRInfo("layout","xinxin_fragment_gift_bag"), null);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initList runs on every onCreateView, so each time the view is recreated the adapter is
        // rebuilt and the list is requested again.
        initList();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void initList() {

        listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));

        // Only these two flavors get the dashed divider with 12 pixels of height; every other
        // flavor keeps the ListView defaults.
        switch (XxBaseInfo.gFlavorName){
            case "ui_maoxian":
            case "ui_mori":{
                listView.setDivider(ContextCompat.getDrawable(activity, XxUtils.addRInfo("drawable", "xinxin_dashed_line")));
                listView.setDividerHeight(12);
                break;
            }
        }
        adapter = new GiftBagAdapter<GiftDatas>(activity, XxUtils.addRInfo("layout", "xinxin_item_gift_bag")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas giftDatas, int position, View itemView) {
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), giftDatas.getName());
                holder.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), giftDatas.getContent());
                // Flavors other than these two show the remaining count and the deadline. These
                // two show only the deadline, under a different label.
                switch (XxBaseInfo.gFlavorName){
                    default:{
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus"), "剩余量:" + giftDatas.getNum());
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "截止日期:" + giftDatas.getE_date());
                        break;
                    }
                    case "ui_maoxian":
                    case "ui_mori":{
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "有效期:" + giftDatas.getE_date());
                        break;
                    }
                }
                Glide.with(this.context).load(giftDatas.getImg()).into((ImageView) holder.getView(XxUtils.addRInfo("id", "xinxin_gift_gameicon")));
                // The button state comes from two fields. A had of 1 means already claimed and
                // disables the button. Otherwise a num of exactly "0" disables it as all gone, and
                // anything else enables it. For example, had 0 with num "5" gives an enabled claim
                // button, while had 1 with num "5" stays disabled.
                if (giftDatas.getHad() == 1) {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领取");
                    holder.setEnabled(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else {
                    if (giftDatas.getNum().equals("0")) {
                        holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领完");
                        holder.setEnabled(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                    } else {
                        holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "领取");
                        holder.setEnabled(XxUtils.addRInfo("id", "xinxin_btn_getgift"), true);
                    }
                }
                // The listener is rebound on each convert call, so a recycled row always claims
                // the gift it currently shows.
                holder.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogReportUtils.getDefault().onIntervalReport("430");

                        requestGiftCode(giftDatas);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row does nothing in these three flavors. In any other flavor it
                // reports event 420 and opens GiftDetailDialog for that row's item.
                switch (XxBaseInfo.gFlavorName){
                    case "ui_maoxian":
                    case "ui_mori":
                    case "ui_gaoda":{
                        break;
                    }
                    default:{
                        LogReportUtils.getDefault().onIntervalReport("420");
                        GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                        new GiftDetailDialog(giftDatas).show(getFragmentManager(), "xxGiftContentDialog");
                    }
                }
            }
        });
        // The first load shows a progress dialog; reloads after a claim pass false and refresh
        // silently.
        requestGiftList(true);
        LogReportUtils.getDefault().onIntervalReport("410");
    }

    private void requestGiftCode(final GiftDatas giftDatas) {
        // Each identifier falls back to an empty string when the user or session object is null or
        // the field is empty, so the request is still sent with blank values.
        String phpSessId = (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) ? XXSDK.getInstance().getUser().getToken() : "";
        String userId = (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) ? XxBaseInfo.gSessionObj.getUid() : "";
        String uName = (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) ? XxBaseInfo.gSessionObj.getUname() : "";

        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_gamecode")
                .addParams("uname",uName)
                .isShowprogressDia(true, getActivity())
                .addParams("phpsessid", phpSessId)
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", userId)
                .build()
                .execute(new Callback(GiftCodeJBean.class) {
                    @Override
                    public void onErrorData(BaseData baseData) {
                        // The response is cast to GiftCodeJBean, and its data flags decide which
                        // prompts appear.
                        showPrompts((GiftCodeJBean)baseData);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        handleGiftCode((GiftCodeJBean) baseData);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        ToastUtils.toastShow(activity,errorMsg);
                    }
                    public void showPrompts(GiftCodeJBean baseData){
                        // The three flags are checked independently, so a response with several of
                        // them set opens several dialogs carrying the same message. A null body or
                        // null data shows none.
                        if(baseData!=null&&baseData.getData()!=null){
                            if(baseData.getData().isNeedPayMore()){
                                DialogManager.getDefault().showCommonDialog(activity, "温馨提示", baseData.getMsg(), true, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {

                                    }
                                });
                            }
                            if(baseData.getData().isNeedBindPhone()){
                                DialogManager.getDefault().showCommonDialog(activity, "温馨提示", baseData.getMsg(), false, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {
                                        // Only the right-hand button acts here: it opens the
                                        // phone-binding dialog with no bundle.
                                        DialogManager.getDefault().showBindPhone(activity,null);
                                    }
                                });
                            }
                            if(baseData.getData().isNeedBindIdCard()){
                                DialogManager.getDefault().showCommonDialog(activity, "温馨提示", baseData.getMsg(), false, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {
                                        Bundle bundle=new Bundle();
                                        // The verification dialog receives action "350" in its
                                        // bundle.
                                        bundle.putString("action","350");
                                        DialogManager.getDefault().showVerifyDialog(activity,bundle);
                                    }
                                });
                            }
                        }
                    }



                    protected void handleGiftCode(GiftCodeJBean baseJson){
                        // The list is reloaded without a progress dialog, so the claimed row comes
                        // back with its new state from the server.
                        requestGiftList(false);
                        Log.i("giftDatas",baseJson.getCode());
                        // The claimed GiftDatas itself is the posted event, so subscribers receive
                        // the same object shown in the row.
                        EventBus.getDefault().post(giftDatas);
                        switch (XxBaseInfo.gFlavorName){
                            case "ui_gaoda":
                            case "ui_maoxian":
                            case "ui_mori":{
                                ToastUtils.toastShow(activity,"领取成功");
                                break;
                            }
                            default:{
                                // Other flavors show the code in a GiftCodeDialog built from the
                                // constructor argument alone, with no arguments bundle.
                                new GiftCodeDialog(baseJson.getCode()).show(getFragmentManager(), "xxGetGiftCodeDialog");
                            }
                        }

                    }
                });
    }

    private void requestGiftList(boolean isShow) {
        String phpSessId = (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) ? XXSDK.getInstance().getUser().getToken() : "";
        String userId = (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) ? XxBaseInfo.gSessionObj.getUid() : "";
        String uName = (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) ? XxBaseInfo.gSessionObj.getUname() : "";
        // Requests the gift list for the same user identity as the claim request; isShow controls
        // whether a progress dialog covers the load.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("gamecode")
                .isShowprogressDia(isShow,activity)
                .addParams("phpsessid", phpSessId)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", userId)
                .addParams("uname",uName)
                .build()
                .execute(new Callback(GiftFragmentJBean.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        handleGiftList((GiftFragmentJBean) baseData);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        ToastUtils.toastShow(activity,errorMsg);
                    }

                    protected void handleGiftList(GiftFragmentJBean baseJson) {
                        adapter.setData(baseJson.getData());
                    }
                });
    }

}
