/*
 * Typed view of a return; the constructor forwards its address and ownership flag unchanged.
 */
package llvm;

/**
 * A return.
 */
public class ReturnInst extends Instruction
{
    protected ReturnInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
