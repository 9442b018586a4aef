package com.zennolio.game.sdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the device environment report sent as des_data.
 */
public class DataEncryptor {
    /**
     * The UTF-8 bytes go through Base64Codec. A null data throws NullPointerException at getBytes.
     */
    public static String encrypt(String data) {
        return Base64Codec.encode(data.getBytes(StandardCharsets.UTF_8));
    }
}
