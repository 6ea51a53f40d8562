package llvm;

/**
 * A block of instructions, and a branch target.
 */
public class BasicBlock extends Value
{
    protected BasicBlock(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
