/*
 * Converts between byte arrays and standard padded Base64 text using two lookup tables that the
 * static initializer builds once. encode takes the input in 3-byte groups, writes four table
 * characters per group, and pads a final 1- or 2-byte remainder with '='. decode first drops
 * spaces, tabs, CR and LF, then requires a multiple of four characters. It decodes every quartet
 * but the last strictly and handles the last one on its own so padding and unused low bits can be
 * checked. Both methods return null for null input, and decode also returns null for malformed
 * text.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

public final class Base64 {
    /**
     * Indexed by a character code below 128; it holds the 6-bit value of an alphabet character and
     * -1 for everything else, including '='.
     */
    private static final byte[] DECODE_TABLE;
    /**
     * Indexed by a 6-bit value 0..63; it is the inverse of DECODE_TABLE.
     */
    private static final char[] ENCODE_TABLE;

    static {
        int j = 0;
        int pos = 26;
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];

        // Every code starts as invalid, and the loops below overwrite only the 64 alphabet
        // entries.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        // The three countdown loops fill 'Z'..'A' with 25..0, 'z'..'a' with 51..26 (pos is 26) and
        // '9'..'0' with 61..52 (pos * 2 is 52); each loop's exit sets k to the top of the next
        // range.
        int k = 90;
        do {
            if (k < 65) {
                k = 122;
                break;
            }

            DECODE_TABLE[k] = (byte) (k - 65);
            k--;
        } while (true);

        do {
            if (k < 97) {
                k = 57;
                break;
            }

            DECODE_TABLE[k] = (byte) ((pos + k) - 97);
            k--;
        } while (true);

        do {
            if (k < 48) {
                DECODE_TABLE[43] = 62;
                DECODE_TABLE[47] = 63;
                break;
            }

            DECODE_TABLE[k] = (byte) ((pos * 2 + k) - 48);
            k--;
        } while (true);

        // The encode table mirrors those ranges: indices 0..25 get uppercase letters, 26..51
        // lowercase letters, 52..61 digits, and the last two get '+' and '/'.
        k = 0;
        do {
            if (k <= 25) {
                ENCODE_TABLE[k] = (char) (k + 65);
                k++;
            } else {
                pos = 26;
                k = 0;
                while (pos <= 51) {
                    ENCODE_TABLE[pos] = (char) (k + 97);
                    pos++;
                    k++;
                }
                break;
            }
        } while (true);

        for (int l = 52; l <= 61; l++) {
            ENCODE_TABLE[l] = (char) (j + 48);
            j++;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 编码
     *
     * @param input byte[]
     */
    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }

        int bits = input.length * 8;
        if (bits == 0) {
            return "";
        }

        // Because bits is a multiple of 8, delta is always 0, 8 or 16, and a nonzero remainder
        // adds one padded group; for 4 input bytes, bits is 32, count 1 and delta 8, so output
        // holds 8 characters.
        int delta = bits % 24;
        int count = bits / 24;
        char[] output = new char[(delta != 0 ? count + 1 : count) * 4];
        int inPos = 0;
        int outPos = 0;
        // 只处理完整的3字节分组，剩余字节在下面单独处理
        for (int j = 0; j < count; j++) {
            // For the bytes 77, 97, 110 the four indices are 19 (77 >> 2), 22 (6 | 1 << 4), 5 (1 |
            // 1 << 2) and 46 (110 & 0x3f), which gives "TWFu".
            byte b0 = input[inPos++];
            byte b1 = input[inPos++];
            byte b2 = input[inPos++];
            byte low1 = (byte) (b1 & 0xf);
            byte low0 = (byte) (b0 & 3);
            byte sign = (byte) (b0 & -128);
            byte val0;
            byte val1;
            byte val2;
            // A negative byte sign-extends under >>, and the XOR clears the copied sign bits; for
            // b0 = -128 the shift gives -32 and the XOR leaves 32, as an unsigned shift would, and
            // 0xf0 and 0xfc keep val1 in 0..15 and val2 in 0..3 so the table index stays in range.
            if (sign == 0) {
                val0 = (byte) (b0 >> 2);
            } else {
                val0 = (byte) ((b0 >> 2) ^ 0xc0);
            }

            sign = (byte) (b1 & -128);
            if (sign == 0) {
                val1 = (byte) (b1 >> 4);
            } else {
                val1 = (byte) ((b1 >> 4) ^ 0xf0);
            }

            sign = (byte) (b2 & -128);
            if (sign == 0) {
                val2 = (byte) (b2 >> 6);
            } else {
                val2 = (byte) ((b2 >> 6) ^ 0xfc);
            }

            output[outPos++] = ENCODE_TABLE[val0];
            output[outPos++] = ENCODE_TABLE[val1 | (low0 << 4)];
            output[outPos++] = ENCODE_TABLE[val2 | (low1 << 2)];
            output[outPos++] = ENCODE_TABLE[b2 & 0x3f];
        }

        // One leftover byte gives two characters and '=='; its two low bits, shifted left by 4,
        // form the second index.
        if (delta == 8) {

            byte b0 = input[inPos];
            byte low0 = (byte) (b0 & 3);
            byte sign = (byte) (b0 & -128);
            byte val0;
            if (sign == 0) {
                val0 = (byte) (b0 >> 2);
            } else {
                val0 = (byte) ((b0 >> 2) ^ 0xc0);
            }

            output[outPos++] = ENCODE_TABLE[val0];
            output[outPos++] = ENCODE_TABLE[low0 << 4];
            output[outPos++] = '=';
            output[outPos++] = '=';

        } else if (delta == 16) {

            // Two leftover bytes give three characters and one '=', with the low four bits of b1
            // shifted left by 2 as the third index.
            byte b0 = input[inPos];
            byte b1 = input[inPos + 1];
            byte low1 = (byte) (b1 & 0xf);
            byte low0 = (byte) (b0 & 3);
            byte sign = (byte) (b0 & -128);
            byte val0;
            if (sign == 0) {
                val0 = (byte) (b0 >> 2);
            } else {
                val0 = (byte) ((b0 >> 2) ^ 0xc0);
            }

            sign = (byte) (b1 & -128);
            byte val1;
            if (sign == 0) {
                val1 = (byte) (b1 >> 4);
            } else {
                val1 = (byte) ((b1 >> 4) ^ 0xf0);
            }

            output[outPos++] = ENCODE_TABLE[val0];
            output[outPos++] = ENCODE_TABLE[val1 | (low0 << 4)];
            output[outPos++] = ENCODE_TABLE[low1 << 2];
            output[outPos++] = '=';
        }
        return new String(output);
    }

    private static boolean isPadding(char c) {
        boolean result;
        if (c == '=') {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 解码
     *
     * @param input String
     * @return byte[]
     */
    public static byte[] decode(String input) {

        if (input == null) {
            return null;
        }

        char[] c_input = input.toCharArray();

        int count = 0;
        char c;

        if (c_input != null) {
            int len = c_input.length;

            // Whitespace is removed by compacting the array in place; count ends as the number of
            // kept characters, and the slots after it are never read.
            for (int i = 0; i < len; i++) {
                c = c_input[i];
                if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
                    //
                    // skip whitespace
                    //
                } else {
                    c_input[count++] = c_input[i];
                }
            }
        }

        // A non-whitespace length that is not a multiple of four is rejected, while input made
        // only of whitespace reaches nquartet 0 and yields an empty array.
        if (count % 4 != 0) {
            return null;
        }
        int nquartet = count / 4;

        if (nquartet == 0) {
            return new byte[]{};
        }

        // Sized for full quartets; the padding branches below copy into a shorter array.
        byte output[] = new byte[nquartet * 3];

        // Decode all but the last 0 - 2 bytes.
        int x = 0;
        int y = 0;
        int i;
        for (i = 0; i < nquartet - 1; i++) {
            // Padding or any non-alphabet character in a quartet before the last makes the whole
            // input invalid.
            if (isBase64Char(c_input[x])
                    && isBase64Char(c_input[x + 1])
                    && isBase64Char(c_input[x + 2])
                    && isBase64Char(c_input[x + 3])) {

            } else {
                return null;
            }

            byte c0 = DECODE_TABLE[c_input[x++]];
            byte c1 = DECODE_TABLE[c_input[x++]];
            byte c2 = DECODE_TABLE[c_input[x++]];
            byte c3 = DECODE_TABLE[c_input[x++]];

            // Each quartet of 6-bit values is repacked into three bytes; for "TWFu" the values 19,
            // 22, 5, 46 give 77, 97 and 110, and the byte cast drops the bits of c2 << 6 above bit
            // 7.
            output[y++] = (byte) ((c0 << 2) | (c1 >> 4));
            output[y++] = (byte) (((c1 & 0xf) << 4) | ((c2 >> 2) & 0xf));
            output[y++] = (byte) ((c2 << 6) | c3);
        }

        // After the loop, x points at the last quartet and i equals nquartet - 1, which the
        // padding branches use to size their result.
        if (!isBase64Char(c_input[x])
                || !isBase64Char(c_input[x + 1])) {
            return null;
        }
        byte c0 = DECODE_TABLE[c_input[x]];
        byte c1 = DECODE_TABLE[c_input[x + 1]];
        char c2 = c_input[x + 2];
        char c3 = c_input[x + 3];
        if (isBase64Char(c2)
                && isBase64Char(c3)) {

            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];

            output[y++] = (byte) ((c0 << 2) | (c1 >> 4));
            output[y++] = (byte) (((c1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            output[y] = (byte) (b3 | (b2 << 6));

            return output;
        }

        // With '==' only one byte is kept, so the low four bits of c1 must be zero or the text is
        // rejected.
        if (isPadding(c2) && isPadding(c3)) {
            if ((c1 & 0xf) != 0) {
                return null;
            } else {
                byte ret[] = new byte[i * 3 + 1];
                System.arraycopy(output, 0, ret, 0, i * 3);
                ret[i * 3] = (byte) ((c0 << 2) | (c1 >> 4));
                return ret;
            }

        }
        // With a single '=' two bytes are kept, and the low two bits of the third value must be
        // zero.
        if (!isPadding(c2) && isPadding(c3)) {
            byte b2 = DECODE_TABLE[c2];
            if ((b2 & 3) != 0) {
                return null;
            } else {
                byte ret[] = new byte[i * 3 + 2];
                System.arraycopy(output, 0, ret, 0, i * 3);
                ret[i * 3] = (byte) ((c0 << 2) | (c1 >> 4));
                ret[i * 3 + 1] = (byte) (((c1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                return ret;
            }

        }

        // Any other final shape, such as '=' followed by an alphabet character, is rejected.
        return null;

    }


    private static boolean isBase64Char(char c) {
        boolean result = false;
        // The range check comes first so a character at or above 128 never indexes past the
        // 128-entry table.
        if (c >= 128 || DECODE_TABLE[c] == -1) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

}
