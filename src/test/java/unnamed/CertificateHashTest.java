/*
 * Checks that DataHolder equality and hash code follow byte content, and that BlankPayload refuses
 * data of the wrong length with a fixed message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class CertificateHashTest {
    private static byte[] bytes(int length, int fill) {
        byte[] data = new byte[length];
        Arrays.fill(data, (byte) fill);
        return data;
    }

    @Test
    public void holdersCompareByTheirBytes() {
        DataHolder first = new DataHolder(bytes(25, 1));
        DataHolder same = new DataHolder(bytes(25, 1));
        assertEquals(first, same);
        assertEquals(first.hashCode(), same.hashCode());
        assertNotEquals(first, new DataHolder(bytes(25, 2)));
        assertNotEquals(first, "not a hash");
    }

    @Test
    public void aHashOfTheWrongLengthIsRefused() {
        // 24 bytes, one fewer than the holders above, must be refused before any object is built.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new BlankPayload(bytes(24, 0)));
        assertEquals("cert hash data has incorrect length", e.getMessage());
    }
}
