/*
 * Converts between bytes and standard Base64 text, with '+', '/' and '=' padding. Static blocks
 * fill a 128-entry decode table, where -1 marks every char outside the alphabet, and the 64-entry
 * encode table before either method can run. decode strips whitespace, works in four-char groups
 * and returns null on malformed input; encode works in three-byte groups and pads the last one.
 * RsaSigner uses both, to read the private key and to write the signature.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util;

public final class Base64Codec {
    /**
     * Indexed by char code; -1 means the char is not in the alphabet, which isBase64Char relies
     * on.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    private static final char[] ENCODE_TABLE = new char[64];

    static {
        for (int n = 0; n < DECODE_TABLE.length; n++) {
            DECODE_TABLE[n] = -1;
        }
    }

    static {
        for (int n = 'Z'; n >= 'A'; n--) {
            DECODE_TABLE[n] = (byte) (n - 'A');
        }
    }

    static {
        for (int n = 'z'; n >= 'a'; n--) {
            DECODE_TABLE[n] = (byte) (n - 'a' + 26);
        }
    }

    static {
        for (int n = '9'; n >= '0'; n--) {
            DECODE_TABLE[n] = (byte) (n - '0' + 52);
        }
    }

    static {
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    static {
        for (int n = 0; n <= 25; n++) {
            ENCODE_TABLE[n] = (char) ('A' + n);
        }
    }

    static {
        int i = 0;
        for (int n = 26; n <= 51; n++) {
            ENCODE_TABLE[n] = (char) ('a' + i);
            i++;
        }
    }

    static {
        int i = 0;
        for (int n = 52; n <= 61; n++) {
            ENCODE_TABLE[n] = (char) ('0' + i);
            i++;
        }
    }

    static {
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isBase64Char(char ch) {
        // The ch < 128 test comes first, so chars past the table, such as non-ASCII letters, are
        // rejected before indexing.
        return ch < 128
                && DECODE_TABLE[ch] != -1;
    }

    private static boolean isPaddingChar(char ch) {
        return ch == '=';
    }

    private static boolean isWhiteSpace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n'
                || ch == '\t';
    }

    // Compacts the array in place and returns the number of non-whitespace chars kept.
    private static int removeWhiteSpace(char[] data) {
        if (data == null) {
            return 0;
        }
        int newSize = 0;
        for (int i = 0, length = data.length; i < length; i++) {
            if (!isWhiteSpace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    public static byte[] decode(String base64Str) {
        if (base64Str == null) {
            return null;
        }
        char[] data = base64Str.toCharArray();
        int dataSize = removeWhiteSpace(data);
        // Only whole four-char groups are accepted; "QQ=" (3 chars) returns null, while input of
        // only whitespace gives an empty array below.
        if(dataSize % 4 != 0) {
            return null;
        }
        int numberQuadruple = dataSize / 4;
        if(numberQuadruple == 0) {
            return new byte[0];
        }
        byte decodedData[] = new byte[numberQuadruple * 3];
        int encodedIndex = 0;
        int decodedIndex = 0;
        byte b1, b2, b3, b4;
        char d1, d2, d3, d4;
        // Every group but the last must hold four alphabet chars, so an '=' anywhere before the
        // last group makes the call return null.
        for(int i = 0; i < numberQuadruple - 1; i++) {
            d1 = data[encodedIndex++];
            d2 = data[encodedIndex++];
            d3 = data[encodedIndex++];
            d4 = data[encodedIndex++];
            if(!isBase64Char(d1) || !isBase64Char(d2)
                    || !isBase64Char(d3) || !isBase64Char(d4)) {
                return null;
            }
            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];

            // Four 6-bit values fill three bytes: b1's six bits plus b2's top two, then b2's low
            // four plus b3's top four, then b3's low two plus b4.
            decodedData[decodedIndex++] =
                    (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[decodedIndex++] =
                    (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[decodedIndex++] = (byte) ((b3 << 6) | b4);
        }
        d1 = data[encodedIndex++];
        d2 = data[encodedIndex++];
        if(!isBase64Char(d1) || !isBase64Char(d2)) {
            return null;
        }
        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];
        d3 = data[encodedIndex++];
        d4 = data[encodedIndex++];
        if(!isBase64Char(d3) || !isBase64Char(d4)) {
            // "xx==" carries one byte and b2's low four bits must be zero. Example: "QQ==" gives
            // b1 = b2 = 16, so (16 << 2) | (16 >> 4) = 65, one byte 0x41.
            if(isPaddingChar(d3) && isPaddingChar(d4)) {
                if((b2 & 0xf) != 0) {
                    return null;
                }
                byte[] preDecodedData = new byte[(numberQuadruple - 1) * 3 + 1];
                System.arraycopy(decodedData, 0, preDecodedData, 0, (numberQuadruple - 1) * 3);
                preDecodedData[decodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                return preDecodedData;
            } else if (!isPaddingChar(d3) && isPaddingChar(d4)) {
                b3 = DECODE_TABLE[d3];
                if((b3 & 0x3) != 0) {
                    return null;
                }
                byte[] preDecodedData = new byte[(numberQuadruple - 1) * 3 + 2];
                System.arraycopy(decodedData, 0, preDecodedData, 0, (numberQuadruple - 1) * 3);
                preDecodedData[decodedIndex++] =
                        (byte) ((b1 << 2) | (b2 >> 4));
                preDecodedData[decodedIndex] =
                        (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return preDecodedData;
            }
            // Any other padding shape, such as "=xx=" or "x=x=", is rejected.
            return null;
        }
        b3 = DECODE_TABLE[d3];
        b4 = DECODE_TABLE[d4];
        decodedData[decodedIndex++] =
                (byte) ((b1 << 2) | (b2 >> 4));
        decodedData[decodedIndex++] =
                (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
        decodedData[decodedIndex++] =
                (byte) (b4 | (b3 <<6 ));
        return decodedData;
    }

    public static String encode(byte[] binaryData) {
        if(binaryData == null) {
            return null;
        }

        int lengthDataBits = binaryData.length * 8;
        if(lengthDataBits == 0) {
            return "";
        }

        // The remainder of 0, 8 or 16 bits tells whether the data ends on a full group or needs
        // two or one '=' chars; 4 bytes, for example, are one triplet plus 8 bits, giving 8 chars.
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char encodedData[] = null;
        if(fewerThan24bits != 0) {
            encodedData = new char[4 * (numberTriplets + 1)];
        } else {
            encodedData = new char[4* numberTriplets];
        }

        byte k, l, b1,b2,b3;
        int encodedIndex = 0;
        int dataIndex = 0;
        int i = 0;
        for(i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            l = (byte) (b2 & 0xf);
            k = (byte)(b1 & 0x3);

            // Java's >> copies the sign bit, so for negative bytes the XOR clears the copied ones
            // to get the unsigned shift; for 0xFF, -1 >> 2 is all ones and XOR 0xc0 leaves 63.
            byte val1 = (((b1 & 0xffffff80)) == 0) ? (byte)(b1 >> 2) : (byte)(b1 >>2 ^ 0xc0);
            byte val2 = (((b2 & 0xffffff80)) == 0) ? (byte)(b2 >> 4) : (byte)(b2 >>4 ^ 0xf0);
            byte val3 = (((b3 & 0xffffff80)) == 0) ? (byte)(b3 >> 6) : (byte)(b3 >>6 ^ 0xfc);

            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            // k holds b1's low two bits and l holds b2's low four; they are shifted up to join the
            // high bits of the next byte in the second and third chars.
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[(l << 2) | val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }


        switch(fewerThan24bits) {
            // One leftover byte gives two chars plus "=="; for 0x41, val1 is 16 and k << 4 is 16,
            // so the output is "QQ==".
            case 8:
                b1 = binaryData[dataIndex];
                k = (byte) (b1 &0x03);
                byte val1 = (b1 & 0xffffff80)==0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xc0);
                encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
                encodedData[encodedIndex++] = '=';
                encodedData[encodedIndex++] = '=';
                break;
            // Two leftover bytes give three chars plus one '='.
            case 16:
                b1 = binaryData[dataIndex];
                b2 = binaryData[dataIndex + 1];
                l = (byte) (b2 & 0x0f);
                k = (byte)(b1 & 0x03);

                byte val2 = (b1 & 0xffffff80)==0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xc0);
                byte val3 = (b2 & 0xffffff80)==0 ? (byte)(b2 >> 4) : (byte)(b2 >> 4 ^ 0xf0);
                encodedData[encodedIndex++] = ENCODE_TABLE[val2];
                encodedData[encodedIndex++] = ENCODE_TABLE[val3 | (k << 4)];
                encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
                encodedData[encodedIndex++] = '=';
                break;
        }

        return new String(encodedData);
    }

}
