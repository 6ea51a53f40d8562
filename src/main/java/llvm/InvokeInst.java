/*
 * Typed view of an invoke; the constructor forwards its address and ownership flag unchanged.
 */
package llvm;

/**
 * An invoke.
 */
public class InvokeInst extends Instruction
{
    protected InvokeInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
