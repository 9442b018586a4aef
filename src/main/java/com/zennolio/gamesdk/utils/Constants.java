package com.zennolio.gamesdk.utils;

import android.os.Environment;

public class Constants {
    /** The saved accounts, on shared storage so that the SDK's games find them. */
    public static final String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/XxAccount";
    /**
     * Example: an external root of /sdcard gives /sdcard/XxAccount/accounts.json.
     */
    public static final String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + "/accounts.json";
    /** Set once a pay result has reached the game; reset when a pay dialog opens. */
    public static boolean ISPAYCALLBACK = false;
    public static boolean TWPAYDIALOGSHOWING = false;
}
