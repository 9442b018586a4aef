package com.xx.commom.zxing.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xx.commom.zxing.journeyapps.callback.ScanResultCallback;

import java.io.File;

/**
 * Stand-in for the camera scanner (a device): the camera frame is the image file
 * camera_frame.png in the app's files folder (Context.getFilesDir()). startScan decodes its QR code
 * with ZXing core and calls back with the text, or with "" when there is no file or no code.
 */
public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void startScan(Activity activity, ScanResultCallback callback) {
        String text = "";
        Bitmap frame = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "camera_frame.png").getPath());
        if (frame != null) {
            int width = frame.getWidth(), height = frame.getHeight();
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
            } catch (Exception e) {
                // no QR code in the frame
            }
        }
        callback.onScanResult(text);
    }
}
