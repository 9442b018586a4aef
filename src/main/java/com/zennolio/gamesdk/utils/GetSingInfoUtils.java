/*
 * Hashes the bytes of the first signing certificate with MD5, SHA-1 or SHA-256, each through the
 * one shared digest helper.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Digests of the app's signing certificate, lower-case hex; "" when it can't be read.
 */
public class GetSingInfoUtils {
    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA-256");
    }

    private static String digest(Context context, String algorithm) {
        try {
            // Only signatures[0] is hashed, so any further certificates are ignored.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(cert)) {
                // "%02x" treats a byte as unsigned and pads it to two digits, so 0x0f gives "0f"
                // and -1 gives "ff"; MD5's 16 bytes become 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
