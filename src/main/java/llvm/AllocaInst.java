/*
 * Wraps a native alloca instruction pointer for use as an Instruction.
 */
package llvm;

/**
 * A stack slot.
 */
public class AllocaInst extends Instruction
{
    protected AllocaInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
