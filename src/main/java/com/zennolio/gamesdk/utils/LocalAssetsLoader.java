package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves the H5 game's files from the app's assets: a URL whose path ends with the path of a file
 * under the loaded assets folder gets that file.
 */
public class LocalAssetsLoader {
    private static final LocalAssetsLoader instance = new LocalAssetsLoader();
    private final Set<String> files = new HashSet<>();
    private Context context;
    private String dir;

    public static LocalAssetsLoader getInstance() {
        return instance;
    }

    /**
     * Keeps the application context so the singleton holds no Activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Lists the files under the assets folder dir; runs off the main thread. */
    public void loadAssets(String dir) {
        this.dir = dir;
        list(dir, "");
    }

    /**
     * Recurses depth-first; an entry that lists nothing is taken as a file and stored by its path
     * relative to the loaded folder, e.g. "js/main.js".
     */
    private void list(String folder, String relative) {
        try {
            String[] names = context.getAssets().list(folder);
            if (names == null || names.length == 0) {
                synchronized (files) {
                    files.add(relative);
                }
                return;
            }
            for (String name : names) {
                list(folder + "/" + name, relative.isEmpty() ? name : relative + "/" + name);
            }
        } catch (IOException e) {
            // A folder that can't be listed is logged and skipped; the rest still load.
            LogUtil.e("assets " + folder + ": " + e.getMessage());
        }
    }

    /** The asset for this URL, or null when it is not one of the loaded files. */
    public InputStream getInputStream(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null || context == null) {
            return null;
        }
        // The first match in set order wins, so which of two files sharing a path suffix is served
        // is not fixed.
        synchronized (files) {
            for (String file : files) {
                // The leading slash keeps "main.js" from matching "xmain.js"; the empty entry from
                // an empty root never matches.
                if (!file.isEmpty() && path.endsWith("/" + file)) {
                    try {
                        return context.getAssets().open(dir + "/" + file);
                    } catch (IOException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
