/*
 * Tests JNIIRBuilder over the llvmJNI handle functions. It builds instructions into four blocks of
 * one function and compares the printed IR, folds integer constants on a builder that has no
 * insertion point, and checks that deleting the builder releases its handle. Each test instance
 * gets a new context with its i8 and i32 types. The helpers wrap raw handles from llvmJNI in the
 * Java wrapper classes.
 */
package llvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;

import org.junit.Test;

public class JNIIRBuilderTest
{
    private final long ctx = llvmJNI.new_LLVMContext();
    private final long i8 = llvmJNI.IntegerType_get(ctx, 8);
    private final long i32 = llvmJNI.IntegerType_get(ctx, 32);

    private static Twine tw(String name) { return new Twine(llvmJNI.new_Twine(name), false); }
    private static Type type(long t) { return new Type(t, false); }
    private static Value c(long t, long x) { return new Value(llvmJNI.ConstantInt_get(t, x), false); }
    private static String print(Value v) { return llvmJNI.Value_print(Value.getCPtr(v)); }

    private BasicBlock block(String name, Value fn)
    {
        return new BasicBlock(llvmJNI.BasicBlock_Create(ctx, name, Value.getCPtr(fn)), false);
    }

    @Test
    public void buildsNamedInstructionsIntoBlocks()
    {
        // f takes and returns i32, is not varargs, and lives in a new module.
        Value f = new Value(llvmJNI.Function_Create(llvmJNI.FunctionType_get(i32, false, i32), "f", llvmJNI.new_Module()), false);
        BasicBlock entry = block("entry", f), loop = block("loop", f), exit = block("exit", f), lpad = block("lpad", f);

        JNIIRBuilder b = new JNIIRBuilder(entry);
        AllocaInst slot = b.CreateAlloca(type(i32), null, tw("slot"));
        // The load takes a plain String name; the other calls take Twines.
        Value sum = b.CreateAdd(b.CreateLoad(slot, "x"), c(i32, 1), tw("sum"));
        b.CreateStore(sum, slot);
        // The compare is unnamed and prints as %0.
        b.CreateCondBr(b.CreateICmpSGT(sum, c(i32, 10)), loop, exit);

        b = new JNIIRBuilder(loop);
        PHINode i = b.CreatePHI(type(i32), tw("i"));
        // Both values are named "m", and the second prints as %m1.
        Value m = b.CreateBinOp(Instruction.BinaryOps.Shl, b.CreateAnd(i, c(i32, 255), tw("m")), c(i32, 2), tw("m"));
        // The index i is not a constant, so the GEP is an instruction; the pointer cast to i8*
        // becomes the unnamed bitcast %1.
        b.CreateStore(b.CreateTrunc(m, type(i8), tw("b")), b.CreatePointerCast(b.CreateGEP(slot, i, tw("p")), type(llvmJNI.PointerType_getUnqual(i8))));
        Value str = b.CreateGlobalStringPtr("hi", tw("msg"));
        // An invoke from the loop block whose argument is the call just made, with exit as the
        // normal destination and lpad as the unwind destination.
        b.CreateInvoke(f, exit, lpad, b.CreateCall(f, i, tw("r")), tw("v"));
        // A switch with only a default destination, so its case list prints empty.
        new JNIIRBuilder(exit).CreateSwitch(sum, lpad);
        new JNIIRBuilder(lpad).CreateRet(sum);

        assertEquals("entry:\n"
            + "  %slot = alloca i32\n"
            + "  %x = load i32* %slot\n"
            + "  %sum = add i32 %x, 1\n"
            + "  store i32 %sum, i32* %slot\n"
            + "  %0 = icmp sgt i32 %sum, 10\n"
            + "  br i1 %0, label %loop, label %exit\n"
            + "loop:\n"
            + "  %i = phi i32\n"
            + "  %m = and i32 %i, 255\n"
            + "  %m1 = shl i32 %m, 2\n"
            + "  %b = trunc i32 %m1 to i8\n"
            + "  %p = getelementptr i32* %slot, i32 %i\n"
            + "  %1 = bitcast i32* %p to i8*\n"
            + "  store i8 %b, i8* %1\n"
            + "  %r = call i32 @f(i32 %i)\n"
            + "  %v = invoke i32 @f(i32 %r) to label %exit unwind label %lpad\n"
            + "exit:\n"
            + "  switch i32 %sum, label %lpad [\n  ]\n"
            + "lpad:\n"
            + "  ret i32 %sum\n",
            print(entry) + print(loop) + print(exit) + print(lpad));
        // The global and both indices are constants, so the string pointer is a constant
        // getelementptr expression rather than an instruction.
        assertEquals("i8* getelementptr inbounds ([3 x i8]* @msg, i32 0, i32 0)", print(str));
        // Operand 0 of that expression is the internal constant global: "hi" plus a NUL, 3 bytes.
        assertEquals("@msg = internal constant [3 x i8] c\"hi\\00\"", llvmJNI.Value_print(Value.getCPtr(ConstantExpr.dyn_cast(str).getOperand(0))));
    }

