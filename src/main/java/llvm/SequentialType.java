package llvm;

/**
 * A type whose elements all share one type: array, pointer or vector.
 */
public class SequentialType extends CompositeType
{
    protected SequentialType(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The type as a SequentialType, or null when it is another kind of type or null.
     */
    public static SequentialType dyn_cast(Type type)
    {
        long cPtr = llvmJNI.SequentialType_dyn_cast(getCPtr(type), type);
        return cPtr == 0L ? null : new SequentialType(cPtr, false);
    }

    public Type getElementType()
    {
        long cPtr = llvmJNI.SequentialType_getElementType(getCPtr(this), this);
        return cPtr == 0L ? null : new Type(cPtr, false);
    }
}
