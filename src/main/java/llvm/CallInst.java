/*
 * Wraps a native call instruction pointer for use as an Instruction.
 */
package llvm;

/**
 * A call.
 */
public class CallInst extends Instruction
{
    protected CallInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
