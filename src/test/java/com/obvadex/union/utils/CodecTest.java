/*
 * Checks the SDK's Base64 output against the JDK encoder, and checks that DES decrypts its own
 * output with the same key.
 */
package com.obvadex.union.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CodecTest {

    @Test
    public void base64PadsEachRemainderAndDecodesBack() throws Exception {
        String[] texts = {"", "a", "ab", "abc", "abcd", "游戏"};
        for (String text : texts) {
            byte[] data = text.getBytes("UTF-8");
            String encoded = Base64Util.encode(data);
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded);
            // Decoding is checked only for non-empty input. The empty string is checked for
            // encoding alone.
            if (data.length > 0) {
                assertArrayEquals(data, Base64Util.decode(encoded));
            }
        }
        // Bytes with the high bit set check that negative byte values survive the round trip.
        byte[] high = {(byte) 0xFF, (byte) 0xFE, 0x00, (byte) 0x80};
        assertArrayEquals(high, Base64Util.decode(Base64Util.encode(high)));
    }

    @Test
    public void desDecryptsWhatItEncrypted() {
        String encrypted = DESUtil.encrypt("充值 600", "12345678");

        assertNotEquals("充值 600", encrypted);
        assertEquals("充值 600", DESUtil.decrypt(encrypted, "12345678"));
    }
}
