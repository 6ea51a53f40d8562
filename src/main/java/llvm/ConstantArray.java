package llvm;

/**
 * A constant array, such as a string of i8.
 */
public class ConstantArray extends Constant
{
    protected ConstantArray(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The value as a ConstantArray, or null when it is another kind of value or null.
     */
    public static ConstantArray dyn_cast(Value value)
    {
        long cPtr = llvmJNI.ConstantArray_dyn_cast(getCPtr(value), value);
        return cPtr == 0L ? null : new ConstantArray(cPtr, false);
    }

    /**
     * The elements as characters, all of them.
     */
    public String getAsString()
    {
        return llvmJNI.ConstantArray_getAsString(getCPtr(this), this);
    }
}
