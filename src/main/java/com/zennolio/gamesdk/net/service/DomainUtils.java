package com.zennolio.gamesdk.net.service;

import android.content.Context;

import com.zennolio.gamesdk.utils.SPUtils;

import java.util.ArrayList;

/**
 * Keeps the backup domains the server sent, for the next start's failover.
 */
public class DomainUtils {
    /**
     * Changing this key loses the list stored under the old one.
     */
    private static final String KEY = "DOMAIN_URLS";

    public static ArrayList<String> getDomainUrls(Context context) {
        return SPUtils.getList(context, KEY);
    }

    public static void setDomainUrls(Context context, ArrayList<String> urls) {
        SPUtils.putList(context, KEY, urls);
    }
}
