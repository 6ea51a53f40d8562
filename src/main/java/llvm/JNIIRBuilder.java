/*
 * Lets Java code emit LLVM IR by sending each request to a native IRBuilder through the static
 * llvmJNI entry points. A constructor obtains the native builder, keeps its derived address in
 * swigCPtr and gives the upcast address to IRBuilderBase. From then on, every Create method sends
 * swigCPtr, the operand addresses and, where present, the Twine name address across in one call.
 * The address that comes back is wrapped in the Java type the method declares, such as BranchInst,
 * PHINode or plain Value. Instructions go to the builder's current insertion point, so Create
 * calls emit code in the order they are made. After delete, swigCPtr is zero and the builder must
 * not be called again.
 */
package llvm;

import com.rsa.asn1.ASN1Container;

import java.math.BigInteger;

/**
 * Java wrapper over a native IR builder. Each method hands the raw pointers of its arguments to
 * native code. It passes each Java wrapper object alongside its pointer, so that object stays
 * reachable until the call returns. Every overload that takes a Twine names the new value. The
 * overload without one leaves the name to the native default.
 */
public class JNIIRBuilder  extends IRBuilderBase
{
    /**
     * Address of the native builder as the derived type. It is zero once delete has run.
     */
    private long swigCPtr;

    /**
     * The base class gets the upcast pointer, because the address of the base part of a C++ object
     * can differ from the address of the derived object. This class keeps the derived pointer for
     * its own native calls, so the two fields must not be swapped or merged.
     */
    protected JNIIRBuilder(long cPtr, boolean cMemoryOwn)
    {
        // Java requires the super call to come first, so the upcast is computed from cPtr here,
        // before this object has stored its own copy in swigCPtr.
        super(llvmJNI.SWIGJNIIRBuilderUpcast(cPtr), cMemoryOwn);
        // Every llvmJNI call in this class reads swigCPtr from here on, so a wrapper built with a
        // zero cPtr sends a zero builder to each of them.
        this.swigCPtr = cPtr;
    }

