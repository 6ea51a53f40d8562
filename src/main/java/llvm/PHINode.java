/*
 * Typed view of a PHI node; the constructor forwards its address and ownership flag unchanged.
 */
package llvm;

/**
 * A PHI node.
 */
public class PHINode extends Instruction
{
    protected PHINode(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }
}
