package llvm;

/**
 * Opaque position in a block: the instruction it points at.
 */
public class SWIGTYPE_p_llvm__BasicBlock__InstListType__iterator
{
    private final long swigCPtr;

    protected SWIGTYPE_p_llvm__BasicBlock__InstListType__iterator(long cPtr, boolean cMemoryOwn)
    {
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(SWIGTYPE_p_llvm__BasicBlock__InstListType__iterator obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
