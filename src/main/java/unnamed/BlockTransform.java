package unnamed;

/**
 * One step over a shared state: each implementation rewrites the fields of the state that it was
 * built on, so a second call starts from the first one's result. The byte arrays are neither read
 * nor written: the result stays in that state.
 */
public interface BlockTransform {
    void process(byte[] in, byte[] out);
}
