package llvm;

/**
 * A struct type.
 */
public class StructType extends CompositeType
{
    protected StructType(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The type of field index, counted from zero.
     */
    public Type getElementType(long index)
    {
        long cPtr = llvmJNI.StructType_getElementType(getCPtr(this), this, index);
        return cPtr == 0L ? null : new Type(cPtr, false);
    }
}