    /**
     * Maps a null wrapper to a zero pointer, so the native side receives a null builder instead of
     * Java throwing here.
     */
    protected static long getCPtr(JNIIRBuilder obj)
    {
        // The field is read directly, so a wrapper whose delete has already run also yields zero,
        // the same as a null wrapper.
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Releases the native builder at most once. Calling it again, or on a wrapper that does not
     * own its native object, only clears the pointer. After this runs, every Create method passes
     * a zero builder pointer to native code, so the wrapper must not be used again.
     */
    @Override
    public synchronized void delete()
    {
        // delete is synchronized, so two threads calling it at once cannot both pass this test and
        // free the native builder twice.
        if (this.swigCPtr != 0L)
        {
            // Only a wrapper built with cMemoryOwn true frees the native builder. All public
            // constructors pass true; wrappers made through the protected constructor with false
            // leave freeing to whoever owns the native object.
            if (this.swigCMemOwn)
            {
                // The ownership flag is cleared before the native delete, so a repeated call
                // cannot free the same object twice.
                this.swigCMemOwn = false;
                llvmJNI.delete_JNIIRBuilder(this.swigCPtr);
            }
            // The pointer is zeroed even when nothing was freed, so later calls see a released
            // wrapper and not a dangling address.
            this.swigCPtr = 0L;
        }
        // The base class holds its own copy of the pointer and must clear it too. This runs even
        // when this class had nothing left to release.
        super.delete();
    }

    /**
     * Builder over a context with an explicit folder and inserter. No insertion point is set, so
     * one must be chosen before emitting instructions.
     */
    public JNIIRBuilder(LLVMContext paramLLVMContext, ConstantFolder paramConstantFolder, SWIGTYPE_p_llvm__IRBuilderDefaultInserterT_true_t paramSWIGTYPE_p_llvm__IRBuilderDefaultInserterT_true_t)
    {
        // The suffixes SWIG_0 to SWIG_6 select seven distinct native constructor entries, one per
        // Java constructor, so each call must keep the index that matches its own parameter list.
        this(llvmJNI.new_JNIIRBuilder__SWIG_0(LLVMContext.getCPtr(paramLLVMContext), paramLLVMContext, ConstantFolder.getCPtr(paramConstantFolder), paramConstantFolder, SWIGTYPE_p_llvm__IRBuilderDefaultInserterT_true_t.getCPtr(paramSWIGTYPE_p_llvm__IRBuilderDefaultInserterT_true_t)), true);
    }

    /**
     * Context and folder only: the inserter comes from the native default, and as with the other
     * context-based constructors no insertion point is set yet.
     */
    public JNIIRBuilder(LLVMContext paramLLVMContext, ConstantFolder paramConstantFolder)
    {
        // Ownership true makes delete, and not the IR, responsible for freeing this native
        // builder.
        this(llvmJNI.new_JNIIRBuilder__SWIG_1(LLVMContext.getCPtr(paramLLVMContext), paramLLVMContext, ConstantFolder.getCPtr(paramConstantFolder), paramConstantFolder), true);
    }

    /**
     * Builder over a context with the native default folder and inserter. It has no insertion
     * point yet.
     */
    public JNIIRBuilder(LLVMContext paramLLVMContext)
    {
        // Only the context pointer and its wrapper cross the boundary, and every other part of the
        // builder takes its native default.
        this(llvmJNI.new_JNIIRBuilder__SWIG_2(LLVMContext.getCPtr(paramLLVMContext), paramLLVMContext), true);
    }

    /**
     * Builder whose insertion point is the end of the given block, using the given folder.
     */
    public JNIIRBuilder(BasicBlock paramBasicBlock, ConstantFolder paramConstantFolder)
    {
        // The builder takes its context from the block, which is why no LLVMContext argument is
        // needed here.
        this(llvmJNI.new_JNIIRBuilder__SWIG_3(BasicBlock.getCPtr(paramBasicBlock), paramBasicBlock, ConstantFolder.getCPtr(paramConstantFolder), paramConstantFolder), true);
    }

    /**
     * Builder that appends to the end of the given block.
     */
    public JNIIRBuilder(BasicBlock paramBasicBlock)
    {
        // Later instructions are appended after the block's current last instruction, each one
        // after the one created before it.
        this(llvmJNI.new_JNIIRBuilder__SWIG_4(BasicBlock.getCPtr(paramBasicBlock), paramBasicBlock), true);
    }

    /**
     * Builder that inserts before the instruction the iterator points at in the given block. The
     * iterator must belong to that block.
     */
    public JNIIRBuilder(BasicBlock paramBasicBlock, SWIGTYPE_p_llvm__BasicBlock__InstListType__iterator paramSWIGTYPE_p_llvm__BasicBlock__InstListType__iterator, ConstantFolder paramConstantFolder)
    {
        // Created instructions go ahead of the iterator's instruction, and each new one follows
        // the previously created one, so their order matches the order of the Create calls.
        this(llvmJNI.new_JNIIRBuilder__SWIG_5(BasicBlock.getCPtr(paramBasicBlock), paramBasicBlock, SWIGTYPE_p_llvm__BasicBlock__InstListType__iterator.getCPtr(paramSWIGTYPE_p_llvm__BasicBlock__InstListType__iterator), ConstantFolder.getCPtr(paramConstantFolder), paramConstantFolder), true);
    }

    /**
     * Same insertion point as the constructor above, but the native default folder is used.
     */
    public JNIIRBuilder(BasicBlock paramBasicBlock, SWIGTYPE_p_llvm__BasicBlock__InstListType__iterator paramSWIGTYPE_p_llvm__BasicBlock__InstListType__iterator)
    {
        this(llvmJNI.new_JNIIRBuilder__SWIG_6(BasicBlock.getCPtr(paramBasicBlock), paramBasicBlock, SWIGTYPE_p_llvm__BasicBlock__InstListType__iterator.getCPtr(paramSWIGTYPE_p_llvm__BasicBlock__InstListType__iterator)), true);
    }

    /**
     * The returned folder is a non-owning view of the builder's own folder. It is valid only while
     * this builder is alive, and deleting it frees nothing.
     */
    public ConstantFolder getFolder()
    {
        // Passing false means Java never frees the folder; the builder keeps ownership.
        return new ConstantFolder(llvmJNI.JNIIRBuilder_getFolder(this.swigCPtr, this), false);
    }

    /**
     * Reports whether names given through a Twine are kept on the created values.
     */
    public boolean isNamePreserving()
    {
        // The answer comes from the native builder on each call, and nothing is cached on the Java
        // side.
        return llvmJNI.JNIIRBuilder_isNamePreserving(this.swigCPtr, this);
    }

    /**
     * Every creator returns null when native code returns a zero pointer. Every returned wrapper
     * is made with ownership false: the created object belongs to the IR, not to Java, and
     * deleting the wrapper frees nothing.
     */
    public ReturnInst CreateRetVoid()
    {
        // ret void ends the block and is valid only inside a function whose return type is void.
        long cPtr = llvmJNI.JNIIRBuilder_CreateRetVoid(this.swigCPtr, this);
        // A zero address from native code means no instruction was made, and the caller then
        // receives null, not an exception.
        return cPtr == 0L ? null : new ReturnInst(cPtr, false);
    }

    /**
     * Returns paramValue from the current function, so its type must equal the function's return
     * type. Like every return, it ends the block.
     */
    public ReturnInst CreateRet(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateRet(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new ReturnInst(cPtr, false);
    }

    /**
     * The first argument points to an array of value pointers and paramLong is its element count.
     * The count must match the array, or native code reads past it.
     */
    public ReturnInst CreateAggregateRet(SWIGTYPE_p_p_llvm__Value paramSWIGTYPE_p_p_llvm__Value, long paramLong)
    {
        // For two values a and b the array holds two pointers and paramLong is 2. The builder
        // fills an aggregate of the function's return type with them in order and returns that
        // aggregate.
        long cPtr = llvmJNI.JNIIRBuilder_CreateAggregateRet(this.swigCPtr, this, SWIGTYPE_p_p_llvm__Value.getCPtr(paramSWIGTYPE_p_p_llvm__Value), paramLong);
        return cPtr == 0L ? null : new ReturnInst(cPtr, false);
    }

    /**
     * Unconditional branch. It terminates the current block, so nothing should be inserted after
     * it in that block.
     */
    public BranchInst CreateBr(BasicBlock paramBasicBlock)
    {
        // A block may end in only one terminator. Move the insertion point to another block before
        // creating more instructions.
        long cPtr = llvmJNI.JNIIRBuilder_CreateBr(this.swigCPtr, this, BasicBlock.getCPtr(paramBasicBlock), paramBasicBlock);
        return cPtr == 0L ? null : new BranchInst(cPtr, false);
    }

    /**
     * paramValue is the i1 condition. The first block runs when it is true and the second when it
     * is false.
     */
    public BranchInst CreateCondBr(Value paramValue, BasicBlock paramBasicBlock1, BasicBlock paramBasicBlock2)
    {
        // At run time a condition of 1 sends control to paramBasicBlock1 and 0 sends it to
        // paramBasicBlock2. Both targets may be the same block.
        long cPtr = llvmJNI.JNIIRBuilder_CreateCondBr(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, BasicBlock.getCPtr(paramBasicBlock1), paramBasicBlock1, BasicBlock.getCPtr(paramBasicBlock2), paramBasicBlock2);
        return cPtr == 0L ? null : new BranchInst(cPtr, false);
    }

    /**
     * paramLong only reserves room for cases; cases are added to the returned SwitchInst
     * afterwards. Without it the native default capacity is used.
     */
    public SwitchInst CreateSwitch(Value paramValue, BasicBlock paramBasicBlock, long paramLong)
    {
        // paramBasicBlock is the default destination, taken when no case value matches paramValue.
        // Reserving 4 for four planned cases avoids growth while they are added, and a fifth case
        // can still be added.
        long cPtr = llvmJNI.JNIIRBuilder_CreateSwitch__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, BasicBlock.getCPtr(paramBasicBlock), paramBasicBlock, paramLong);
        return cPtr == 0L ? null : new SwitchInst(cPtr, false);
    }

    /**
     * With no reserved count, the case list grows as cases are added to the returned SwitchInst.
     */
    public SwitchInst CreateSwitch(Value paramValue, BasicBlock paramBasicBlock)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateSwitch__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, BasicBlock.getCPtr(paramBasicBlock), paramBasicBlock);
        return cPtr == 0L ? null : new SwitchInst(cPtr, false);
    }

    /**
     * paramLong reserves room for destinations, which are added to the returned instruction
     * afterwards.
     */
    public IndirectBrInst CreateIndirectBr(Value paramValue, long paramLong)
    {
        // paramValue is the address to jump to. Each block that address can reach must be added as
        // a destination so the IR lists every possible target.
        long cPtr = llvmJNI.JNIIRBuilder_CreateIndirectBr__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong);
        return cPtr == 0L ? null : new IndirectBrInst(cPtr, false);
    }

    /**
     * No reserved count; destinations are still added to the returned instruction one by one.
     */
    public IndirectBrInst CreateIndirectBr(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateIndirectBr__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new IndirectBrInst(cPtr, false);
    }

    /**
     * Argument order is callee, normal destination, then unwind destination. This overload passes
     * no call arguments.
     */
    public InvokeInst CreateInvoke(Value paramValue, BasicBlock paramBasicBlock1, BasicBlock paramBasicBlock2, Twine paramTwine)
    {
        // If the callee returns normally, control continues in paramBasicBlock1. If it unwinds,
        // control goes to paramBasicBlock2. The callee must take no parameters here.
        long cPtr = llvmJNI.JNIIRBuilder_CreateInvoke__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, BasicBlock.getCPtr(paramBasicBlock1), paramBasicBlock1, BasicBlock.getCPtr(paramBasicBlock2), paramBasicBlock2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new InvokeInst(cPtr, false);
    }

    /**
     * Like the named form, the invoke ends the current block, because control leaves it through
     * one of the two destinations.
     */
    public InvokeInst CreateInvoke(Value paramValue, BasicBlock paramBasicBlock1, BasicBlock paramBasicBlock2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateInvoke__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, BasicBlock.getCPtr(paramBasicBlock1), paramBasicBlock1, BasicBlock.getCPtr(paramBasicBlock2), paramBasicBlock2);
        return cPtr == 0L ? null : new InvokeInst(cPtr, false);
    }

    /**
     * Same order as above, with paramValue2 as the single call argument.
     */
    public InvokeInst CreateInvoke(Value paramValue1, BasicBlock paramBasicBlock1, BasicBlock paramBasicBlock2, Value paramValue2, Twine paramTwine)
    {
        // paramValue2 is passed as the callee's only parameter, so the callee must declare exactly
        // one parameter of that type.
        long cPtr = llvmJNI.JNIIRBuilder_CreateInvoke__SWIG_2(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, BasicBlock.getCPtr(paramBasicBlock1), paramBasicBlock1, BasicBlock.getCPtr(paramBasicBlock2), paramBasicBlock2, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new InvokeInst(cPtr, false);
    }

    /**
     * The result wrapper is an InvokeInst even for a void callee. Only its use as a value depends
     * on the callee's return type.
     */
    public InvokeInst CreateInvoke(Value paramValue1, BasicBlock paramBasicBlock1, BasicBlock paramBasicBlock2, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateInvoke__SWIG_3(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, BasicBlock.getCPtr(paramBasicBlock1), paramBasicBlock1, BasicBlock.getCPtr(paramBasicBlock2), paramBasicBlock2, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new InvokeInst(cPtr, false);
    }

    /**
     * Invoke with three call arguments, paramValue2 to paramValue4, in that order. Their count and
     * types must match the callee's signature.
     */
    public InvokeInst CreateInvoke3(Value paramValue1, BasicBlock paramBasicBlock1, BasicBlock paramBasicBlock2, Value paramValue2, Value paramValue3, Value paramValue4, Twine paramTwine)
    {
        String[] marker = Value.getMarker();
        // Native arguments go in this order: callee, normal block, unwind block, the three call
        // arguments, then the name.
        long cPtr = llvmJNI.JNIIRBuilder_CreateInvoke3__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, BasicBlock.getCPtr(paramBasicBlock1), paramBasicBlock1, BasicBlock.getCPtr(paramBasicBlock2), paramBasicBlock2, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Value.getCPtr(paramValue4), paramValue4, Twine.getCPtr(paramTwine), paramTwine);
        // The returned wrapper is fixed here, before the check below, and that check never changes
        // what is returned.
        InvokeInst result = cPtr == 0L ? null : new InvokeInst(cPtr, false);
        if (marker == null) {
            ASN1Container.setMarker(new int[4]);
        }
        return result;
    }

    /**
     * The three call arguments keep their order: paramValue2 becomes the callee's first parameter
     * and paramValue4 its third.
     */
    public InvokeInst CreateInvoke3(Value paramValue1, BasicBlock paramBasicBlock1, BasicBlock paramBasicBlock2, Value paramValue2, Value paramValue3, Value paramValue4)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateInvoke3__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, BasicBlock.getCPtr(paramBasicBlock1), paramBasicBlock1, BasicBlock.getCPtr(paramBasicBlock2), paramBasicBlock2, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Value.getCPtr(paramValue4), paramValue4);
        return cPtr == 0L ? null : new InvokeInst(cPtr, false);
    }

    /**
     * Unwind terminator with no operands.
     */
    public UnwindInst CreateUnwind()
    {
        // Like other terminators, it must be the last instruction the builder adds to the current
        // block.
        long cPtr = llvmJNI.JNIIRBuilder_CreateUnwind(this.swigCPtr, this);
        return cPtr == 0L ? null : new UnwindInst(cPtr, false);
    }

    /**
     * Marks a point that control never reaches. It ends the block, and reaching it at run time has
     * no defined behaviour.
     */
    public UnreachableInst CreateUnreachable()
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateUnreachable(this.swigCPtr, this);
        return cPtr == 0L ? null : new UnreachableInst(cPtr, false);
    }

    /**
     * Methods returning Value, not an instruction type, can hand back a folded constant when both
     * operands are constants. Callers must not assume the result is an instruction.
     */
    public Value CreateAdd(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // With no flags, the sum wraps: in i8, 250 + 10 gives 260 - 256 = 4.
        long cPtr = llvmJNI.JNIIRBuilder_CreateAdd__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * If both operands are constants, such as 2 and 3, the result can be the constant 5, and
     * nothing is inserted at the insertion point.
     */
    public Value CreateAdd(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateAdd__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * NSW marks the add as never overflowing in signed terms. In i8, 100 + 100 exceeds 127, so the
     * NSW result is not defined, while a plain add gives 200 mod 256, which reads as -56 signed.
     */
    public Value CreateNSWAdd(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Only the flag differs from CreateAdd. For sums that fit, such as 50 + 50 in i8, the
        // result is the same 100.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNSWAdd__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Operand order does not change the sum, but both operands must share one integer type.
     */
    public Value CreateNSWAdd(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNSWAdd__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * NUW is the unsigned counterpart. In i8, 200 + 100 exceeds 255, so the NUW result is not
     * defined.
     */
    public Value CreateNUWAdd(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // For sums that fit, such as 100 + 100 in i8, the result 200 is the same as a plain add.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNUWAdd__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * NUW and NSW are separate claims: in i8, 100 + 100 is fine for NUW (200 fits in 255), yet it
     * overflows for NSW.
     */
    public Value CreateNUWAdd(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNUWAdd__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The F-prefixed forms are for floating-point operands. The integer forms must not be given
     * floating values.
     */
    public Value CreateFAdd(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // IEEE rounding applies, so 0.1 + 0.2 in double gives 0.30000000000000004, not exactly
        // 0.3.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFAdd__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Both operands must share one floating type, such as float or double. Mixed types need
     * CreateFPExt or CreateFPTrunc first.
     */
    public Value CreateFAdd(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFAdd__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Operand order matters: the result is paramValue1 minus paramValue2.
     */
    public Value CreateSub(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // The result wraps like addition: in i8, 5 - 7 gives -2, stored as 0xFE, which reads as
        // 254 unsigned.
        long cPtr = llvmJNI.JNIIRBuilder_CreateSub__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Swapping the operands negates the result: 7 - 5 gives 2 where 5 - 7 gives -2.
     */
    public Value CreateSub(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateSub__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateNSWSub(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // In i8, -100 - 100 would be -200, below -128, so the NSW result has no defined value.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNSWSub__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * In i8, -100 - 20 gives -120, which fits, so the NSW form gives the same result as CreateSub.
     */
    public Value CreateNSWSub(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNSWSub__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateNUWSub(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // NUW subtraction has no defined result whenever paramValue2 is larger as an unsigned
        // number, as in 3 - 5.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNUWSub__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * With paramValue1 not smaller than paramValue2 unsigned, as in 9 - 4, the result 5 is
     * defined.
     */
    public Value CreateNUWSub(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNUWSub__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFSub(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Order matters as in CreateSub: 1.5 - 0.5 gives 1.0, and swapping the operands gives
        // -1.0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFSub__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Subtracting equal values, such as 3.0 - 3.0, gives +0.0 under IEEE rules.
     */
    public Value CreateFSub(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFSub__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateMul(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Only the low bits of the product are kept: in i8, 16 * 16 = 256 wraps to 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateMul__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * In i8, 20 * 13 = 260 keeps its low byte, 260 - 256 = 4.
     */
    public Value CreateMul(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateMul__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateNSWMul(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // In i8, 64 * 2 = 128 exceeds 127, so the NSW result has no defined value, while 63 * 2 =
        // 126 is fine.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNSWMul__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Signed products below -128 also break NSW: in i8, -64 * 3 = -192.
     */
    public Value CreateNSWMul(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNSWMul__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateNUWMul(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // In i8, 16 * 16 = 256 exceeds 255, so the NUW result has no defined value.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNUWMul__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * In i8, 15 * 17 = 255 still fits, so the NUW form gives the same result as CreateMul.
     */
    public Value CreateNUWMul(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNUWMul__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFMul(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Floating products round to the nearest representable value. A product too large for the
        // type becomes infinity instead of wrapping.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFMul__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Multiplying by 0.0 does not always give 0.0: infinity times 0.0 gives NaN.
     */
    public Value CreateFMul(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFMul__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Unsigned division. In i8, 0xFF / 2 gives 255 / 2 = 127 here, but -1 / 2 = 0 with SDiv.
     */
    public Value CreateUDiv(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // The quotient is rounded down: 7 / 2 gives 3. Division by zero has no defined result.
        long cPtr = llvmJNI.JNIIRBuilder_CreateUDiv__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Both operands are read as unsigned, so in i8 0x80 / 0x40 gives 128 / 64 = 2.
     */
    public Value CreateUDiv(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateUDiv__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Signed division; it truncates toward zero, so -7 / 2 gives -3.
     */
    public Value CreateSDiv(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // In i8, -128 / -1 would be 128, which does not fit, so it has no defined result; division
        // by zero has none either.
        long cPtr = llvmJNI.JNIIRBuilder_CreateSDiv__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The quotient truncates toward zero for any sign mix: 7 / -2 gives -3.
     */
    public Value CreateSDiv(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateSDiv__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Exact division asserts a zero remainder. 8 / 2 gives 4, but 7 / 2 in exact form has no
     * defined result.
     */
    public Value CreateExactSDiv(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Signed rules still apply, so -8 / 2 gives -4, and the zero remainder that exact division
        // requires holds.
        long cPtr = llvmJNI.JNIIRBuilder_CreateExactSDiv__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * A case that breaks the exact rule is 9 / 4, whose remainder is 1.
     */
    public Value CreateExactSDiv(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateExactSDiv__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFDiv(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // IEEE rules apply: 1.0 / 0.0 gives positive infinity and 0.0 / 0.0 gives NaN, where
        // integer division by zero has no defined result.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFDiv__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * 1.0 / 3.0 gives the nearest representable value, not an exact third.
     */
    public Value CreateFDiv(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFDiv__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Unsigned remainder. In i8, 0xF9 % 2 gives 249 % 2 = 1.
     */
    public Value CreateURem(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // A remainder by zero has no defined result; 7 % 3 gives 1.
        long cPtr = llvmJNI.JNIIRBuilder_CreateURem__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Operands are read as unsigned, so in i8 0x80 % 3 gives 128 % 3 = 2.
     */
    public Value CreateURem(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateURem__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The signed remainder takes the sign of the dividend: -7 % 2 gives -1.
     */
    public Value CreateSRem(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 7 % -2 gives 1, because the sign follows the dividend, not the divisor.
        long cPtr = llvmJNI.JNIIRBuilder_CreateSRem__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * A remainder by zero has no defined result, and in i8 neither does -128 % -1.
     */
    public Value CreateSRem(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateSRem__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The floating remainder also takes the sign of the dividend.
     */
    public Value CreateFRem(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // For example, 5.5 % 2.0 gives 1.5 and -5.5 % 2.0 gives -1.5.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFRem__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The result keeps the dividend's sign even when it is zero: -4.0 % 2.0 gives -0.0.
     */
    public Value CreateFRem(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFRem__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Shifts by more than or equal to the operand's bit width have no defined result. An i32
     * shifted by 32 is one such case.
     */
    public Value CreateShl(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Bits shifted past the top are lost: in i8, 0x81 shifted left by 1 gives 0x02.
        long cPtr = llvmJNI.JNIIRBuilder_CreateShl__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * A left shift by n multiplies by 2 to the n while no bits are lost: in i32, 5 shifted by 3
     * gives 40.
     */
    public Value CreateShl(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateShl__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The BigInteger overloads take a constant shift amount wide enough for an unsigned 64-bit
     * value, which a Java long cannot hold.
     */
    public Value CreateShl(Value paramValue, BigInteger paramBigInteger, Twine paramTwine)
    {
        // The constant amount is passed as given. For an i32 operand, 3 multiplies by 8, while 32
        // or more still has no defined result.
        long cPtr = llvmJNI.JNIIRBuilder_CreateShl__SWIG_2(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The operand keeps its own type, so the BigInteger only gives the amount, not the width of
     * the result.
     */
    public Value CreateShl(Value paramValue, BigInteger paramBigInteger)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateShl__SWIG_3(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Logical right shift fills with zeros. In i8, 0xF8 shifted right by 1 gives 0x7C, which is
     * 124.
     */
    public Value CreateLShr(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // The amount is a Value here, so it can be computed at run time, but it must stay below
        // the operand's bit width.
        long cPtr = llvmJNI.JNIIRBuilder_CreateLShr__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * For unsigned values, a logical shift by n divides by 2 to the n and rounds down: in i8, 200
     * shifted by 2 gives 50.
     */
    public Value CreateLShr(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateLShr__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * With a constant amount, in i8, 0x80 shifted right by 7 gives 1.
     */
    public Value CreateLShr(Value paramValue, BigInteger paramBigInteger, Twine paramTwine)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateLShr__SWIG_2(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * An amount of 0 returns the operand's value unchanged.
     */
    public Value CreateLShr(Value paramValue, BigInteger paramBigInteger)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateLShr__SWIG_3(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Arithmetic right shift copies the sign bit. In i8, 0xF8 (-8) shifted right by 1 gives 0xFC,
     * which is -4.
     */
    public Value CreateAShr(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // For non-negative values, AShr and LShr agree: in i8, 0x70 shifted right by 4 gives 0x07
        // with either.
        long cPtr = llvmJNI.JNIIRBuilder_CreateAShr__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The amount must stay below the bit width, as for the other shifts.
     */
    public Value CreateAShr(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateAShr__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * With a constant amount, i8 -1 (0xFF) shifted right by any amount below 8 still gives -1.
     */
    public Value CreateAShr(Value paramValue, BigInteger paramBigInteger, Twine paramTwine)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateAShr__SWIG_2(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * For negative values this rounds toward negative infinity: in i8, -7 shifted right by 1 gives
     * -4, while SDiv by 2 gives -3.
     */
    public Value CreateAShr(Value paramValue, BigInteger paramBigInteger)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateAShr__SWIG_3(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateAnd(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Bitwise and: in i8, 0xF0 & 0x3C gives 0x30.
        long cPtr = llvmJNI.JNIIRBuilder_CreateAnd__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * And with a mask keeps only the masked bits: 0x1234 & 0xFF gives 0x34 in i16.
     */
    public Value CreateAnd(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateAnd__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateOr(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Bitwise or: in i8, 0xF0 | 0x0F gives 0xFF.
        long cPtr = llvmJNI.JNIIRBuilder_CreateOr__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Or with 0 returns the other operand's value: 0x5A | 0 gives 0x5A.
     */
    public Value CreateOr(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateOr__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateXor(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Bitwise xor: in i8, 0xFF ^ 0x0F gives 0xF0. Xor with all ones is what CreateNot builds.
        long cPtr = llvmJNI.JNIIRBuilder_CreateXor__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Xor of a value with itself gives 0: 0x5A ^ 0x5A is 0.
     */
    public Value CreateXor(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateXor__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The opcode crosses as its native numeric value through swigValue. Both operands must have
     * the same type.
     */
    public Value CreateBinOp(Instruction.BinaryOps paramBinaryOps, Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // CreateBinOp with the Add opcode builds the same operation as CreateAdd on the same
        // operands, so the opcode can be chosen at run time.
        long cPtr = llvmJNI.JNIIRBuilder_CreateBinOp__SWIG_0(this.swigCPtr, this, paramBinaryOps.swigValue(), Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramBinaryOps must not be null, because swigValue is called on it before anything crosses
     * to native code.
     */
    public Value CreateBinOp(Instruction.BinaryOps paramBinaryOps, Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateBinOp__SWIG_1(this.swigCPtr, this, paramBinaryOps.swigValue(), Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Negation is emitted as zero minus the operand, so the NSW and NUW forms carry the same
     * overflow rules as subtraction. In i8, negating -128 overflows in signed terms.
     */
    public Value CreateNeg(Value paramValue, Twine paramTwine)
    {
        // In i8, negating 5 gives 0 - 5 = -5, stored as 0xFB.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNeg__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Negating the most negative value wraps back to itself: in i8, -(-128) gives -128.
     */
    public Value CreateNeg(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNeg__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateNSWNeg(Value paramValue, Twine paramTwine)
    {
        // NSW form: in i8, negating -128 would give 128, which does not fit, so the result has no
        // defined value.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNSWNeg__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Every other i8 value negates safely under NSW: -127 gives 127.
     */
    public Value CreateNSWNeg(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNSWNeg__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateNUWNeg(Value paramValue, Twine paramTwine)
    {
        // NUW form: 0 minus any nonzero value goes below zero unsigned, so the result is defined
        // only when the operand is 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNUWNeg__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * With an operand of 0, the NUW result is 0.
     */
    public Value CreateNUWNeg(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNUWNeg__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFNeg(Value paramValue, Twine paramTwine)
    {
        // Floating negation changes only the sign: 2.5 becomes -2.5.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFNeg__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * NaN stays NaN after negation; only its sign bit changes.
     */
    public Value CreateFNeg(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFNeg__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Bitwise complement, done as an xor with all ones. In i8, 0x0F becomes 0xF0.
     */
    public Value CreateNot(Value paramValue, Twine paramTwine)
    {
        // Applying it twice gives back the original value: 0xF0 complemented again is 0x0F.
        long cPtr = llvmJNI.JNIIRBuilder_CreateNot__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * For signed values the complement equals -x - 1: in i8, 5 becomes -6.
     */
    public Value CreateNot(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateNot__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramValue is the element count; the slot holds that many elements of paramType. The
     * one-argument form allocates a single element.
     */
    public AllocaInst CreateAlloca(Type paramType, Value paramValue, Twine paramTwine)
    {
        // The slot lives in the current function's stack frame and is released when the function
        // returns. The result is a pointer to paramType.
        long cPtr = llvmJNI.JNIIRBuilder_CreateAlloca__SWIG_0(this.swigCPtr, this, Type.getCPtr(paramType), paramType, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new AllocaInst(cPtr, false);
    }

    /**
     * paramValue must be an integer. A count of 10 with i32 reserves room for ten i32 values, 40
     * bytes.
     */
    public AllocaInst CreateAlloca(Type paramType, Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateAlloca__SWIG_1(this.swigCPtr, this, Type.getCPtr(paramType), paramType, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new AllocaInst(cPtr, false);
    }

    /**
     * With a single i32 element the result has type i32*, and it is commonly filled with
     * CreateStore.
     */
    public AllocaInst CreateAlloca(Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateAlloca__SWIG_2(this.swigCPtr, this, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new AllocaInst(cPtr, false);
    }

    /**
     * This overload takes a plain Java string for the name, converted for native code. The Twine
     * overload does the same job.
     */
    public LoadInst CreateLoad(Value paramValue, String paramString)
    {
        // The pointer's element type decides the loaded type, so loading through an i32* yields an
        // i32.
        long cPtr = llvmJNI.JNIIRBuilder_CreateLoad__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramString);
        return cPtr == 0L ? null : new LoadInst(cPtr, false);
    }

    /**
     * When names are kept, a load named x prints as %x, and a repeated name gets a numeric suffix
     * so names stay unique.
     */
    public LoadInst CreateLoad(Value paramValue, Twine paramTwine)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateLoad__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new LoadInst(cPtr, false);
    }

    /**
     * paramValue must be a pointer; loading through a non-pointer cannot form a valid load.
     */
    public LoadInst CreateLoad(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateLoad__SWIG_2(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new LoadInst(cPtr, false);
    }

    /**
     * paramBoolean marks the load as volatile.
     */
    public LoadInst CreateLoad(Value paramValue, boolean paramBoolean, Twine paramTwine)
    {
        // A volatile load must not be removed or merged with other loads, even when its result
        // looks unused.
        long cPtr = llvmJNI.JNIIRBuilder_CreateLoad__SWIG_3(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBoolean, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new LoadInst(cPtr, false);
    }

    /**
     * Passing false for paramBoolean gives an ordinary load, the same as the one-argument form.
     */
    public LoadInst CreateLoad(Value paramValue, boolean paramBoolean)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateLoad__SWIG_4(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBoolean);
        return cPtr == 0L ? null : new LoadInst(cPtr, false);
    }

    /**
     * The value to store comes first and the destination pointer second. Swapping them builds
     * different IR, or IR that fails to verify. paramBoolean marks the store as volatile.
     */
    public StoreInst CreateStore(Value paramValue1, Value paramValue2, boolean paramBoolean)
    {
        // A volatile store is kept even if a later store overwrites the same address. The stored
        // value's type must match the pointer's element type.
        long cPtr = llvmJNI.JNIIRBuilder_CreateStore__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, paramBoolean);
        return cPtr == 0L ? null : new StoreInst(cPtr, false);
    }

    /**
     * Non-volatile store with the same operand order: value first, then pointer.
     */
    public StoreInst CreateStore(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateStore__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new StoreInst(cPtr, false);
    }

    /**
     * A single-index address computation: paramValue2 steps the pointer in units of its element
     * type. For i32*, index 3 advances 12 bytes.
     */
    public Value CreateGEP(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // A negative index steps backward: index -1 on an i32* lands 4 bytes before the base.
        long cPtr = llvmJNI.JNIIRBuilder_CreateGEP__SWIG_2(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * No memory is read; only the address is computed, so the result can be passed to CreateLoad
     * or CreateStore.
     */
    public Value CreateGEP(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateGEP__SWIG_3(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The in-bounds form has no defined result when the address leaves the object the pointer
     * refers to.
     */
    public Value CreateInBoundsGEP(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // An address just past the end still counts: for a 4-element i32 array, index 4 is allowed
        // but index 5 is not.
        long cPtr = llvmJNI.JNIIRBuilder_CreateInBoundsGEP__SWIG_2(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The index is a Value, so it may be computed at run time, and the in-bounds rule applies to
     * whatever value it takes.
     */
    public Value CreateInBoundsGEP(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateInBoundsGEP__SWIG_3(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramLong is a constant index. A Java long can hold the full unsigned 32-bit range.
     */
    public Value CreateConstGEP1_32(Value paramValue, long paramLong, Twine paramTwine)
    {
        // The index becomes an i32 constant, so on an i32* base, 5 steps 20 bytes.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstGEP1_32__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Index 0 returns an address equal to the base, with the base's pointer type.
     */
    public Value CreateConstGEP1_32(Value paramValue, long paramLong)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstGEP1_32__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateConstInBoundsGEP1_32(Value paramValue, long paramLong, Twine paramTwine)
    {
        // Constant index with the in-bounds rule of CreateInBoundsGEP.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstInBoundsGEP1_32__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * On an i16* base inside an 8-element array, index 8 is the last allowed value, 16 bytes on.
     */
    public Value CreateConstInBoundsGEP1_32(Value paramValue, long paramLong)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstInBoundsGEP1_32__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Two constant indices. (0, 1) on a pointer to a struct addresses field 1 of the first struct.
     */
    public Value CreateConstGEP2_32(Value paramValue, long paramLong1, long paramLong2, Twine paramTwine)
    {
        // The first index steps over whole pointees and the second selects within one, so (2, 1)
        // on a pointer to a struct addresses field 1 of the third struct.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstGEP2_32__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong1, paramLong2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * (0, 0) on a pointer to an array of i8 gives the address of its first character.
     */
    public Value CreateConstGEP2_32(Value paramValue, long paramLong1, long paramLong2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstGEP2_32__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong1, paramLong2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateConstInBoundsGEP2_32(Value paramValue, long paramLong1, long paramLong2, Twine paramTwine)
    {
        // Two constant indices, with the in-bounds rule of CreateInBoundsGEP.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstInBoundsGEP2_32__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong1, paramLong2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * As with the other in-bounds forms, the resulting address must stay within the object or just
     * past its end.
     */
    public Value CreateConstInBoundsGEP2_32(Value paramValue, long paramLong1, long paramLong2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstInBoundsGEP2_32__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong1, paramLong2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * 64-bit constant index passed as a BigInteger, so values above Long.MAX_VALUE survive the
     * crossing.
     */
    public Value CreateConstGEP1_64(Value paramValue, BigInteger paramBigInteger, Twine paramTwine)
    {
        // Same as CreateConstGEP1_32 with an i64 index: on an i64* base, 3 steps 24 bytes.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstGEP1_64__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The BigInteger crosses unchanged, and native code reads it as a 64-bit constant index.
     */
    public Value CreateConstGEP1_64(Value paramValue, BigInteger paramBigInteger)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstGEP1_64__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateConstInBoundsGEP1_64(Value paramValue, BigInteger paramBigInteger, Twine paramTwine)
    {
        // A 64-bit constant index with the in-bounds rule of CreateInBoundsGEP.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstInBoundsGEP1_64__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * As with the 32-bit form, index 0 addresses the base itself.
     */
    public Value CreateConstInBoundsGEP1_64(Value paramValue, BigInteger paramBigInteger)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstInBoundsGEP1_64__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateConstGEP2_64(Value paramValue, BigInteger paramBigInteger1, BigInteger paramBigInteger2, Twine paramTwine)
    {
        // Two i64 constant indices, used as in CreateConstGEP2_32.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstGEP2_64__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger1, paramBigInteger2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * (1, 0) on a pointer to a struct steps over one whole struct and addresses field 0 of the
     * second one.
     */
    public Value CreateConstGEP2_64(Value paramValue, BigInteger paramBigInteger1, BigInteger paramBigInteger2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstGEP2_64__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger1, paramBigInteger2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateConstInBoundsGEP2_64(Value paramValue, BigInteger paramBigInteger1, BigInteger paramBigInteger2, Twine paramTwine)
    {
        // Two i64 constant indices with the in-bounds rule applied to the resulting address.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstInBoundsGEP2_64__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger1, paramBigInteger2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateConstInBoundsGEP2_64(Value paramValue, BigInteger paramBigInteger1, BigInteger paramBigInteger2)
    {
        // Both indices must be non-null BigIntegers, since they become native 64-bit constants.
        long cPtr = llvmJNI.JNIIRBuilder_CreateConstInBoundsGEP2_64__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramBigInteger1, paramBigInteger2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramLong is the field number within the pointed-to struct, counted from zero. It must be
     * less than the field count.
     */
    public Value CreateStructGEP(Value paramValue, long paramLong, Twine paramTwine)
    {
        // For a struct {i32, i64, i8}, field 2 addresses the i8. The byte offset depends on the
        // target's layout and padding.
        long cPtr = llvmJNI.JNIIRBuilder_CreateStructGEP__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Field 0 of any struct starts at offset 0, so its address equals the struct's address, but
     * with a pointer type to the field.
     */
    public Value CreateStructGEP(Value paramValue, long paramLong)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateStructGEP__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Creates a global constant holding the string and returns a pointer to its first character,
     * not to the array.
     */
    public Value CreateGlobalStringPtr(String paramString, Twine paramTwine)
    {
        // The stored bytes include a terminating zero, so "hi" becomes a three-byte array.
        long cPtr = llvmJNI.JNIIRBuilder_CreateGlobalStringPtr__SWIG_0(this.swigCPtr, this, paramString, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Two calls with the same text create two separate globals, each with its own copy of the
     * characters.
     */
    public Value CreateGlobalStringPtr(String paramString)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateGlobalStringPtr__SWIG_1(this.swigCPtr, this, paramString);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Passes no string, so the text comes from the native default.
     */
    public Value CreateGlobalStringPtr()
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateGlobalStringPtr__SWIG_2(this.swigCPtr, this);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Truncation keeps the low bits. i32 300 truncated to i8 gives 44.
     */
    public Value CreateTrunc(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The target type must be narrower than the source. i32 300 is 0x12C, and keeping the low
        // byte leaves 0x2C.
        long cPtr = llvmJNI.JNIIRBuilder_CreateTrunc__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Values that already fit survive unchanged: i32 100 truncated to i8 is still 100.
     */
    public Value CreateTrunc(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateTrunc__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Zero extension. i8 0xFF extended to i32 gives 255.
     */
    public Value CreateZExt(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The target must be wider, and the new high bits are always zero, so i16 0x8000 becomes
        // 32768 in i32.
        long cPtr = llvmJNI.JNIIRBuilder_CreateZExt__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Zero extension never changes the unsigned value, only its width.
     */
    public Value CreateZExt(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateZExt__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Sign extension. i8 0xFF extended to i32 gives -1.
     */
    public Value CreateSExt(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The new high bits copy the sign bit, so i8 0x7F extends to 127 and i8 0x80 to -128.
        long cPtr = llvmJNI.JNIIRBuilder_CreateSExt__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Sign extension never changes the signed value, only its width.
     */
    public Value CreateSExt(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateSExt__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Conversion to an integer has no defined result when the floating value does not fit the
     * target type. 300.0 into an unsigned i8 is one such case.
     */
    public Value CreateFPToUI(Value paramValue, Type paramType, Twine paramTwine)
    {
        // Fractions are dropped toward zero, so 3.9 becomes 3.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPToUI__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Negative inputs do not fit an unsigned target: -1.0 into i8 has no defined result.
     */
    public Value CreateFPToUI(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPToUI__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFPToSI(Value paramValue, Type paramType, Twine paramTwine)
    {
        // Signed conversion also drops toward zero: -2.7 becomes -2. 200.0 into i8 does not fit,
        // so it has no defined result.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPToSI__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The target must be an integer type and the source a floating type.
     */
    public Value CreateFPToSI(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPToSI__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateUIToFP(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The integer is read as unsigned, so i8 0xFF becomes 255.0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateUIToFP__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Large integers can round: a 64-bit value above 2 to the 53rd may not convert to double
     * exactly.
     */
    public Value CreateUIToFP(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateUIToFP__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateSIToFP(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The integer is read as signed, so i8 0xFF becomes -1.0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateSIToFP__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The source must be an integer and the target a floating type.
     */
    public Value CreateSIToFP(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateSIToFP__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFPTrunc(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The target must be a smaller floating type, such as double to float, and the value is
        // rounded to the nearest float.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPTrunc__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Source and target must differ in size, or a cast that picks by size is needed instead, such
     * as CreateFPCast.
     */
    public Value CreateFPTrunc(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPTrunc__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFPExt(Value paramValue, Type paramType, Twine paramTwine)
    {
        // Widening, such as float to double, keeps the exact value.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPExt__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The target must be a larger floating type than the source.
     */
    public Value CreateFPExt(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPExt__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreatePtrToInt(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The pointer's address becomes an integer of paramType. A narrower type keeps only the
        // low bits, and a wider one is zero-extended.
        long cPtr = llvmJNI.JNIIRBuilder_CreatePtrToInt__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramValue must be a pointer and paramType an integer type.
     */
    public Value CreatePtrToInt(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreatePtrToInt__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateIntToPtr(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The integer becomes an address. An integer narrower than a pointer is zero-extended, and
        // a wider one is truncated.
        long cPtr = llvmJNI.JNIIRBuilder_CreateIntToPtr__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramValue must be an integer and paramType a pointer type.
     */
    public Value CreateIntToPtr(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateIntToPtr__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateBitCast(Value paramValue, Type paramType, Twine paramTwine)
    {
        // The bits are reinterpreted without change, so both types must have the same size: float
        // 1.0 read as i32 gives 0x3F800000.
        long cPtr = llvmJNI.JNIIRBuilder_CreateBitCast__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Pointer to pointer casts are bitcasts too, for example i8* to i32*.
     */
    public Value CreateBitCast(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateBitCast__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * These casts fall back to a bitcast when source and target have the same size, and otherwise
     * perform the named extension or truncation.
     */
    public Value CreateZExtOrBitCast(Value paramValue, Type paramType, Twine paramTwine)
    {
        // i8 to i32 becomes a zero extension, while i32 to float, both 32 bits, becomes a bitcast.
        long cPtr = llvmJNI.JNIIRBuilder_CreateZExtOrBitCast__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * When the value already has the target type, the value itself is returned and no cast is
     * added.
     */
    public Value CreateZExtOrBitCast(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateZExtOrBitCast__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateSExtOrBitCast(Value paramValue, Type paramType, Twine paramTwine)
    {
        // i8 0xFF to i32 gives -1 by sign extension, while a same-size target gets a bitcast
        // instead.
        long cPtr = llvmJNI.JNIIRBuilder_CreateSExtOrBitCast__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * When the value already has the target type, the value itself is returned unchanged.
     */
    public Value CreateSExtOrBitCast(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateSExtOrBitCast__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateTruncOrBitCast(Value paramValue, Type paramType, Twine paramTwine)
    {
        // i32 300 to i8 gives 44 by truncation, while a same-size target gets a bitcast instead.
        long cPtr = llvmJNI.JNIIRBuilder_CreateTruncOrBitCast__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * When the value already has the target type, the value itself is returned unchanged.
     */
    public Value CreateTruncOrBitCast(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateTruncOrBitCast__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The cast opcode crosses as its native numeric value, and it must be legal for the given
     * source and target types.
     */
    public Value CreateCast(Instruction.CastOps paramCastOps, Value paramValue, Type paramType, Twine paramTwine)
    {
        // Choosing the Trunc opcode here builds the same operation as CreateTrunc with these
        // arguments.
        long cPtr = llvmJNI.JNIIRBuilder_CreateCast__SWIG_0(this.swigCPtr, this, paramCastOps.swigValue(), Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramCastOps must not be null, because swigValue is called on it before the native call.
     */
    public Value CreateCast(Instruction.CastOps paramCastOps, Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateCast__SWIG_1(this.swigCPtr, this, paramCastOps.swigValue(), Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreatePointerCast(Value paramValue, Type paramType, Twine paramTwine)
    {
        // A pointer target gets a bitcast, and an integer target gets a ptrtoint.
        long cPtr = llvmJNI.JNIIRBuilder_CreatePointerCast__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * When the value already has the target type, the value itself is returned unchanged.
     */
    public Value CreatePointerCast(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreatePointerCast__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramBoolean chooses sign extension over zero extension when widening. It has no effect when
     * narrowing.
     */
    public Value CreateIntCast(Value paramValue, Type paramType, boolean paramBoolean, Twine paramTwine)
    {
        // With paramBoolean true, i8 0xFF widened to i32 gives -1, and with false it gives 255.
        // i32 300 narrowed to i8 gives 44 either way.
        long cPtr = llvmJNI.JNIIRBuilder_CreateIntCast__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, paramBoolean, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Equal widths need no change, so an i32 cast to i32 returns the value unchanged.
     */
    public Value CreateIntCast(Value paramValue, Type paramType, boolean paramBoolean)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateIntCast__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, paramBoolean);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Picks a floating truncation or extension from the relative sizes of the two types.
     */
    public Value CreateFPCast(Value paramValue, Type paramType, Twine paramTwine)
    {
        // float to double picks an extension, double to float a truncation, and equal sizes a
        // bitcast.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPCast__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * When the value already has the target type, it is returned as is.
     */
    public Value CreateFPCast(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFPCast__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Integer comparisons return an i1 value.
     */
    public Value CreateICmpEQ(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Yields 1 when both operands are equal, else 0. The operands must share one integer or
        // pointer type.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpEQ__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Equality ignores signedness: in i8, 0xFF equals -1 because the bits match.
     */
    public Value CreateICmpEQ(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpEQ__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateICmpNE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // The exact opposite of EQ: 3 and 4 give 1, 4 and 4 give 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpNE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Pointers compare by address, so two different allocas give 1.
     */
    public Value CreateICmpNE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpNE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Unsigned compare. In i8, 0xFF > 1 is true here, because it reads as 255, but false with the
     * signed SGT, because it reads as -1.
     */
    public Value CreateICmpUGT(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpUGT__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Equal values give 0, because the comparison is strict.
     */
    public Value CreateICmpUGT(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpUGT__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateICmpUGE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // UGE is UGT or EQ: in i8, 0x80 >= 0x80 gives 1, and 0x80 >= 0x7F gives 1 because 128 >
        // 127.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpUGE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * 0 >= any value unsigned is true only when that value is also 0.
     */
    public Value CreateICmpUGE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpUGE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateICmpULT(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // In i8, 0x80 < 1 gives 0 here, because it reads as 128. The signed SLT gives 1, because
        // it reads as -128.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpULT__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * No value is below 0 unsigned, so x < 0 always gives 0.
     */
    public Value CreateICmpULT(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpULT__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateICmpULE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // In i8, 0xFF <= 0xFF gives 1, and 0xFF <= 1 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpULE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * 0 <= any value is always 1 in unsigned terms.
     */
    public Value CreateICmpULE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpULE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateICmpSGT(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // In i8, 1 > 0xFF gives 1 here because 0xFF reads as -1, while UGT gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpSGT__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Equal values give 0, because the comparison is strict.
     */
    public Value CreateICmpSGT(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpSGT__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateICmpSGE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Signed >=: in i8, -128 >= 127 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpSGE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Any value is >= the most negative one: in i8, x >= -128 always gives 1.
     */
    public Value CreateICmpSGE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpSGE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateICmpSLT(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Signed <: in i8, 0x80 < 0 gives 1 because 0x80 reads as -128.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpSLT__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Equal values give 0, because the comparison is strict.
     */
    public Value CreateICmpSLT(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpSLT__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateICmpSLE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Signed <=: in i8, -1 <= -1 gives 1.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpSLE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * In i8, x <= 127 always gives 1, since 127 is the largest signed value.
     */
    public Value CreateICmpSLE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmpSLE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * O-prefixed predicates are false if either operand is NaN. U-prefixed predicates are true in
     * that case.
     */
    public Value CreateFCmpOEQ(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 1.0 == 1.0 gives 1, and NaN == NaN gives 0 because NaN is unordered.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOEQ__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Signed zeros compare equal: -0.0 == 0.0 gives 1.
     */
    public Value CreateFCmpOEQ(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOEQ__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpOGT(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 2.0 > 1.0 gives 1, and 2.0 > NaN gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOGT__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Infinity > any finite value gives 1.
     */
    public Value CreateFCmpOGT(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOGT__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpOGE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 2.0 >= 2.0 gives 1, and NaN >= 2.0 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOGE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * -0.0 >= 0.0 gives 1, because the two zeros are equal.
     */
    public Value CreateFCmpOGE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOGE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpOLT(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 1.0 < 2.0 gives 1, and -0.0 < 0.0 gives 0 because they compare equal.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOLT__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Any comparison with NaN gives 0 here, so 1.0 < NaN is 0.
     */
    public Value CreateFCmpOLT(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOLT__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpOLE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 1.0 <= 1.0 gives 1, and NaN <= 1.0 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOLE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * -infinity <= any non-NaN value gives 1.
     */
    public Value CreateFCmpOLE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpOLE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpONE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 1.0 != 2.0 gives 1 and 1.0 != NaN gives 0. For a not-equal that is true on NaN, use UNE.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpONE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * -0.0 and 0.0 give 0, since they compare equal.
     */
    public Value CreateFCmpONE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpONE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * True only when neither operand is NaN. UNO below is its exact inverse.
     */
    public Value CreateFCmpORD(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 1.0 ord 2.0 gives 1, and NaN ord 2.0 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpORD__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Passing the same value twice tests only that value for NaN.
     */
    public Value CreateFCmpORD(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpORD__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpUNO(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // Gives 1 exactly when at least one operand is NaN.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUNO__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Passing the same value twice gives 1 only when that value is NaN.
     */
    public Value CreateFCmpUNO(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUNO__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpUEQ(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // NaN ueq 1.0 gives 1, and 1.0 ueq 2.0 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUEQ__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * 1.0 ueq 1.0 gives 1, as with OEQ when neither operand is NaN.
     */
    public Value CreateFCmpUEQ(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUEQ__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpUGT(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // NaN ugt 1.0 gives 1, 2.0 ugt 1.0 gives 1, and 1.0 ugt 2.0 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUGT__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * It is the inverse of OLE: for any pair, exactly one of ugt and ole gives 1.
     */
    public Value CreateFCmpUGT(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUGT__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpUGE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // NaN uge 1.0 gives 1, and 1.0 uge 2.0 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUGE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * It is the inverse of OLT on the same operands.
     */
    public Value CreateFCmpUGE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUGE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpULT(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 1.0 ult 2.0 gives 1, and NaN ult 2.0 also gives 1.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpULT__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * It is the inverse of OGE on the same operands.
     */
    public Value CreateFCmpULT(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpULT__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpULE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // 1.0 ule 1.0 gives 1, and 2.0 ule NaN gives 1.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpULE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * It is the inverse of OGT on the same operands.
     */
    public Value CreateFCmpULE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpULE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateFCmpUNE(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // NaN une NaN gives 1, matching the IEEE rule for not-equal.
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUNE__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * 1.0 une 1.0 gives 0, and it is the inverse of OEQ.
     */
    public Value CreateFCmpUNE(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmpUNE__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The predicate must be an integer predicate for ICmp and a floating one for FCmp. It crosses
     * as its native numeric value.
     */
    public Value CreateICmp(CmpInst.Predicate paramPredicate, Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // An integer predicate such as ICMP_SLT gives the same result as CreateICmpSLT.
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmp__SWIG_0(this.swigCPtr, this, paramPredicate.swigValue(), Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramPredicate must not be null, because swigValue is called on it first.
     */
    public Value CreateICmp(CmpInst.Predicate paramPredicate, Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateICmp__SWIG_1(this.swigCPtr, this, paramPredicate.swigValue(), Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * A floating predicate such as FCMP_OLT gives the same result as CreateFCmpOLT.
     */
    public Value CreateFCmp(CmpInst.Predicate paramPredicate, Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmp__SWIG_0(this.swigCPtr, this, paramPredicate.swigValue(), Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramPredicate must not be null, because swigValue is called on it first.
     */
    public Value CreateFCmp(CmpInst.Predicate paramPredicate, Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateFCmp__SWIG_1(this.swigCPtr, this, paramPredicate.swigValue(), Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Creates a PHI with no incoming values. Each predecessor's value must be added to it
     * afterwards, and it must sit at the start of its block.
     */
    public PHINode CreatePHI(Type paramType, Twine paramTwine)
    {
        // An i32 PHI that merges 0 from the entry block and n from a loop body yields whichever
        // value belongs to the block control came from.
        long cPtr = llvmJNI.JNIIRBuilder_CreatePHI__SWIG_0(this.swigCPtr, this, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new PHINode(cPtr, false);
    }

    /**
     * Every incoming value must have paramType, and there must be one entry per predecessor block.
     */
    public PHINode CreatePHI(Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreatePHI__SWIG_1(this.swigCPtr, this, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new PHINode(cPtr, false);
    }

    /**
     * Call with no arguments. paramValue is the callee.
     */
    public CallInst CreateCall(Value paramValue, Twine paramTwine)
    {
        // The callee must take no parameters. For a void callee the resulting call has no usable
        // value.
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    /**
     * A call does not end the block, so more instructions can follow it at the insertion point.
     */
    public CallInst CreateCall(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    /**
     * The callee comes first, then one argument. CreateCall2 to CreateCall4 take two to four
     * arguments in order, and their count and types must match the callee's signature.
     */
    public CallInst CreateCall(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // paramValue2 becomes the callee's only parameter, so the callee must declare exactly one
        // of that type.
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall__SWIG_2(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    /**
     * Argument types are not converted, so an i8 argument for an i32 parameter must be extended
     * first.
     */
    public CallInst CreateCall(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall__SWIG_3(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    public CallInst CreateCall2(Value paramValue1, Value paramValue2, Value paramValue3, Twine paramTwine)
    {
        // CreateCall2(f, a, b) calls f with a as its first parameter and b as its second.
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall2__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    /**
     * Exactly two arguments follow the callee, in order.
     */
    public CallInst CreateCall2(Value paramValue1, Value paramValue2, Value paramValue3)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall2__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    public CallInst CreateCall3(Value paramValue1, Value paramValue2, Value paramValue3, Value paramValue4, Twine paramTwine)
    {
        // Three arguments follow the callee, passed in the order given.
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall3__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Value.getCPtr(paramValue4), paramValue4, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    /**
     * The callee must declare exactly three parameters matching these values' types.
     */
    public CallInst CreateCall3(Value paramValue1, Value paramValue2, Value paramValue3, Value paramValue4)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall3__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Value.getCPtr(paramValue4), paramValue4);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    public CallInst CreateCall4(Value paramValue1, Value paramValue2, Value paramValue3, Value paramValue4, Value paramValue5, Twine paramTwine)
    {
        Value.getMarker();
        // Four arguments follow the callee, in order, and the name pointer crosses last.
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall4__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Value.getCPtr(paramValue4), paramValue4, Value.getCPtr(paramValue5), paramValue5, Twine.getCPtr(paramTwine), paramTwine);
        // The returned wrapper is fixed here, before the check below, and that check never changes
        // what is returned.
        CallInst result = cPtr == 0L ? null : new CallInst(cPtr, false);
        if (ASN1Container.a_3() != null) {
            Value.setMarker(new String[2]);
        }
        return result;
    }

    /**
     * The callee must declare exactly four parameters matching these values' types.
     */
    public CallInst CreateCall4(Value paramValue1, Value paramValue2, Value paramValue3, Value paramValue4, Value paramValue5)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateCall4__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Value.getCPtr(paramValue4), paramValue4, Value.getCPtr(paramValue5), paramValue5);
        return cPtr == 0L ? null : new CallInst(cPtr, false);
    }

    /**
     * Operand order is condition, value if true, value if false. Both values must share a type.
     */
    public Value CreateSelect(Value paramValue1, Value paramValue2, Value paramValue3, Twine paramTwine)
    {
        // With values 7 and 9, a condition of 1 yields 7 and a condition of 0 yields 9. No branch
        // is created.
        long cPtr = llvmJNI.JNIIRBuilder_CreateSelect__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The condition must be an i1 value, such as the result of a CreateICmp call.
     */
    public Value CreateSelect(Value paramValue1, Value paramValue2, Value paramValue3)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateSelect__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Reads the next variadic argument of paramType from the argument list that paramValue points
     * to.
     */
    public VAArgInst CreateVAArg(Value paramValue, Type paramType, Twine paramTwine)
    {
        // Each va_arg that runs advances the list, so two i32 reads take the first and then the
        // second variadic i32.
        long cPtr = llvmJNI.JNIIRBuilder_CreateVAArg__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new VAArgInst(cPtr, false);
    }

    /**
     * paramType must match what the caller actually passed in that position.
     */
    public VAArgInst CreateVAArg(Value paramValue, Type paramType)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateVAArg__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Type.getCPtr(paramType), paramType);
        return cPtr == 0L ? null : new VAArgInst(cPtr, false);
    }

    /**
     * paramValue2 is the element index and should be less than the vector length. The index is a
     * Value, so it may be computed at run time.
     */
    public Value CreateExtractElement(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // For the vector <10, 20, 30, 40>, index 2 yields 30.
        long cPtr = llvmJNI.JNIIRBuilder_CreateExtractElement__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The result has the vector's element type, so an i32 element comes out of a <4 x i32>.
     */
    public Value CreateExtractElement(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateExtractElement__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Operand order is vector, new element, then index.
     */
    public Value CreateInsertElement(Value paramValue1, Value paramValue2, Value paramValue3, Twine paramTwine)
    {
        // Putting 99 at index 1 of <10, 20, 30, 40> gives <10, 99, 30, 40>, and the input vector
        // is unchanged.
        long cPtr = llvmJNI.JNIIRBuilder_CreateInsertElement__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The new element must have the vector's element type.
     */
    public Value CreateInsertElement(Value paramValue1, Value paramValue2, Value paramValue3)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateInsertElement__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramValue3 is the mask. Each of its entries picks one element from the two input vectors
     * taken together. With two 4-element inputs, 0 to 3 select from the first and 4 to 7 from the
     * second.
     */
    public Value CreateShuffleVector(Value paramValue1, Value paramValue2, Value paramValue3, Twine paramTwine)
    {
        // With inputs <a0..a3> and <b0..b3>, mask <0, 4, 1, 5> gives <a0, b0, a1, b1>. The mask's
        // length sets the result's length.
        long cPtr = llvmJNI.JNIIRBuilder_CreateShuffleVector__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Both inputs must share one vector type, and the mask must be a constant vector of i32
     * indices.
     */
    public Value CreateShuffleVector(Value paramValue1, Value paramValue2, Value paramValue3)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateShuffleVector__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Value.getCPtr(paramValue3), paramValue3);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramLong is a constant index into a struct or array aggregate.
     */
    public Value CreateExtractValue(Value paramValue, long paramLong, Twine paramTwine)
    {
        // For a {i32, float} value, index 1 yields the float. The index must be a constant, unlike
        // in CreateExtractElement.
        long cPtr = llvmJNI.JNIIRBuilder_CreateExtractValue__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Index 0 of {i32, float} yields the i32.
     */
    public Value CreateExtractValue(Value paramValue, long paramLong)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateExtractValue__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, paramLong);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Returns a new aggregate with paramValue2 placed at index paramLong. The input aggregate is
     * left unchanged.
     */
    public Value CreateInsertValue(Value paramValue1, Value paramValue2, long paramLong, Twine paramTwine)
    {
        // Inserting 5 at index 0 of {i32 1, i32 2} gives {5, 2}.
        long cPtr = llvmJNI.JNIIRBuilder_CreateInsertValue__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, paramLong, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * paramValue2 must have the type of the field at index paramLong.
     */
    public Value CreateInsertValue(Value paramValue1, Value paramValue2, long paramLong)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateInsertValue__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, paramLong);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Compares paramValue with the null value of its own type and yields an i1 value.
     */
    public Value CreateIsNull(Value paramValue, Twine paramTwine)
    {
        // A pointer is tested against the null pointer and an i32 against 0, so 0 gives 1 and 7
        // gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateIsNull__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * The result is an i1, ready for use as a CreateCondBr condition.
     */
    public Value CreateIsNull(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateIsNull__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    public Value CreateIsNotNull(Value paramValue, Twine paramTwine)
    {
        // The opposite of CreateIsNull: 7 gives 1 and 0 gives 0.
        long cPtr = llvmJNI.JNIIRBuilder_CreateIsNotNull__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Like CreateIsNull, it compares against the null value of paramValue's own type.
     */
    public Value CreateIsNotNull(Value paramValue)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreateIsNotNull__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue), paramValue);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Yields the distance in elements, not bytes, as paramValue1 minus paramValue2. Two i32
     * pointers 12 bytes apart give 3. Both pointers must have the same type.
     */
    public Value CreatePtrDiff(Value paramValue1, Value paramValue2, Twine paramTwine)
    {
        // The byte difference is divided by the element size: two i32 pointers 12 bytes apart give
        // 12 / 4 = 3, and the reversed order gives -3.
        long cPtr = llvmJNI.JNIIRBuilder_CreatePtrDiff__SWIG_0(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2, Twine.getCPtr(paramTwine), paramTwine);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }

    /**
     * Swapping the operands negates the result, as in CreateSub.
     */
    public Value CreatePtrDiff(Value paramValue1, Value paramValue2)
    {
        long cPtr = llvmJNI.JNIIRBuilder_CreatePtrDiff__SWIG_1(this.swigCPtr, this, Value.getCPtr(paramValue1), paramValue1, Value.getCPtr(paramValue2), paramValue2);
        return cPtr == 0L ? null : new Value(cPtr, false);
    }
}
