package llvm;

/**
 * A global variable of a module.
 */
public class GlobalVariable extends GlobalValue
{
    public GlobalVariable(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The value as a GlobalVariable, or null when it is another kind of value or null.
     */
    public static GlobalVariable dyn_cast(Value value)
    {
        long cPtr = llvmJNI.GlobalVariable_dyn_cast(getCPtr(value), value);
        return cPtr == 0L ? null : new GlobalVariable(cPtr, false);
    }

    public Constant getInitializer()
    {
        long cPtr = llvmJNI.GlobalVariable_getInitializer(getCPtr(this), this);
        return cPtr == 0L ? null : new Constant(cPtr, false);
    }

    /**
     * Removes the global from its module and frees it; the wrapper must not be used again.
     */
    public void eraseFromParent()
    {
        llvmJNI.GlobalVariable_eraseFromParent(getCPtr(this), this);
    }
}
