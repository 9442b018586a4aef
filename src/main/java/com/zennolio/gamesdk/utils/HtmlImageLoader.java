/*
 * Shows HTML in a TextView right away without images, then rebuilds it on a background thread with
 * images loaded over HTTP. The image getter downloads each image and scales its longer side to the
 * screen width. The finished text is set back on the UI thread through the activity. A tag handler
 * can wrap an image position in a span whose click only logs the image address.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * description: 协议文本展示打开链接
 */
public class HtmlImageLoader {

    /**
     * Blocking network read that returns null on any failure; it runs only inside the worker
     * thread, since network calls on the main thread throw NetworkOnMainThreadException.
     */
    private static Drawable downloadDrawable(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                return Drawable.createFromStream(is, null);
            } finally {
                is.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 显示HTML文本，并在子线程中加载其中的网络图片
     */
    public static void setHtmlText(final Activity activity, final TextView textView, final String source) {
        //对source进行判空，否则fromHtml会出现java.lang.NullPointerException异常
        if (TextUtils.isEmpty(source) || activity == null || textView == null) {
            return;
        }
        // The lock covers only the first setText and the thread start; downloads and the final
        // setText run outside it.
        synchronized (HtmlImageLoader.class) {
            //setMovementMethod方法对超链接设置了响应的方法，如果不调用该方法超链接不起作用
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            // This first pass has no image getter, so the text appears at once without images.
            textView.setText(Html.fromHtml(source));
            //开启子线程进行网络图片加载渲染,完成后会重新设置textView.setText
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Html.ImageGetter imgGetter = new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            Drawable imageDrawable = downloadDrawable(source);
                            if (imageDrawable != null) {
                                int width = imageDrawable.getIntrinsicWidth();
                                int height = imageDrawable.getIntrinsicHeight();
                                // Scales the longer side to the screen width: for a 200 by 400
                                // image on a 1080-wide screen, scale is 2.7, giving 540 by 1080; a
                                // square image keeps its own size.
                                if (width < height && height > 0) {
                                    float scale = (float) DisplayUtils.getScreenWidth(activity) / (float) height;
                                    width = (int) (width * scale);
                                    height = (int) (height * scale);
                                } else if (width > height && width > 0) {
                                    float scale = (float) DisplayUtils.getScreenWidth(activity) / (float) width;
                                    width = (int) (width * scale);
                                    height = (int) (height * scale);
                                }
                                // ImageSpan draws the drawable within its bounds, so without
                                // setBounds the image would not show.
                                imageDrawable.setBounds(0, 0, width, height);
                            } else if (imageDrawable == null) {
                                return null;
                            }
                            return imageDrawable;
                        }
                    };

                    // Html calls the image getter for each img tag during this parse, so all
                    // downloads run in sequence on this thread.
                    final CharSequence content = Html.fromHtml(source, imgGetter, new ImageTagHandler(activity));
                    //主线程中进行setText操作
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(content);
                        }
                    });
                }
            }).start();
        }
    }

    private static class ImageTagHandler implements Html.TagHandler {

        private Context appContext;

        public ImageTagHandler(Context context) {
            // The application context is kept so the click span does not hold the activity.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                //获取长度
                int len = output.length();
                //获取图片地址
                ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
                // Reads the source of the ImageSpan on the last character of the output, i.e. the
                // image just inserted, and makes that same character clickable.
                String imgUrl = images[0].getSource();
                //使图片可点击并监听点击事件
                output.setSpan(new ImageClickSpan(appContext, imgUrl), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * 图片点击事件
         */
        private class ImageClickSpan extends ClickableSpan {
            private String imageUrl;
            private Context context;

            public ImageClickSpan(Context context, String imageUrl) {
                this.context = context;
                this.imageUrl = imageUrl;
            }

            @Override
            public void onClick(View widget) {
                Log.e("xinxin", "点击图片的地址" + imageUrl);
            }

        }

    }
}
