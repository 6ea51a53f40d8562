package llvm;

/**
 * Base wrapper of every native IR value. Values belong to the IR, never to Java, so a wrapper only
 * holds the native address.
 */
public class Value
{
    private final long swigCPtr;

    /**
     * Marker read and set by the guard statements in JNIIRBuilder; it never changes a result.
     */
    private static String[] marker;

    protected Value(long cPtr, boolean cMemoryOwn)
    {
        this.swigCPtr = cPtr;
    }

    /**
     * Maps a null wrapper to a zero pointer.
     */
    protected static long getCPtr(Value obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }

    public static String[] getMarker()
    {
        return marker;
    }

    public static void setMarker(String[] value)
    {
        marker = value;
    }
}
