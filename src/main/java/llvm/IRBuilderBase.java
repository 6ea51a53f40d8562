package llvm;

/**
 * Base of the native IR builders. It keeps its own copy of the builder's address.
 */
public class IRBuilderBase
{
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected IRBuilderBase(long cPtr, boolean cMemoryOwn)
    {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Frees the native builder only if this wrapper owns it, then forgets the address.
     */
    public synchronized void delete()
    {
        if (this.swigCPtr != 0L)
        {
            if (this.swigCMemOwn)
            {
                this.swigCMemOwn = false;
                llvmJNI.delete_IRBuilderBase(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }
}
