/*
 * Starts each of the two SDK web activities with a URL in its intent extra: "pay_url" for
 * XxWebReActivity and "url" for XxCommonWebActivity. It then checks, through Robolectric's WebView
 * shadow, that the activity's WebView last loaded exactly that URL.
 */
package com.zennolio.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J29: the web pay page and the common web page open on the URL they are given. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String URL = "https://face.sdk-main.example/pay/page";

    @Test
    public void pagesLoadTheGivenUrl() {
        Activity pay = Robolectric.buildActivity(XxWebReActivity.class, new Intent().putExtra("pay_url", URL)).setup().get();
        // The pay page's WebView is found by its resource id name.
        WebView payView = pay.findViewById(pay.getResources().getIdentifier("xinxin_web_recharge", "id", pay.getPackageName()));
        assertEquals(URL, shadowOf(payView).getLastLoadedUrl());

        Activity page = Robolectric.buildActivity(XxCommonWebActivity.class, new Intent().putExtra("url", URL)).setup().get();
        // The common page's WebView is taken as the first child of the content frame. The cast
        // fails if the activity puts any other view there first.
        WebView pageView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URL, shadowOf(pageView).getLastLoadedUrl());
    }
}
