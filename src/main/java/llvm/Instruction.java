/*
 * An instruction wrapper whose nested enums give each binary and cast opcode a fixed integer code,
 * read back through swigValue().
 */
package llvm;

/**
 * An instruction. Its opcode enums cross to native code as their numeric values.
 */
public class Instruction extends User
{
    protected Instruction(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    /**
     * The codes are contiguous, 8 to 25 in declaration order, so Add is 8 and Xor is 25.
     */
    public enum BinaryOps
    {
        Add(8), FAdd(9), Sub(10), FSub(11), Mul(12), FMul(13), UDiv(14), SDiv(15), FDiv(16), URem(17), SRem(18), FRem(19),
        Shl(20), LShr(21), AShr(22), And(23), Or(24), Xor(25);

        private final int swigValue;

        BinaryOps(int swigValue)
        {
            this.swigValue = swigValue;
        }

        public final int swigValue()
        {
            return swigValue;
        }
    }

    /**
     * The cast codes run contiguously from 30 to 41, so they never overlap the binary codes.
     */
    public enum CastOps
    {
        Trunc(30), ZExt(31), SExt(32), FPToUI(33), FPToSI(34), UIToFP(35), SIToFP(36), FPTrunc(37), FPExt(38), PtrToInt(39),
        IntToPtr(40), BitCast(41);

        private final int swigValue;

        CastOps(int swigValue)
        {
            this.swigValue = swigValue;
        }

        public final int swigValue()
        {
            return swigValue;
        }
    }
}
