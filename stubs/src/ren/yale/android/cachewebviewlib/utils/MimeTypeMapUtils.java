package ren.yale.android.cachewebviewlib.utils;

import android.webkit.MimeTypeMap;

/** Replacement for the web-view cache library (not served): the MIME type of a URL by its extension, handed on to the framework. */
public class MimeTypeMapUtils {

    public static String getMimeTypeFromUrl(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase());
    }
}
