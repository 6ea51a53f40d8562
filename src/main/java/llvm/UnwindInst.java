package llvm;

/**
 * An unwind.
 */
public class UnwindInst extends Instruction
{
    protected UnwindInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
