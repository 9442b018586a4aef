/*
 * Shows the signed-in user's received gift codes in a list and opens a GiftCodeDialog for a tapped
 * code. onCreateView registers the fragment on EventBus, inflates the root view only once and
 * reuses it, and then calls setupListView. setupListView builds a row adapter whose binding
 * depends on XxBaseInfo.gFlavorName and calls requestGiftList. requestGiftList posts a
 * "gamecode"/"my" request and passes to the adapter only the entries whose had flag is 1. Any
 * GiftDatas event posted on EventBus reloads the list, and onDestroy removes the registration.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

public class GiftCodeDialogFragment extends Fragment {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView. It is later used for
     * the divider drawable, the adapter, the progress-dialog Activity cast and the error toast.
     */
    private Context context;
    protected GiftBagAdapter<GiftDatas> giftAdapter;
    private ListView listView;
    /**
     * Kept across view recreation so the layout is inflated only on the first onCreateView.
     */
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers once per instance: onDestroy unregisters only once, and a recreated view finds
        // the instance already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (null == rootView) {
            // Inflated with no parent, because the same view may be returned to a different
            // container on a later onCreateView.
            rootView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }
        // A reused rootView can still be attached to the previous container, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, so each view creation builds a new adapter and sends a new
        // request.
        setupListView();
        return rootView;
    }

    private void setupListView() {
        listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
        // Only these two flavors get the dashed divider; every other flavor keeps the divider from
        // the layout.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_maoxian":
            case "ui_mori":
                listView.setDivider(ContextCompat.getDrawable(context, XxUtils.addRInfo("drawable", "xinxin_dashed_line")));
                // ListView takes the divider height in pixels, not dp.
                listView.setDividerHeight(12);
                break;
        }

        giftAdapter = new GiftBagAdapter<GiftDatas>(context, XxUtils.addRInfo("layout", "xinxin_item_number_case")) {
            @Override
            public void convert(final ViewHolder holder, final GiftDatas giftDatas, int position, View convertView) {
                // ui_mori binds the code, the game icon, a copy button and an expiry with the
                // "有效期:" prefix. ui_maoxian binds the same except the code text. Other flavors
                // bind only the raw expiry and the code, with no icon or copy button.
                switch (XxBaseInfo.gFlavorName) {
                    case "ui_mori":
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"),
                                giftDatas.getCode());
                        Glide.with(mContext).load(giftDatas.getImg()).into((ImageView)holder.getView(XxUtils.addRInfo("id","xinxin_gift_gameicon")));
                        holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //复制兑换码到粘贴板上
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // The clip carries only the gift code; the label string is not
                                // shown as part of the copied text.
                                ClipData mClipData = ClipData.newPlainText("kkk",
                                        giftDatas.getCode());
                                cm.setPrimaryClip(mClipData);
                                ToastUtils.toastShow(getActivity(), "复制成功！");
                            }
                        });
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), "有效期:" + giftDatas.getE_date
                                ());
                        break;
                    case "ui_maoxian":
                        Glide.with(mContext).load(giftDatas.getImg()).into((ImageView)holder.getView(XxUtils.addRInfo("id","xinxin_gift_gameicon")));
                        holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //复制兑换码到粘贴板上
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("kkk",
                                        giftDatas.getCode());
                                cm.setPrimaryClip(mClipData);
                                ToastUtils.toastShow(getActivity(), "复制成功！");
                            }
                        });
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), "有效期:" + giftDatas.getE_date
                                ());
                        break;
                    default:
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), giftDatas.getE_date
                                ());
                        holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"),
                                giftDatas.getCode());
                        break;
                }


                // Name and content are bound for every flavor, after the flavor-specific fields.
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), giftDatas.getName());

                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), giftDatas.getContent());
            }
        };
        listView.setAdapter(giftAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The item is read back from the adapter by row position, so it is the filtered
                // entry that was displayed.
                GiftDatas item = (GiftDatas) parent.getAdapter().getItem(i);
                GiftCodeDialog fragment = new GiftCodeDialog(item.getCode());
                Bundle bundle = null;
                // Only these three flavors pass the detail Bundle; the rest give GiftCodeDialog
                // nothing but the code through its constructor.
                switch (XxBaseInfo.gFlavorName) {
                    case "ui_gaoda":
                    case "ui_mori":
                    case "ui_maoxian":
                        bundle = new Bundle();
                        bundle.putString("code", item.getCode());
                        bundle.putString("gift_name", item.getName());
                        bundle.putString("usage", item.getUsage());
                        bundle.putString("e_date", item.getE_date());
                        fragment.setArguments(bundle);
                        break;
                }

                fragment.show(getFragmentManager(), "xxGetGiftCodeDialog");
            }
        });
        // Called after setAdapter, so the response always finds the adapter in place to receive
        // the data.
        requestGiftList();
        LogReportUtils.getDefault().onIntervalReport("450");
    }


    /**
     * EventBus (greenrobot) calls onEventMainThread on the main thread for every posted GiftDatas.
     * The payload is ignored and only triggers a full reload.
     */
    public void onEventMainThread(final GiftDatas giftDatas) {
        requestGiftList();
    }

    /**
     * Each value stays an empty string when the session or user is missing, so the request is
     * still sent, with empty fields.
     */
    private void requestGiftList() {
        String token = "";
        String uid = "";
        String uname = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
            uname = XxBaseInfo.gSessionObj.getUname();
        }

        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()))
            token = XXSDK
                    .getInstance().getUser
                            ().getToken();


        // The progress dialog is turned off (false), and the user token is sent under the
        // "phpsessid" key.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("gamecode")
                .addParams("uname", uname)
                .isShowprogressDia(false, ((Activity) context))
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("action", "my")
                .addParams("userid", uid)
                .build().execute(new Callback(GiftFragmentJBean.class) {

            @Override
            protected void onNext(BaseData data) {
                // The cast relies on Callback parsing the response into the GiftFragmentJBean
                // class given to its constructor.
                filterAndShowGifts((GiftFragmentJBean) data);
            }

            @Override
            protected void onError(int code, String message) {
                ToastUtils.toastShow(context, message);
            }

            protected void filterAndShowGifts(GiftFragmentJBean giftFragmentJBean) {
                // The loop walks backwards so that removing index i does not shift entries still
                // to be visited. For example, with had values [1, 0, 0], i=2 removes the last
                // entry, i=1 removes the middle one and i=0 keeps the first, leaving one item.
                // This edits the response list in place.
                for (int i = giftFragmentJBean.getData().size() - 1; i >= 0; i--) {
                    GiftDatas gift = giftFragmentJBean.getData().get(i);
                    if (gift.getHad() != 1) {
                        giftFragmentJBean.getData().remove(i);
                    }
                }
                // Replaces the adapter contents; the list shows empty when no entry has had == 1.
                giftAdapter.setData(giftFragmentJBean.getData());
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the single registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }


}
