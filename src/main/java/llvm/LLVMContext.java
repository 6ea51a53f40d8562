package llvm;

/**
 * A native context, which owns the types and constants made in it.
 */
public class LLVMContext
{
    private final long swigCPtr;

    protected LLVMContext(long cPtr, boolean cMemoryOwn)
    {
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(LLVMContext obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
