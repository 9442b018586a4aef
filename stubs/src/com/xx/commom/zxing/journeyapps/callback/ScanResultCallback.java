package com.xx.commom.zxing.journeyapps.callback;

/** Stand-in for the camera scanner's result callback: the scanned text, "" when nothing was read. */
public interface ScanResultCallback {

    void onScanResult(String result);
}
