/*
 * Typed view of a load; the constructor forwards its address and ownership flag unchanged.
 */
package llvm;

/**
 * A load.
 */
public class LoadInst extends Instruction
{
    protected LoadInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
