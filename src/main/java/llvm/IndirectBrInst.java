/*
 * Typed view of an indirect branch; the constructor passes its address and ownership flag to
 * Instruction unchanged.
 */
package llvm;

/**
 * An indirect branch.
 */
public class IndirectBrInst extends Instruction
{
    protected IndirectBrInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
