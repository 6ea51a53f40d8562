/*
 * Wraps a native compare instruction and lists its predicates, each carrying the number native
 * code uses for it.
 */
package llvm;

/**
 * A compare. Its predicates cross to native code as their numeric values.
 */
public class CmpInst extends Instruction
{
    protected CmpInst(long cPtr, boolean cMemoryOwn)
    {
        super(cPtr, cMemoryOwn);
    }

    public enum Predicate
    {
        /**
         * Floating-point predicates take 0 to 15 and integer ones start at 32, so the two ranges
         * never overlap.
         */
        FCMP_FALSE(0), FCMP_OEQ(1), FCMP_OGT(2), FCMP_OGE(3), FCMP_OLT(4), FCMP_OLE(5), FCMP_ONE(6), FCMP_ORD(7),
        FCMP_UNO(8), FCMP_UEQ(9), FCMP_UGT(10), FCMP_UGE(11), FCMP_ULT(12), FCMP_ULE(13), FCMP_UNE(14), FCMP_TRUE(15),
        ICMP_EQ(32), ICMP_NE(33), ICMP_UGT(34), ICMP_UGE(35), ICMP_ULT(36), ICMP_ULE(37), ICMP_SGT(38), ICMP_SGE(39),
        ICMP_SLT(40), ICMP_SLE(41);

        private final int swigValue;

        Predicate(int swigValue)
        {
            this.swigValue = swigValue;
        }

        /**
         * Pass this to native code, not ordinal(): ICMP_EQ has ordinal 16 but value 32.
         */
        public final int swigValue()
        {
            return swigValue;
        }
    }
}
