package llvm;

/**
 * A constant expression, such as getelementptr over a global.
 */
public class ConstantExpr extends Constant
{
    protected ConstantExpr(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The value as a ConstantExpr, or null when it is another kind of value or null.
     */
    public static ConstantExpr dyn_cast(Value value)
    {
        long cPtr = llvmJNI.ConstantExpr_dyn_cast(getCPtr(value), value);
        return cPtr == 0L ? null : new ConstantExpr(cPtr, false);
    }
}
