package llvm;

/**
 * A read of the next variadic argument.
 */
public class VAArgInst extends Instruction
{
    protected VAArgInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