    /** The examples in JNIIRBuilder's comments, on a builder with no insertion point. */
    @Test
    public void foldsConstantOperands()
    {
        // A builder over the context alone has no block, so any result that is not folded to a
        // constant would throw.
        JNIIRBuilder b = new JNIIRBuilder(new LLVMContext(ctx, false));
        Value ff = c(i8, 0xFF), f8 = c(i8, 0xF8), one = c(i8, 1), two = c(i8, 2);
        // 100 + 100 = 200 wraps in i8 to 200 - 256 = -56.
        assertEquals("i8 -56", print(b.CreateNSWAdd(c(i8, 100), c(i8, 100))));
        // 0xFF is 255 unsigned, and 255 / 2 = 127.
        assertEquals("i8 127", print(b.CreateUDiv(ff, two)));
        // -7 / 2 rounds toward zero to -3, and -7 % 2 below keeps the dividend's sign, giving -1.
        assertEquals("i8 -3", print(b.CreateSDiv(c(i8, -7), two)));
        // 0xF9 is 249, and 249 % 2 = 1.
        assertEquals("i8 1", print(b.CreateURem(c(i8, 0xF9), two)));
        assertEquals("i8 -1", print(b.CreateSRem(c(i8, -7), two)));
        // Unsigned, 0xF8 is 248 and 248 >>> 1 = 124; as i8 it is -8, and -8 >> 1 = -4.
        assertEquals("i8 124", print(b.CreateLShr(f8, one)));
        assertEquals("i8 -4", print(b.CreateAShr(f8, BigInteger.ONE)));
        // NOT 0x0F is 0xF0, which is -16 as i8.
        assertEquals("i8 -16", print(b.CreateNot(c(i8, 0x0F))));
        // 300 truncated to 8 bits is 300 - 256 = 44.
        assertEquals("i8 44", print(b.CreateCast(Instruction.CastOps.Trunc, c(i32, 300), type(i8))));
        assertEquals("i32 255", print(b.CreateZExt(ff, type(i32))));
        // ff as i8 is -1: zero extension gives 255 and sign extension gives -1.
        assertEquals("i32 -1", print(b.CreateIntCast(ff, type(i32), true)));
        // Unsigned, 255 > 1 is true; signed, -1 > 1 is false.
        assertEquals("i1 true", print(b.CreateICmp(CmpInst.Predicate.ICMP_UGT, ff, one)));
        assertEquals("i1 false", print(b.CreateICmpSGT(ff, one)));
        // No defined result (division by zero, shift by the width): an instruction, which needs an insertion point.
        assertThrows(IllegalStateException.class, () -> b.CreateSDiv(one, c(i8, 0)));
        // 8 is the full width of i8.
        assertThrows(IllegalStateException.class, () -> b.CreateShl(one, c(i8, 8)));
    }

    @Test
    public void deleteReleasesTheBuilderOnce()
    {
        JNIIRBuilder b = new JNIIRBuilder(new LLVMContext(ctx, false));
        // The raw handle is kept so it can be probed after the wrapper is deleted.
        long handle = JNIIRBuilder.getCPtr(b);
        b.getFolder();
        b.delete();
        // A second delete is accepted.
        b.delete();
        // The handle no longer names a live builder.
        assertThrows(IllegalArgumentException.class, () -> llvmJNI.JNIIRBuilder_isNamePreserving(handle, null));
        // Calls through the deleted wrapper are refused as well.
        assertThrows(IllegalArgumentException.class, () -> b.CreateAdd(c(i8, 1), c(i8, 2)));
    }
}
