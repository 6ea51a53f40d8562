package llvm;

/**
 * A type with indexed elements: struct, array, pointer or vector.
 */
public class CompositeType extends DerivedType
{
    protected CompositeType(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The type as a CompositeType, or null when it is another kind of type or null.
     */
    public static CompositeType dyn_cast(Type type)
    {
        long cPtr = llvmJNI.CompositeType_dyn_cast(getCPtr(type), type);
        return cPtr == 0L ? null : new CompositeType(cPtr, false);
    }
}
