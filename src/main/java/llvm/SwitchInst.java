package llvm;

/**
 * A switch.
 */
public class SwitchInst extends Instruction
{
    protected SwitchInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
