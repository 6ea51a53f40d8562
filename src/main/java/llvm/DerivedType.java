package llvm;

/**
 * A type built from other types: integer, function or composite.
 */
public class DerivedType extends Type
{
    protected DerivedType(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The type as a DerivedType, or null when it is another kind of type or null.
     */
    public static DerivedType dyn_cast(Type type)
    {
        long cPtr = llvmJNI.DerivedType_dyn_cast(getCPtr(type), type);
        return cPtr == 0L ? null : new DerivedType(cPtr, false);
    }
}
