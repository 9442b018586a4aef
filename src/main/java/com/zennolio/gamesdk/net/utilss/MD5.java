/*
 * Gives the MD5 text of a string by handing it to Utils.md5.
 */
package com.zennolio.gamesdk.net.utilss;

import com.zennolio.core.util.Utils;

public class MD5 {
    /** Lower-case hex, 32 characters. */
    public static String getMD5String(String s) {
        return Utils.md5(s);
    }
}
