package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Replacement for the web-view cache library (not served): the file extensions whose resources are
 * cached, that is the static web resources below less those removed globally, plus and less this
 * config's own.
 */
public class CacheExtensionConfig {
    private static final Set<String> GLOBAL = new HashSet<>(Arrays.asList("js", "css", "png", "jpg", "jpeg",
            "gif", "webp", "bmp", "ico", "svg", "ttf", "otf", "woff", "woff2", "mp3", "ogg", "wav", "mp4"));
    private final Set<String> added = new HashSet<>(), removed = new HashSet<>();

    public CacheExtensionConfig addExtension(String extension) {
        added.add(extension);
        removed.remove(extension);
        return this;
    }

    public CacheExtensionConfig removeExtension(String extension) {
        removed.add(extension);
        added.remove(extension);
        return this;
    }

    public static void removeGlobalExtension(String extension) {
        GLOBAL.remove(extension);
    }

    public boolean isCached(String extension) {
        return !removed.contains(extension) && (added.contains(extension) || GLOBAL.contains(extension));
    }
}
