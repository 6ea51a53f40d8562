package llvm;

/**
 * A value at module level: a global variable or a function.
 */
public class GlobalValue extends Constant
{
    protected GlobalValue(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The value as a GlobalValue, or null when it is another kind of value or null.
     */
    public static GlobalValue dyn_cast(Value value)
    {
        long cPtr = llvmJNI.GlobalValue_dyn_cast(getCPtr(value), value);
        return cPtr == 0L ? null : new GlobalValue(cPtr, false);
    }
}
