package adobe.abc;

/**
 * An immutable pair of two values.
 */
public final class Pair<A, B> {
    public final A fst;
    public final B snd;

    public Pair(A fst, B snd) {
        this.fst = fst;
        this.snd = snd;
    }
}
