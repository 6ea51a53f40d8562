package llvm;

/**
 * Opaque pointer to a builder's inserter.
 */
public class SWIGTYPE_p_llvm__IRBuilderDefaultInserterT_true_t
{
    private final long swigCPtr;

    protected SWIGTYPE_p_llvm__IRBuilderDefaultInserterT_true_t(long cPtr, boolean cMemoryOwn)
    {
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(SWIGTYPE_p_llvm__IRBuilderDefaultInserterT_true_t obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
