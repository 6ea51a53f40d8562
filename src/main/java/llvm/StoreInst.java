package llvm;

/**
 * A store.
 */
public class StoreInst extends Instruction
{
    protected StoreInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
