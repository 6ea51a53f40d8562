package llvm;

/**
 * The folder a builder uses to fold constant operands.
 */
public class ConstantFolder
{
    private final long swigCPtr;

    protected ConstantFolder(long cPtr, boolean cMemoryOwn)
    {
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(ConstantFolder obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
