package llvm;

/**
 * An unreachable terminator.
 */
public class UnreachableInst extends Instruction
{
    protected UnreachableInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
