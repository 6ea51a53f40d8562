package llvm;

/**
 * A constant struct; its operands are the field values.
 */
public class ConstantStruct extends Constant
{
    protected ConstantStruct(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The value as a ConstantStruct, or null when it is another kind of value or null.
     */
    public static ConstantStruct dyn_cast(Value value)
    {
        long cPtr = llvmJNI.ConstantStruct_dyn_cast(getCPtr(value), value);
        return cPtr == 0L ? null : new ConstantStruct(cPtr, false);
    }

    /**
     * The struct type of the value.
     */
    public StructType getType()
    {
        long cPtr = llvmJNI.ConstantStruct_getType(getCPtr(this), this);
        return cPtr == 0L ? null : new StructType(cPtr, false);
    }
}
