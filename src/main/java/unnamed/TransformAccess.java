package unnamed;

/** Constructor tag of a transform: neither stored nor read. */
public final class TransformAccess {
}
