/*
 * Generates QR code bitmaps and drives a scan-to-login flow. scanQrLogin opens the scanner and
 * passes any non-empty result as a token to requestQrLogin. requestQrLogin posts that token to the
 * server as an init step. Only on success does it show QrLoginDialog, carrying the token and the
 * caller's listener. A failure at either stage ends in a toast, and the listener is not called.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.gamesdk.callback.QrLoginSuccessListener;
import com.zennolio.gamesdk.dialog.QrLoginDialog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.xx.commom.zxing.journeyapps.callback.ScanResultCallback;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.xx.commom.zxing.scan.ScanManager;

import java.util.Hashtable;

/**
 * 扫码登录和二维码生成
 */
public class QrCodeUtils {

    /**
     * 生成二维码bitmap
     * @param content 二维码字符串
     */
    public static Bitmap createQrBitmap(String content, int widthAndHeight) {
        try {
            // The hints ask for UTF-8 text, the highest error correction level (H) and a quiet
            // zone of one module.
            Hashtable<EncodeHintType, Object> hints =new Hashtable<>();
            hints.put( EncodeHintType.CHARACTER_SET, "utf-8" );
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put( EncodeHintType.MARGIN, 1);
            BitMatrix matrix =  new QRCodeWriter()
                    .encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,hints);
            // Pixels are stored row by row, so each index is y * size + x. For size 200, the
            // module at x=3, y=2 lands at index 403.
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = Color.BLACK;
                    } else {
                        pixels[y * widthAndHeight + x] = Color.WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            // A stride equal to the width copies the array row for row into the square bitmap.
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure returns null, so callers must check the result before displaying
            // it.
            return null;
        }
    }

    /**
     * 启动扫码登录
     * @param activity
     * @param listener
     */
    public static void scanQrLogin(final Activity activity, final QrLoginSuccessListener listener){
        ScanManager.getInstance().startScan(activity, new ScanResultCallback() {
            @Override
            public void onScanResult(String result) {
                // An empty or null scan result ends the flow here with a toast.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.toastShow(activity,"扫码失败！");
                } else {
                    requestQrLogin(activity, result, listener);
                }
            }
        });
    }

    /**
     * 请求二维码登录初始化，成功后弹出确认登录框
     */
    private static void requestQrLogin(final Activity activity, final String token, final QrLoginSuccessListener listener) {
        // The "init" step only registers the scanned token. Confirming the login happens later,
        // inside the dialog.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("scanQrOpt")
                .addParams("token",token)
                .addParams("step","init")
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String errmsg) {
                        // Shown as code, colon, message; for example, code 500 with "fail"
                        // displays "500:fail".
                        ToastUtils.toastShow(activity,code+":"+errmsg);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        showQrLoginDialog(activity, token, listener);
                    }
                });
    }

    private static void showQrLoginDialog(Activity activity, String qrToken, QrLoginSuccessListener listener){
        QrLoginDialog qrLoginDialog = new QrLoginDialog();
        Bundle bundle = new Bundle();
        // The dialog reads the token from its arguments under the "qr_token" key.
        bundle.putString("qr_token", qrToken);
        qrLoginDialog.setArguments(bundle);
        qrLoginDialog.setLoginSuccessListener(listener);
        qrLoginDialog.show(activity.getFragmentManager(), "xxQrLoginDialog");
    }

}
