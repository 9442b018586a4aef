/*
 * Converts between byte arrays and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet
 * with '=' padding. A static initializer fills a 64-entry encode table and a 128-entry decode
 * table once, at class load. encode and decode keep no state and share only these tables. encode
 * emits four characters for every three input bytes and pads the final group. decode first
 * squeezes whitespace out of its input, then needs a multiple of four characters, and returns null
 * on any malformed group or on non-zero unused bits before padding.
 */
package com.zennolio.game.sdk.utils;

public final class Base64Codec {
    /**
     * Maps each 6-bit value 0..63 to its Base64 character.
     */
    private static final char[] ENCODE_TABLE = new char[64];
    /**
     * Indexed by ASCII code: holds the 6-bit value of each alphabet character and the all-ones
     * byte (-1) for every other code, which isValidChar treats as invalid.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        for (int i = 0; i < 128; ++i) {
            // Marks every ASCII code invalid first, so only the characters set below decode.
            DECODE_TABLE[i] = (byte) 0xFFFFFFFF;
        }
        for (int i = 'Z'; i >= 'A'; --i) {
            // Uppercase letters take 0..25; for example 'C' is 67, so it maps to 67 - 65 = 2.
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; --i) {
            // Lowercase letters take 26..51; for example 'b' maps to 1 + 26 = 27.
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; --i) {
            // Digits take 52..61; for example '5' maps to 5 + 52 = 57.
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; ++i, ++j) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; ++i, ++j) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }


    private static boolean isValidChar(char uc) {
        // Checks the range before indexing, so a char at or above 128 is rejected without touching
        // the 128-slot table; '=' also fails here and is handled separately through isPadding.
        return uc < 128 && DECODE_TABLE[uc] != (byte) 0xFFFFFFFF;
    }

    /**
     * Base64编码
     *
     * @param data 要编码的数据
     * @return 编码后的String数据
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Works in bits. The remainder mod 24 is 0, 8 or 16, telling whether the last group holds
        // zero, one or two bytes. For 5 bytes: 40 bits give one full triplet and 16 bits left
        // over, so the output is (1 + 1) * 4 = 8 chars.
        int lengthDataBits = data.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char encodedData[] = null;
        if (fewerThan24bits != 0) {
            encodedData = new char[(numberTriplets + 1) * 4];
        } else {
            encodedData = new char[numberTriplets * 4];
        }
        byte k, l, b1, b2, b3;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            b1 = data[dataIndex++];
            b2 = data[dataIndex++];
            b3 = data[dataIndex++];

            // l keeps the low 4 bits of b2 and k the low 2 bits of b1; these become the high bits
            // of the third and second 6-bit groups.
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Java shifts a negative byte arithmetically, filling the top with sign bits, so the
            // XOR clears the filled bits and keeps each value in range. For example, b1 = 0xFF
            // gives -1 >> 2 = -1, and -1 ^ 0xc0 cast to byte is 0x3F = 63. val2 and val3 do the
            // same with 0xf0 and 0xfc.
            byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & -128) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = ((b3 & -128) == 0) ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ 0xfc);
            // The four groups are: the top 6 bits of b1; the low 2 bits of b1 with the top 4 of
            // b2; the low 4 bits of b2 with the top 2 of b3; the low 6 bits of b3.
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[(l << 2) | val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }
        // form integral number of 6-bit groups
        if (fewerThan24bits == 8) {
            // One byte left: its 8 bits fill one 6-bit group and the top of a second group whose
            // low 4 bits are zero, and two '=' complete the four characters.
            b1 = data[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {
            // Two bytes left: 16 bits give two full groups and a third group with its low 2 bits
            // zero, followed by one '='.
            b1 = data[dataIndex];
            b2 = data[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & -128) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
            encodedData[encodedIndex++] = '=';
        }
        return new String(encodedData);
    }

    /**
     * Base64解码
     *
     * @param encoded 要解码的String数据
     * @return 解码后的byte数据，格式不正确时返回null
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // Works on a char copy of the input, so removeWhiteSpace can compact it in place.
        char[] base64Data = encoded.toCharArray();
        // remove white spaces
        int len = removeWhiteSpace(base64Data);
        if (len % 4 != 0) {
            return null;//should be divisible by four
        }
        int numberQuadruple = (len / 4);
        // An input that is empty or holds only whitespace decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        char d1, d2, d3, d4;
        // Sized for full quadruples. When the last group is padded, the result is copied into a
        // shorter array instead.
        byte data[] = new byte[(numberQuadruple) * 3];
        int dataIndex = 0;
        int i = 0;
        // Decodes every quadruple except the last, which alone may carry padding and is handled
        // after the loop. '=' in an earlier group fails isValidChar and returns null.
        for (int quadruples = numberQuadruple - 1; quadruples > 0; quadruples--) {
            d1 = base64Data[i++];
            d2 = base64Data[i++];
            d3 = base64Data[i++];
            d4 = base64Data[i++];
            if (!isValidChar(d1) || !isValidChar(d2) || !isValidChar(d3)
                    || !isValidChar(d4)) {
                return null;
            }
            byte b1 = DECODE_TABLE[d1];
            byte b2 = DECODE_TABLE[d2];
            byte b3 = DECODE_TABLE[d3];
            byte b4 = DECODE_TABLE[d4];

            // Table values are 0..63, so these shifts need no sign masking. Each four 6-bit values
            // rebuild three bytes.
            data[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            data[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            data[dataIndex++] = (byte) ((b3 << 6) | b4);
        }

        d1 = base64Data[i++];
        d2 = base64Data[i++];
        if (!isValidChar(d1) || !isValidChar(d2)) {
            return null;
        }
        byte b1 = DECODE_TABLE[d1];
        byte b2 = DECODE_TABLE[d2];

        d3 = base64Data[i++];
        d4 = base64Data[i++];

        // Last group: 'xx==' yields one byte, 'xxx=' two bytes, and four valid characters three
        // bytes; any other mix returns null.
        if (!isValidChar(d3) || !isValidChar(d4)) {
            if (isPadding(d3) && isPadding(d4)) {
                // With two '=', only the top 2 bits of the second character are used, so its low 4
                // bits must be zero. For example, 'QQ==' decodes to the single byte 0x41, while
                // 'QR==' is rejected.
                if ((b2 & 0xf) != 0) {
                    return null;
                }
                byte[] tmp = new byte[dataIndex + 1];
                System.arraycopy(data, 0, tmp, 0, dataIndex);
                tmp[dataIndex] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            } else if (!isPadding(d3) && isPadding(d4)) {
                byte b3 = DECODE_TABLE[d3];
                // With one '=', the low 2 bits of the third character are unused and must be zero.
                if ((b3 & 0x03) != 0) {
                    return null;
                }
                byte[] tmp = new byte[dataIndex + 2];
                System.arraycopy(data, 0, tmp, 0, dataIndex);
                tmp[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                tmp[dataIndex] = (byte) ((((b2 & 0xf) << 4)) | (((b3 >> 2) & 0xf)));
                return tmp;
            } else {
                return null;
            }
        } else {
            byte b3 = DECODE_TABLE[d3];
            byte b4 = DECODE_TABLE[d4];
            data[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            data[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            data[dataIndex++] = (byte) (b3 << 6 | b4);
        }

        return data;
    }

    /**
     * Moves every non-whitespace char toward the front of the same array and returns how many were
     * kept. The tail past that count is left as it was.
     */
    private static int removeWhiteSpace(char[] data) {
        if (data == null) {
            return 0;
        }

        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhiteSpace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    private static boolean isWhiteSpace(char octect) {
        // Only space, carriage return, line feed and tab count as whitespace.
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    private static boolean isPadding(char octect) {
        return (octect == '=');
    }


}
