/*
 * Checks that TextCipher.decode gives back each sample value, including the empty string and
 * non-ASCII letters, after encode, twenty times per value, and that the encoded form of "1500"
 * differs from "1500" itself.
 */
package com.dratalix.mert.blockbustersquestionsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextCipherTest {

    @Test
    public void storedValuesReadBackTheSame() {
        TextCipher cipher = new TextCipher();
        for (String value : new String[]{"", "0", "1500", "A1", "guest*apple,tree", "Çağrı ışık"}) {
            for (int i = 0; i < 20; ++i) {
                String code = cipher.encode(value);
                assertEquals(value, cipher.decode(code));
            }
        }
        assertNotEquals("1500", cipher.encode("1500"));
    }
}
