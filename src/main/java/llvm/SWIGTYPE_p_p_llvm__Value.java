package llvm;

/**
 * Opaque pointer to an array of value pointers.
 */
public class SWIGTYPE_p_p_llvm__Value
{
    private final long swigCPtr;

    protected SWIGTYPE_p_p_llvm__Value(long cPtr, boolean cMemoryOwn)
    {
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(SWIGTYPE_p_p_llvm__Value obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
