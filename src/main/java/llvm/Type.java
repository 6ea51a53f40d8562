package llvm;

/**
 * Base wrapper of every native type. Types are uniqued and owned by their context.
 */
public class Type
{
    private final long swigCPtr;

    protected Type(long cPtr, boolean cMemoryOwn)
    {
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(Type obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
