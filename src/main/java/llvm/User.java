package llvm;

/**
 * A value with operands.
 */
public class User extends Value
{
    protected User(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    public long getNumOperands()
    {
        return llvmJNI.User_getNumOperands(getCPtr(this), this);
    }

    public Value getOperand(long index)
    {
        long cPtr = llvmJNI.User_getOperand(getCPtr(this), this, index);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }
}
