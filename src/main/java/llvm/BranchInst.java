/*
 * Wraps a native branch instruction pointer for use as an Instruction.
 */
package llvm;

/**
 * A branch.
 */
public class BranchInst extends Instruction
{
    protected BranchInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
