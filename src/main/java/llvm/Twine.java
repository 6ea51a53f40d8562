package llvm;

/**
 * The name given to a new value.
 */
public class Twine
{
    private final long swigCPtr;

    protected Twine(long cPtr, boolean cMemoryOwn)
    {
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(Twine obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
