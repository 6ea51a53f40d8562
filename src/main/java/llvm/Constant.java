/*
 * Wraps a native constant value; ConstantArray and ConstantExpr extend it with casts.
 */
package llvm;

/**
 * A constant value.
 */
public class Constant extends User
{
    protected Constant(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
