/*
 * Holds a byte array and returns that same array, uncopied, as the certificate bytes.
 */
package unnamed;

import java.util.Arrays;

public class DataHolder extends CertificateHash {

    private final byte[] data;

    public DataHolder(byte[] data) {
        // Arrays shorter than 25 bytes are zero-padded in this copy.
        super(Arrays.copyOfRange(data, 0, 25));
        this.data = data;
    }

    @Override
    byte[] getCertificateBytes() {
        return data;
    }
}
