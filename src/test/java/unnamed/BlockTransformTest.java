/*
 * Checks four BlockTransform implementations built over a shared zzai state. Given random words,
 * each must change the state when processing one 16-byte block. A second transform on the same
 * object must then continue from that result, exactly as one built on a copy of it does. words and
 * stateOf convert between zzai and int arrays using one FIELDS array, so both directions use the
 * same field order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.internal.zzai;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;

import org.junit.Test;

public class BlockTransformTest {
    /**
     * getFields lists the public int fields; the order is whatever reflection returns, but the
     * same array is used for every read and write.
     */
    private static final Field[] FIELDS = zzai.class.getFields();

    private static int[] words(zzai state) throws Exception {
        int[] words = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            words[i] = FIELDS[i].getInt(state);
        }
        return words;
    }

    private static zzai stateOf(int[] words) throws Exception {
        zzai state = new zzai();
        for (int i = 0; i < FIELDS.length; i++) {
            FIELDS[i].setInt(state, words[i]);
        }
        return state;
    }

    @Test
    public void eachTransformRewritesTheSharedStateAndTheNextCallStartsFromIt() throws Exception {
        Function<zzai, BlockTransform>[] transforms = new Function[] {
                s -> new BitslicedEncryptor((zzai) s, new ConstructorTag()),
                s -> new StateMixer((zzai) s, new AccessMarker()),
                s -> new StateTransform((zzai) s, new TransformAccess()),
                s -> new BitsliceBlockProcessor((zzai) s, new TransformMarker()),
        };
        // A fixed seed keeps the random start states the same on every run.
        Random random = new Random(7);
        for (Function<zzai, BlockTransform> make : transforms) {
            int[] start = random.ints(FIELDS.length).toArray();
            zzai shared = stateOf(start);
            make.apply(shared).process(new byte[16], new byte[16]);
            int[] afterOne = words(shared);
            assertFalse(Arrays.equals(start, afterOne));

            // A second transform on the same state goes on from the first one's result.
            make.apply(shared).process(new byte[16], new byte[16]);
            // A fresh object holding the same words as after the first call gives the reference
            // result, so equal words show the shared state carried over and nothing else did.
            zzai fresh = stateOf(afterOne);
            make.apply(fresh).process(new byte[16], new byte[16]);
            assertArrayEquals(words(fresh), words(shared));
        }
    }
}
