package adobe.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Map;

import llvm.PointerType;
import llvm.llvmJNI;

import org.junit.Test;

public class LLVMTypeExtractorTest
{
    /** Reads the handle a type wrapper holds. */
    private static final class Handle extends llvm.Type
    {
        private Handle() { super(0L, false); }
        static long of(llvm.Type t) { return getCPtr(t); }
    }

    private final long ctx = llvmJNI.new_LLVMContext();
    private final long i8 = llvmJNI.IntegerType_get(ctx, 8);
    private final long i32 = llvmJNI.IntegerType_get(ctx, 32);
    private final long module = llvmJNI.new_Module();
    private final LLVMEmitter.Module emitterModule = new LLVMEmitter.Module(module);

    /** getelementptr (@name, 0, 0) over a global string holding the name. */
    private long nameRef(String name)
    {
        long text = llvmJNI.ConstantArray_get(ctx, name, false);
        long g = llvmJNI.new_GlobalVariable(module, llvmJNI.ArrayType_get(i8, name.length()), true, true, text, "");
        long zero = llvmJNI.ConstantInt_get(i32, 0);
        return llvmJNI.ConstantExpr_getGetElementPtr(g, zero, zero);
    }

    /** An internal global holding the struct of (name, field) pairs. */
    private void table(String global, String n0, long f0, String n1, long f1)
    {
        long s = llvmJNI.ConstantStruct_get(ctx, nameRef(n0), f0, nameRef(n1), f1);
        long i8p = llvmJNI.PointerType_getUnqual(i8);
        long ty = llvmJNI.StructType_get(ctx, i8p, llvmJNI.PointerType_getUnqual(i32), i8p, llvmJNI.PointerType_getUnqual(llvmJNI.StructType_get(ctx, i32, i8)));
        llvmJNI.new_GlobalVariable(module, ty, true, true, s, global);
    }

    @Test
    public void mapsEachNameToItsPointerAndPointeeTypesAndErasesTheGlobal()
    {
        long pairTy = llvmJNI.StructType_get(ctx, i32, i8);
        long i32p = llvmJNI.PointerType_getUnqual(i32), pairP = llvmJNI.PointerType_getUnqual(pairTy);
        table("ns.types", "Int", llvmJNI.ConstantPointerNull_get(i32p), "Pair", llvmJNI.ConstantPointerNull_get(pairP));

        Map<String, Pair<PointerType, llvm.Type>> map = LLVMTypeExtractor.extractToMap(emitterModule, "ns.types");
        assertEquals(2, map.size());
        assertEquals(i32p, Handle.of(map.get("Int").fst));
        assertEquals(i32, Handle.of(map.get("Int").snd));
        assertEquals(pairP, Handle.of(map.get("Pair").fst));
        assertEquals(pairTy, Handle.of(map.get("Pair").snd));
        // the global is gone, so it is now absent
        assertNull(LLVMTypeExtractor.extractToMap(emitterModule, "ns.types"));
    }

    @Test
    public void aFieldThatIsNotAPointerRaisesError()
    {
        table("ns.bad", "Int", llvmJNI.ConstantInt_get(i32, 0), "Pair", llvmJNI.ConstantInt_get(i32, 0));
        Error e = assertThrows(Error.class, () -> LLVMTypeExtractor.extractToMap(emitterModule, "ns.bad"));
        assertEquals("Int", e.getMessage());
    }
}
