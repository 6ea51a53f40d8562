package llvm;

/**
 * A pointer type; its element type is the type pointed at.
 */
public class PointerType extends SequentialType
{
    protected PointerType(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The type as a PointerType, or null when it is another kind of type or null.
     */
    public static PointerType dyn_cast(Type type)
    {
        long cPtr = llvmJNI.PointerType_dyn_cast(getCPtr(type), type);
        return cPtr == 0L ? null : new PointerType(cPtr, false);
    }
}
