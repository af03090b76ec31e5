/*
 * Caches certificate bytes computed by a subclass behind a weak reference, and recomputes them
 * under the object lock once they have been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

abstract class WeakLazyBytes extends CertificateHash {

    /**
     * Shared empty reference, so the first get() returns null and forces computation.
     */
    private static final WeakReference<byte[]> emptyRef =
            new WeakReference<>(null);
    private WeakReference<byte[]> cachedBytes = emptyRef;

    WeakLazyBytes(byte[] bytes) {
        super(bytes);
    }

    @Override
    byte[] getCertificateBytes() {
        synchronized (this) {
            byte[] bytes = cachedBytes.get();
            // Null covers both the first call and bytes that were garbage-collected.
            if (bytes == null) {
                bytes = computeBytes();
                cachedBytes = new WeakReference<>(bytes);
            }
            return bytes;
        }
    }


    protected abstract byte[] computeBytes();

}
