/*
 * Imitates the native llvmJNI entry points with Java objects behind numeric handles. Its folding,
 * value naming and constant identity differ from LLVM in the places marked below.
 */
package llvm;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/**
 * PLAIN STAND-IN for the native LLVM library, which cannot be loaded here as a JNI library. It has
 * the static methods the Java wrappers call and does their work on a small in-memory model:
 * contexts with their uniqued types, modules with their globals, constants, blocks and
 * instructions, each under a non-zero handle (0 is null). Each Create method computes the result
 * type, names the value from the Twine or String, folds integer operations whose operands are
 * constant ints, and otherwise inserts an instruction at the builder's insertion point; values
 * print as IR text. The last entry points are the few a caller needs to make its inputs, as the
 * native library has them. Misuse (a released or zero handle, no insertion point) throws a Java
 * exception where native code would crash.
 */
public class llvmJNI
{
    static class Obj
    {
        long h;
        String kind;
    }

    /** kind: int (bits), float, double, void, label, ptr, array, vector (elem, n), struct (elems), function (elem returned, elems taken). */
    static final class Ty extends Obj
    {
        Ctx ctx;
        String str;
        int bits;
        long n;
        Ty elem;
        Ty[] elems;
        boolean varArg;
    }

    /** kind: int, fp, null, undef, array (str), struct, expr (str = opcode), global, function, block or inst (text). */
    static final class Val extends Obj
    {
        String name = "", str, text;
        Ty type;
        long num;
        double fp;
        final List<Val> ops = new ArrayList<>();
        Val parent, init;
        Module mod;
        List<Val> insts;
        Map<String, Val> names;
        boolean internal, isConst;
    }

    static final class Ctx
    {
        final Map<String, Ty> types = new HashMap<>();
    }

    static final class Module
    {
        final Map<String, Val> globals = new LinkedHashMap<>();
    }

    static final class Folder
    {
    }

    static final class Builder
    {
        Ctx ctx;
        Val block, before;
        long folder;
    }

    private static final Map<Long, Object> objects = new HashMap<>();
    private static long nextHandle = 1;

    private static synchronized long put(Object o)
    {
        long h = nextHandle++;
        objects.put(h, o);
        if (o instanceof Obj) ((Obj) o).h = h;
        return h;
    }

    private static synchronized <T> T get(long h, Class<T> c)
    {
        Object o = objects.get(h);
        if (!c.isInstance(o)) throw new IllegalArgumentException("no live " + c.getSimpleName() + " at handle " + h);
        return c.cast(o);
    }

    private static synchronized void drop(long h) { objects.remove(h); }

    private static Val v(long h) { return get(h, Val.class); }
    private static Ty ty(long h) { return get(h, Ty.class); }
    private static Ctx ctx(long h) { return get(h, Ctx.class); }
    private static Builder bld(long h) { return get(h, Builder.class); }
    private static String name(long twine) { return twine == 0L ? "" : get(twine, String.class); }
    private static Val[] vals(long... hs) { return Arrays.stream(hs).mapToObj(llvmJNI::v).toArray(Val[]::new); }
    private static Ty[] tys(long... hs) { return Arrays.stream(hs).mapToObj(llvmJNI::ty).toArray(Ty[]::new); }
    private static long[] cat(long first, long... rest) { return LongStream.concat(LongStream.of(first), Arrays.stream(rest)).toArray(); }

    /** The handle if it holds a type or value of one of the kinds, 0 otherwise (0 stays 0). */
    private static long isa(long h, String kinds)
    {
        return h != 0L && Arrays.asList(kinds.split(" ")).contains(get(h, Obj.class).kind) ? h : 0L;
    }

    private static <E extends Enum<E>> String opName(E[] all, ToIntFunction<E> value, int n)
    {
        for (E e : all) if (value.applyAsInt(e) == n) return e.name().toLowerCase(Locale.ROOT);
        throw new IllegalArgumentException("unknown opcode " + n);
    }

    // ---- types, uniqued per context by their text ----

    private static Ty type(Ctx c, String kind, int bits, long n, Ty elem, boolean varArg, Ty... elems)
    {
        String list = Stream.of(elems).map(t -> t.str).collect(Collectors.joining(", "));
        String s = kind.equals("int") ? "i" + bits
            : kind.equals("ptr") ? elem.str + "*"
            : kind.equals("array") ? "[" + n + " x " + elem.str + "]"
            : kind.equals("vector") ? "<" + n + " x " + elem.str + ">"
            : kind.equals("struct") ? (elems.length == 0 ? "{}" : "{ " + list + " }")
            : kind.equals("function") ? elem.str + " (" + list + (varArg ? (elems.length == 0 ? "..." : ", ...") : "") + ")"
            : kind;
        return c.types.computeIfAbsent(s, k -> {
            Ty t = new Ty();
            t.ctx = c; t.kind = kind; t.str = k; t.bits = bits; t.n = n; t.elem = elem; t.varArg = varArg; t.elems = elems;
            put(t);
            return t;
        });
    }

    private static Ty prim(Ctx c, String kind) { return type(c, kind, 0, 0, null, false); }
    private static Ty intTy(Ctx c, int bits) { return type(c, "int", bits, 0, null, false); }
    private static Ty seq(String kind, Ty elem, long n) { return type(elem.ctx, kind, 0, n, elem, false); }
    private static Ty ptr(Ty elem) { return seq("ptr", elem, 0); }
    private static Ty field(Ty t, long i)
    {
        if (t.kind.equals("struct")) return t.elems[(int) i];
        if (t.kind.equals("array") || t.kind.equals("vector")) return t.elem;
        throw new IllegalArgumentException("no element " + i + " in " + t.str);
    }

    /** Bits of a scalar, 0 for pointers and aggregates, as the cast choices compare them. */
    private static int bits(Ty t)
    {
        return t.kind.equals("int") ? t.bits : t.kind.equals("float") ? 32 : t.kind.equals("double") ? 64 : 0;
    }

    /** Allocation size in bytes, without padding. */
    private static long size(Ty t)
    {
        switch (t.kind)
        {
            case "int": return (t.bits + 7) / 8;
            case "float": return 4;
            case "double": case "ptr": return 8;
            case "array": case "vector": return t.n * size(t.elem);
            case "struct": return Stream.of(t.elems).mapToLong(llvmJNI::size).sum();
            default: throw new IllegalArgumentException("no size for " + t.str);
        }
    }

    // ---- values ----

    private static Val val(String kind, Ty type)
    {
        Val v = new Val();
        v.kind = kind;
        v.type = type;
        put(v);
        return v;
    }

    /** An integer constant, kept sign-extended from its width. */
    private static Val cint(Ty t, long x)
    {
        // Each call makes a new value under a new handle, also through ConstantInt_get and every
        // fold. LLVM uniques constants, so there equal constants of one type are one object with
        // one pointer.
        Val v = val("int", t);
        v.num = t.bits >= 64 ? x : x << (64 - t.bits) >> (64 - t.bits);
        return v;
    }

    private static long unsigned(Val c) { return c.type.bits >= 64 ? c.num : c.num & ((1L << c.type.bits) - 1); }
    private static long cst(long v, long x) { return cint(v(v).type, x).h; }
    private static long ci(long s, int bits, long x) { return cint(intTy(bld(s).ctx, bits), x).h; }
    private static long nul(long v) { Ty t = v(v).type; return t.kind.equals("int") ? cint(t, 0).h : val("null", t).h; }
    private static boolean isConst(Val v) { return !v.kind.equals("inst") && !v.kind.equals("block"); }

    private static long fcst(long v, double x)
    {
        Val c = val("fp", v(v).type);
        c.fp = x;
        return c.h;
    }

    private static Val array(Ctx c, String s)
    {
        Val a = val("array", seq("array", intTy(c, 8), s.length()));
        a.str = s;
        return a;
    }

    private static Val expr(String op, Val[] ops)
    {
        Val e = val("expr", gepType(ops));
        e.str = op;
        e.ops.addAll(Arrays.asList(ops));
        return e;
    }

    private static long global(Module m, Ty t, boolean isConst, boolean internal, Val init, String name)
    {
        Val g = val("global", ptr(t));
        g.isConst = isConst;
        g.internal = internal;
        g.init = init;
        g.mod = m;
        g.name = unique(m.globals, name, g);
        return g.h;
    }

    /** The name, or the first free number for no name, made unique in the table with a numeric suffix. */
    private static String unique(Map<String, Val> table, String name, Val v)
    {
        String n = name.isEmpty() ? "0" : name;
        // Each name counts its own suffix up from 1. LLVM's symbol table appends a single counter
        // shared by all its names, so after other clashes it can give a larger suffix.
        for (int k = 1; table.containsKey(n); k++) n = name + k;
        table.put(n, v);
        return n;
    }

    // ---- printing ----

    private static String ref(Val v)
    {
        switch (v.kind)
        {
            case "int": return v.type.bits == 1 ? (v.num != 0 ? "true" : "false") : Long.toString(v.num);
            // Always prints in %e form with six digits, so 0.1 shows as 1.000000e-01. LLVM uses
            // that form only for values that read back exactly and prints others, such as 0.1, in
            // hex.
            case "fp": return String.format(Locale.ROOT, "%e", v.fp);
            case "null": return v.type.kind.equals("ptr") ? "null" : "zeroinitializer";
            case "undef": return "undef";
            case "array": return "c\"" + v.str.chars().mapToObj(ch -> ch >= ' ' && ch < 127 && ch != '"' && ch != '\\'
                ? String.valueOf((char) ch) : String.format("\\%02X", ch)).collect(Collectors.joining()) + "\"";
            case "struct": return v.ops.isEmpty() ? "{}" : "{ " + typed(v.ops) + " }";
            case "expr": return v.str + " (" + typed(v.ops) + ")";
            case "global": case "function": return "@" + v.name;
            default: return "%" + v.name;
        }
    }

    private static String typed(Val v) { return v.type.str + " " + ref(v); }
    private static String typed(List<Val> vs) { return vs.stream().map(llvmJNI::typed).collect(Collectors.joining(", ")); }
    private static String line(Val i) { return (i.type.kind.equals("void") ? "" : "%" + i.name + " = ") + i.text; }

    // ---- instructions ----

    /** Inserts a new instruction at the builder's insertion point; a value of void type gets no name. */
    private static long inst(long s, Ty type, String name, String text, Val... ops)
    {
        Builder b = bld(s);
        Val block = b.block;
        if (block == null) throw new IllegalStateException("the builder has no insertion point");
        Val i = val("inst", type);
        // An unnamed value gets a fixed number here when it is created, in creation order. LLVM
        // leaves it nameless and numbers values by position only when printing, so an instruction
        // inserted before earlier ones prints differently there.
        if (!type.kind.equals("void")) i.name = unique((block.parent != null ? block.parent : block).names, name, i);
        i.text = text;
        i.ops.addAll(Arrays.asList(ops));
        i.parent = block;
        block.insts.add(b.before == null ? block.insts.size() : block.insts.indexOf(b.before), i);
        return i.h;
    }

    /** An instruction printed as its opcode, its typed operands and a tail. */
    private static long other(long s, String op, Ty type, String name, String tail, long... ops)
    {
        Val[] vs = vals(ops);
        return inst(s, type, name, op + (vs.length == 0 ? "" : " " + typed(Arrays.asList(vs))) + tail, vs);
    }

    private static long term(long s, String op, String tail, long... ops)
    {
        return other(s, op, prim(bld(s).ctx, "void"), "", tail, ops);
    }

    private static long bin(long s, String op, long a, long b, String name)
    {
        bld(s);
        Val x = v(a), y = v(b);
        // Folds only two integer constants, and not division or remainder by zero or a shift by
        // the width or more. Those cases, and any other pair of constants such as fp, null or
        // expression operands, become instructions and throw on a builder with no block. LLVM's
        // IRBuilder returns its folder's constant for any two constant operands.
        Long r = x.kind.equals("int") && y.kind.equals("int") ? fold(op.split(" ")[0], x, y) : null;
        return r != null ? cint(x.type, r).h : inst(s, x.type, name, op + " " + typed(x) + ", " + ref(y), x, y);
    }

    private static long cmp(long s, String op, long a, long b, String name)
    {
        Ty i1 = intTy(bld(s).ctx, 1);
        Val x = v(a), y = v(b);
        // Only an icmp of two integer constants folds. fcmp, and compares of other constants such
        // as null pointers, become instructions, unlike LLVM's IRBuilder, which folds any two
        // constant operands.
        Long r = op.startsWith("icmp ") && x.kind.equals("int") && y.kind.equals("int") ? fold(op.substring(5), x, y) : null;
        return r != null ? cint(i1, r).h : inst(s, i1, name, op + " " + typed(x) + ", " + ref(y), x, y);
    }

    /** Integer folding at the operands' width; null for no integer operation or no defined result. */
    private static Long fold(String op, Val x, Val y)
    {
        long a = x.num, b = y.num, ua = unsigned(x), ub = unsigned(y);
        boolean inWidth = Long.compareUnsigned(ub, x.type.bits) < 0;
        switch (op)
        {
            case "add": return a + b;
            case "sub": return a - b;
            case "mul": return a * b;
            case "udiv": return ub == 0 ? null : Long.divideUnsigned(ua, ub);
            case "sdiv": return b == 0 ? null : a / b;
            case "urem": return ub == 0 ? null : Long.remainderUnsigned(ua, ub);
            case "srem": return b == 0 ? null : a % b;
            case "shl": return inWidth ? a << ub : null;
            case "lshr": return inWidth ? ua >>> ub : null;
            case "ashr": return inWidth ? a >> ub : null;
            case "and": return a & b;
            case "or": return a | b;
            case "xor": return a ^ b;
            case "eq": case "ne": case "ugt": case "uge": case "ult": case "ule": case "sgt": case "sge": case "slt": case "sle":
                int c = op.charAt(0) == 'u' ? Long.compareUnsigned(ua, ub) : Long.compare(a, b);
                boolean t = op.endsWith("eq") ? c == 0 : op.endsWith("ne") ? c != 0 : op.endsWith("gt") ? c > 0
                    : op.endsWith("ge") ? c >= 0 : op.endsWith("lt") ? c < 0 : c <= 0;
                return t ? 1L : 0L;
            default: return null;
        }
    }

    private static long cast(long s, String op, long pv, long pt, String name)
    {
        bld(s);
        Val x = v(pv);
        Ty d = ty(pt);
        if (x.type == d) return pv;
        // Folds only trunc, zext and sext of integer constants. Any other cast of a constant, such
        // as a bitcast of a global, becomes an instruction, whereas LLVM's IRBuilder returns a
        // constant cast expression.
        if (x.kind.equals("int") && d.kind.equals("int") && (op.equals("trunc") || op.equals("zext") || op.equals("sext")))
            return cint(d, op.equals("zext") ? unsigned(x) : x.num).h;
        return inst(s, d, name, op + " " + typed(x) + " to " + d.str, x);
    }

    /** Cast opcode by width: grown when the value is narrower than the target, shrunk when wider, else bitcast. */
    private static String pick(String grown, String shrunk, long pv, long pt)
    {
        int a = bits(v(pv).type), b = bits(ty(pt));
        return a < b ? grown : a > b ? shrunk : "bitcast";
    }

    private static Ty gepType(Val[] ops)
    {
        Ty t = ops[0].type;
        if (!t.kind.equals("ptr")) throw new IllegalArgumentException("getelementptr on " + t.str);
        t = t.elem;
        for (int i = 2; i < ops.length; i++) t = field(t, ops[i].num);
        return ptr(t);
    }

    /** A constant expression when the pointer and indices are constants, else an instruction. */
    private static long gep(long s, boolean inBounds, long p, String name, long... idx)
    {
        bld(s);
        Val[] ops = vals(cat(p, idx));
        String op = inBounds ? "getelementptr inbounds" : "getelementptr";
        return Stream.of(ops).allMatch(llvmJNI::isConst) ? expr(op, ops).h
            : inst(s, gepType(ops), name, op + " " + typed(Arrays.asList(ops)), ops);
    }

    private static long alloca(long s, long t, long n, String name)
    {
        Ty e = ty(t);
        return n == 0L ? inst(s, ptr(e), name, "alloca " + e.str) : inst(s, ptr(e), name, "alloca " + e.str + ", " + typed(v(n)), v(n));
    }

    private static long load(long s, long p, boolean vol, String name)
    {
        Val x = v(p);
        if (!x.type.kind.equals("ptr")) throw new IllegalArgumentException("load from " + x.type.str);
        return inst(s, x.type.elem, name, (vol ? "volatile " : "") + "load " + typed(x), x);
    }

    private static long store(long s, long value, long p, boolean vol)
    {
        return term(s, vol ? "volatile store" : "store", "", value, p);
    }

    private static long call(long s, long fn, String name, long... args) { return invoke(s, fn, 0L, 0L, name, args); }

    /** A call, or with a normal block an invoke; the callee is a pointer to a function. */
    private static long invoke(long s, long fn, long normal, long unwind, String name, long... args)
    {
        Val f = v(fn);
        Ty t = f.type.elem;
        if (t == null || !t.kind.equals("function")) throw new IllegalArgumentException("calling " + f.type.str);
        Val[] ops = vals(cat(fn, args));
        String text = (normal == 0L ? "call " : "invoke ") + (t.varArg ? f.type.str : t.elem.str) + " " + ref(f)
            + "(" + typed(Arrays.asList(ops).subList(1, ops.length)) + ")"
            + (normal == 0L ? "" : " to " + typed(v(normal)) + " unwind " + typed(v(unwind)));
        return inst(s, t.elem, name, text, ops);
    }

    /** Internal constant global holding the text and a NUL; the result points at its first character. */
    private static long stringPtr(long s, String text, String name)
    {
        Builder b = bld(s);
        if (b.block == null || b.block.parent == null) throw new IllegalStateException("the insertion block is in no module");
        Val init = array(b.ctx, text + "\0");
        long g = global(b.block.parent.mod, init.type, true, true, init, name);
        return gep(s, true, g, name, ci(s, 32, 0), ci(s, 32, 0));
    }

    /** Distance in elements: both pointers as i64, subtracted, divided exactly by the element size. */
    private static long ptrDiff(long s, long a, long b, String name)
    {
        Ty i64 = intTy(bld(s).ctx, 64);
        long diff = bin(s, "sub", cast(s, "ptrtoint", a, i64.h, ""), cast(s, "ptrtoint", b, i64.h, ""), "");
        // Divides by a plain i64 count from size(), which leaves out padding and takes every
        // pointer as 8 bytes. LLVM's builder divides by a sizeof constant expression that the
        // target's layout resolves.
        return bin(s, "sdiv exact", diff, cint(i64, size(v(a).type.elem)).h, name);
    }

    /** Returns the first n values of a value array as one struct, built with insertvalue from undef. */
    private static long aggregateRet(long s, long array, long n)
    {
        long[] vs = Arrays.copyOf(get(array, long[].class), (int) n);
        Val agg = val("undef", type(bld(s).ctx, "struct", 0, 0, null, false, Stream.of(vals(vs)).map(x -> x.type).toArray(Ty[]::new)));
        long a = agg.h;
        // The insertvalue chain never folds, even when every value is a constant; LLVM's builder
        // folds insertvalue to a constant when the aggregate and the value are both constants.
        for (int i = 0; i < n; i++) a = other(s, "insertvalue", agg.type, "mrv", ", " + i, a, vs[i]);
        return term(s, "ret", "", a);
    }

    /** A builder over a context, or over a block (at its end, or before the instruction it). */
    private static long builder(long c, long bb, long it, long folder)
    {
        if (folder != 0L) get(folder, Folder.class);
        Builder b = new Builder();
        b.block = bb == 0L ? null : v(bb);
        b.ctx = bb == 0L ? ctx(c) : b.block.type.ctx;
        b.before = it == 0L ? null : v(it);
        b.folder = put(new Folder());
        return put(b);
    }

    private static void release(long s)
    {
        drop(bld(s).folder);
        drop(s);
    }

    // ---- the builder ----

    public static void delete_IRBuilderBase(long s) { release(s); }
    public static long SWIGJNIIRBuilderUpcast(long s) { return s; }
    public static void delete_JNIIRBuilder(long s) { release(s); }
    public static long new_JNIIRBuilder__SWIG_0(long c, LLVMContext co, long f, ConstantFolder fo, long n1) { return builder(c, 0L, 0L, f); }
    public static long new_JNIIRBuilder__SWIG_1(long c, LLVMContext co, long f, ConstantFolder fo) { return builder(c, 0L, 0L, f); }
    public static long new_JNIIRBuilder__SWIG_2(long c, LLVMContext co) { return builder(c, 0L, 0L, 0L); }
    public static long new_JNIIRBuilder__SWIG_3(long b1, BasicBlock b1o, long f, ConstantFolder fo) { return builder(0L, b1, 0L, f); }
    public static long new_JNIIRBuilder__SWIG_4(long b1, BasicBlock b1o) { return builder(0L, b1, 0L, 0L); }
    public static long new_JNIIRBuilder__SWIG_5(long b1, BasicBlock b1o, long n1, long f, ConstantFolder fo) { return builder(0L, b1, n1, f); }
    public static long new_JNIIRBuilder__SWIG_6(long b1, BasicBlock b1o, long n1) { return builder(0L, b1, n1, 0L); }
    public static long JNIIRBuilder_getFolder(long s, JNIIRBuilder so) { return bld(s).folder; }
    public static boolean JNIIRBuilder_isNamePreserving(long s, JNIIRBuilder so) { return bld(s) != null; }
    public static long JNIIRBuilder_CreateRetVoid(long s, JNIIRBuilder so) { return term(s, "ret void", ""); }
    public static long JNIIRBuilder_CreateRet(long s, JNIIRBuilder so, long v1, Value v1o) { return term(s, "ret", "", v1); }
    public static long JNIIRBuilder_CreateAggregateRet(long s, JNIIRBuilder so, long n1, long n2) { return aggregateRet(s, n1, n2); }
    public static long JNIIRBuilder_CreateBr(long s, JNIIRBuilder so, long b1, BasicBlock b1o) { return term(s, "br", "", b1); }
    public static long JNIIRBuilder_CreateCondBr(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o, long b2, BasicBlock b2o) { return term(s, "br", "", v1, b1, b2); }
    public static long JNIIRBuilder_CreateSwitch__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o, long n1) { return term(s, "switch", " [\n  ]", v1, b1); }
    public static long JNIIRBuilder_CreateSwitch__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o) { return term(s, "switch", " [\n  ]", v1, b1); }
    public static long JNIIRBuilder_CreateIndirectBr__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long n1) { return term(s, "indirectbr", ", []", v1); }
    public static long JNIIRBuilder_CreateIndirectBr__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return term(s, "indirectbr", ", []", v1); }
    public static long JNIIRBuilder_CreateInvoke__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o, long b2, BasicBlock b2o, long tw, Twine two) { return invoke(s, v1, b1, b2, name(tw)); }
    public static long JNIIRBuilder_CreateInvoke__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o, long b2, BasicBlock b2o) { return invoke(s, v1, b1, b2, ""); }
    public static long JNIIRBuilder_CreateInvoke__SWIG_2(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o, long b2, BasicBlock b2o, long v2, Value v2o, long tw, Twine two) { return invoke(s, v1, b1, b2, name(tw), v2); }
    public static long JNIIRBuilder_CreateInvoke__SWIG_3(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o, long b2, BasicBlock b2o, long v2, Value v2o) { return invoke(s, v1, b1, b2, "", v2); }
    public static long JNIIRBuilder_CreateInvoke3__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o, long b2, BasicBlock b2o, long v2, Value v2o, long v3, Value v3o, long v4, Value v4o, long tw, Twine two) { return invoke(s, v1, b1, b2, name(tw), v2, v3, v4); }
    public static long JNIIRBuilder_CreateInvoke3__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long b1, BasicBlock b1o, long b2, BasicBlock b2o, long v2, Value v2o, long v3, Value v3o, long v4, Value v4o) { return invoke(s, v1, b1, b2, "", v2, v3, v4); }
    public static long JNIIRBuilder_CreateUnwind(long s, JNIIRBuilder so) { return term(s, "unwind", ""); }
    public static long JNIIRBuilder_CreateUnreachable(long s, JNIIRBuilder so) { return term(s, "unreachable", ""); }
    public static long JNIIRBuilder_CreateAdd__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "add", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateAdd__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "add", v1, v2, ""); }
    public static long JNIIRBuilder_CreateNSWAdd__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "add nsw", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateNSWAdd__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "add nsw", v1, v2, ""); }
    public static long JNIIRBuilder_CreateNUWAdd__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "add nuw", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateNUWAdd__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "add nuw", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFAdd__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "fadd", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFAdd__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "fadd", v1, v2, ""); }
    public static long JNIIRBuilder_CreateSub__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "sub", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateSub__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "sub", v1, v2, ""); }
    public static long JNIIRBuilder_CreateNSWSub__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "sub nsw", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateNSWSub__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "sub nsw", v1, v2, ""); }
    public static long JNIIRBuilder_CreateNUWSub__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "sub nuw", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateNUWSub__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "sub nuw", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFSub__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "fsub", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFSub__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "fsub", v1, v2, ""); }
    public static long JNIIRBuilder_CreateMul__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "mul", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateMul__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "mul", v1, v2, ""); }
    public static long JNIIRBuilder_CreateNSWMul__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "mul nsw", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateNSWMul__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "mul nsw", v1, v2, ""); }
    public static long JNIIRBuilder_CreateNUWMul__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "mul nuw", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateNUWMul__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "mul nuw", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFMul__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "fmul", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFMul__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "fmul", v1, v2, ""); }
    public static long JNIIRBuilder_CreateUDiv__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "udiv", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateUDiv__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "udiv", v1, v2, ""); }
    public static long JNIIRBuilder_CreateSDiv__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "sdiv", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateSDiv__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "sdiv", v1, v2, ""); }
    public static long JNIIRBuilder_CreateExactSDiv__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "sdiv exact", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateExactSDiv__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "sdiv exact", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFDiv__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "fdiv", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFDiv__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "fdiv", v1, v2, ""); }
    public static long JNIIRBuilder_CreateURem__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "urem", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateURem__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "urem", v1, v2, ""); }
    public static long JNIIRBuilder_CreateSRem__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "srem", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateSRem__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "srem", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFRem__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "frem", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFRem__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "frem", v1, v2, ""); }
    public static long JNIIRBuilder_CreateShl__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "shl", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateShl__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "shl", v1, v2, ""); }
    public static long JNIIRBuilder_CreateShl__SWIG_2(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, long tw, Twine two) { return bin(s, "shl", v1, cst(v1, i1.longValue()), name(tw)); }
    public static long JNIIRBuilder_CreateShl__SWIG_3(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1) { return bin(s, "shl", v1, cst(v1, i1.longValue()), ""); }
    public static long JNIIRBuilder_CreateLShr__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "lshr", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateLShr__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "lshr", v1, v2, ""); }
    public static long JNIIRBuilder_CreateLShr__SWIG_2(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, long tw, Twine two) { return bin(s, "lshr", v1, cst(v1, i1.longValue()), name(tw)); }
    public static long JNIIRBuilder_CreateLShr__SWIG_3(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1) { return bin(s, "lshr", v1, cst(v1, i1.longValue()), ""); }
    public static long JNIIRBuilder_CreateAShr__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "ashr", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateAShr__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "ashr", v1, v2, ""); }
    public static long JNIIRBuilder_CreateAShr__SWIG_2(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, long tw, Twine two) { return bin(s, "ashr", v1, cst(v1, i1.longValue()), name(tw)); }
    public static long JNIIRBuilder_CreateAShr__SWIG_3(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1) { return bin(s, "ashr", v1, cst(v1, i1.longValue()), ""); }
    public static long JNIIRBuilder_CreateAnd__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "and", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateAnd__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "and", v1, v2, ""); }
    public static long JNIIRBuilder_CreateOr__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "or", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateOr__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "or", v1, v2, ""); }
    public static long JNIIRBuilder_CreateXor__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, "xor", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateXor__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return bin(s, "xor", v1, v2, ""); }
    public static long JNIIRBuilder_CreateBinOp__SWIG_0(long s, JNIIRBuilder so, int op, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return bin(s, opName(Instruction.BinaryOps.values(), Instruction.BinaryOps::swigValue, op), v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateBinOp__SWIG_1(long s, JNIIRBuilder so, int op, long v1, Value v1o, long v2, Value v2o) { return bin(s, opName(Instruction.BinaryOps.values(), Instruction.BinaryOps::swigValue, op), v1, v2, ""); }
    public static long JNIIRBuilder_CreateNeg__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return bin(s, "sub", cst(v1, 0), v1, name(tw)); }
    public static long JNIIRBuilder_CreateNeg__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return bin(s, "sub", cst(v1, 0), v1, ""); }
    public static long JNIIRBuilder_CreateNSWNeg__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return bin(s, "sub nsw", cst(v1, 0), v1, name(tw)); }
    public static long JNIIRBuilder_CreateNSWNeg__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return bin(s, "sub nsw", cst(v1, 0), v1, ""); }
    public static long JNIIRBuilder_CreateNUWNeg__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return bin(s, "sub nuw", cst(v1, 0), v1, name(tw)); }
    public static long JNIIRBuilder_CreateNUWNeg__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return bin(s, "sub nuw", cst(v1, 0), v1, ""); }
    public static long JNIIRBuilder_CreateFNeg__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return bin(s, "fsub", fcst(v1, -0.0), v1, name(tw)); }
    public static long JNIIRBuilder_CreateFNeg__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return bin(s, "fsub", fcst(v1, -0.0), v1, ""); }
    public static long JNIIRBuilder_CreateNot__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return bin(s, "xor", v1, cst(v1, -1), name(tw)); }
    public static long JNIIRBuilder_CreateNot__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return bin(s, "xor", v1, cst(v1, -1), ""); }
    public static long JNIIRBuilder_CreateAlloca__SWIG_0(long s, JNIIRBuilder so, long t, Type to, long v1, Value v1o, long tw, Twine two) { return alloca(s, t, v1, name(tw)); }
    public static long JNIIRBuilder_CreateAlloca__SWIG_1(long s, JNIIRBuilder so, long t, Type to, long v1, Value v1o) { return alloca(s, t, v1, ""); }
    public static long JNIIRBuilder_CreateAlloca__SWIG_2(long s, JNIIRBuilder so, long t, Type to) { return alloca(s, t, 0L, ""); }
    public static long JNIIRBuilder_CreateLoad__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, String str) { return load(s, v1, false, str); }
    public static long JNIIRBuilder_CreateLoad__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return load(s, v1, false, name(tw)); }
    public static long JNIIRBuilder_CreateLoad__SWIG_2(long s, JNIIRBuilder so, long v1, Value v1o) { return load(s, v1, false, ""); }
    public static long JNIIRBuilder_CreateLoad__SWIG_3(long s, JNIIRBuilder so, long v1, Value v1o, boolean z, long tw, Twine two) { return load(s, v1, z, name(tw)); }
    public static long JNIIRBuilder_CreateLoad__SWIG_4(long s, JNIIRBuilder so, long v1, Value v1o, boolean z) { return load(s, v1, z, ""); }
    public static long JNIIRBuilder_CreateStore__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, boolean z) { return store(s, v1, v2, z); }
    public static long JNIIRBuilder_CreateStore__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return store(s, v1, v2, false); }
    public static long JNIIRBuilder_CreateGEP__SWIG_2(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return gep(s, false, v1, name(tw), v2); }
    public static long JNIIRBuilder_CreateGEP__SWIG_3(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return gep(s, false, v1, "", v2); }
    public static long JNIIRBuilder_CreateInBoundsGEP__SWIG_2(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return gep(s, true, v1, name(tw), v2); }
    public static long JNIIRBuilder_CreateInBoundsGEP__SWIG_3(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return gep(s, true, v1, "", v2); }
    public static long JNIIRBuilder_CreateConstGEP1_32__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long n1, long tw, Twine two) { return gep(s, false, v1, name(tw), ci(s, 32, n1)); }
    public static long JNIIRBuilder_CreateConstGEP1_32__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long n1) { return gep(s, false, v1, "", ci(s, 32, n1)); }
    public static long JNIIRBuilder_CreateConstInBoundsGEP1_32__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long n1, long tw, Twine two) { return gep(s, true, v1, name(tw), ci(s, 32, n1)); }
    public static long JNIIRBuilder_CreateConstInBoundsGEP1_32__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long n1) { return gep(s, true, v1, "", ci(s, 32, n1)); }
    public static long JNIIRBuilder_CreateConstGEP2_32__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long n1, long n2, long tw, Twine two) { return gep(s, false, v1, name(tw), ci(s, 32, n1), ci(s, 32, n2)); }
    public static long JNIIRBuilder_CreateConstGEP2_32__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long n1, long n2) { return gep(s, false, v1, "", ci(s, 32, n1), ci(s, 32, n2)); }
    public static long JNIIRBuilder_CreateConstInBoundsGEP2_32__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long n1, long n2, long tw, Twine two) { return gep(s, true, v1, name(tw), ci(s, 32, n1), ci(s, 32, n2)); }
    public static long JNIIRBuilder_CreateConstInBoundsGEP2_32__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long n1, long n2) { return gep(s, true, v1, "", ci(s, 32, n1), ci(s, 32, n2)); }
    public static long JNIIRBuilder_CreateConstGEP1_64__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, long tw, Twine two) { return gep(s, false, v1, name(tw), ci(s, 64, i1.longValue())); }
    public static long JNIIRBuilder_CreateConstGEP1_64__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1) { return gep(s, false, v1, "", ci(s, 64, i1.longValue())); }
    public static long JNIIRBuilder_CreateConstInBoundsGEP1_64__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, long tw, Twine two) { return gep(s, true, v1, name(tw), ci(s, 64, i1.longValue())); }
    public static long JNIIRBuilder_CreateConstInBoundsGEP1_64__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1) { return gep(s, true, v1, "", ci(s, 64, i1.longValue())); }
    public static long JNIIRBuilder_CreateConstGEP2_64__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, BigInteger i2, long tw, Twine two) { return gep(s, false, v1, name(tw), ci(s, 64, i1.longValue()), ci(s, 64, i2.longValue())); }
    public static long JNIIRBuilder_CreateConstGEP2_64__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, BigInteger i2) { return gep(s, false, v1, "", ci(s, 64, i1.longValue()), ci(s, 64, i2.longValue())); }
    public static long JNIIRBuilder_CreateConstInBoundsGEP2_64__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, BigInteger i2, long tw, Twine two) { return gep(s, true, v1, name(tw), ci(s, 64, i1.longValue()), ci(s, 64, i2.longValue())); }
    public static long JNIIRBuilder_CreateConstInBoundsGEP2_64__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, BigInteger i1, BigInteger i2) { return gep(s, true, v1, "", ci(s, 64, i1.longValue()), ci(s, 64, i2.longValue())); }
    public static long JNIIRBuilder_CreateStructGEP__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long n1, long tw, Twine two) { return gep(s, true, v1, name(tw), ci(s, 32, 0), ci(s, 32, n1)); }
    public static long JNIIRBuilder_CreateStructGEP__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long n1) { return gep(s, true, v1, "", ci(s, 32, 0), ci(s, 32, n1)); }
    public static long JNIIRBuilder_CreateGlobalStringPtr__SWIG_0(long s, JNIIRBuilder so, String str, long tw, Twine two) { return stringPtr(s, str, name(tw)); }
    public static long JNIIRBuilder_CreateGlobalStringPtr__SWIG_1(long s, JNIIRBuilder so, String str) { return stringPtr(s, str, ""); }
    public static long JNIIRBuilder_CreateGlobalStringPtr__SWIG_2(long s, JNIIRBuilder so) { return stringPtr(s, "", ""); }
    public static long JNIIRBuilder_CreateTrunc__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "trunc", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateTrunc__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "trunc", v1, t, ""); }
    public static long JNIIRBuilder_CreateZExt__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "zext", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateZExt__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "zext", v1, t, ""); }
    public static long JNIIRBuilder_CreateSExt__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "sext", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateSExt__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "sext", v1, t, ""); }
    public static long JNIIRBuilder_CreateFPToUI__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "fptoui", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateFPToUI__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "fptoui", v1, t, ""); }
    public static long JNIIRBuilder_CreateFPToSI__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "fptosi", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateFPToSI__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "fptosi", v1, t, ""); }
    public static long JNIIRBuilder_CreateUIToFP__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "uitofp", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateUIToFP__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "uitofp", v1, t, ""); }
    public static long JNIIRBuilder_CreateSIToFP__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "sitofp", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateSIToFP__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "sitofp", v1, t, ""); }
    public static long JNIIRBuilder_CreateFPTrunc__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "fptrunc", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateFPTrunc__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "fptrunc", v1, t, ""); }
    public static long JNIIRBuilder_CreateFPExt__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "fpext", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateFPExt__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "fpext", v1, t, ""); }
    public static long JNIIRBuilder_CreatePtrToInt__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "ptrtoint", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreatePtrToInt__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "ptrtoint", v1, t, ""); }
    public static long JNIIRBuilder_CreateIntToPtr__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "inttoptr", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateIntToPtr__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "inttoptr", v1, t, ""); }
    public static long JNIIRBuilder_CreateBitCast__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, "bitcast", v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateBitCast__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, "bitcast", v1, t, ""); }
    public static long JNIIRBuilder_CreateZExtOrBitCast__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, pick("zext", "zext", v1, t), v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateZExtOrBitCast__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, pick("zext", "zext", v1, t), v1, t, ""); }
    public static long JNIIRBuilder_CreateSExtOrBitCast__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, pick("sext", "sext", v1, t), v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateSExtOrBitCast__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, pick("sext", "sext", v1, t), v1, t, ""); }
    public static long JNIIRBuilder_CreateTruncOrBitCast__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, pick("trunc", "trunc", v1, t), v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateTruncOrBitCast__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, pick("trunc", "trunc", v1, t), v1, t, ""); }
    public static long JNIIRBuilder_CreateCast__SWIG_0(long s, JNIIRBuilder so, int op, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, opName(Instruction.CastOps.values(), Instruction.CastOps::swigValue, op), v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateCast__SWIG_1(long s, JNIIRBuilder so, int op, long v1, Value v1o, long t, Type to) { return cast(s, opName(Instruction.CastOps.values(), Instruction.CastOps::swigValue, op), v1, t, ""); }
    public static long JNIIRBuilder_CreatePointerCast__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, (ty(t).kind.equals("int") ? "ptrtoint" : "bitcast"), v1, t, name(tw)); }
    public static long JNIIRBuilder_CreatePointerCast__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, (ty(t).kind.equals("int") ? "ptrtoint" : "bitcast"), v1, t, ""); }
    public static long JNIIRBuilder_CreateIntCast__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, boolean z, long tw, Twine two) { return cast(s, pick(z ? "sext" : "zext", "trunc", v1, t), v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateIntCast__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, boolean z) { return cast(s, pick(z ? "sext" : "zext", "trunc", v1, t), v1, t, ""); }
    public static long JNIIRBuilder_CreateFPCast__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return cast(s, pick("fpext", "fptrunc", v1, t), v1, t, name(tw)); }
    public static long JNIIRBuilder_CreateFPCast__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return cast(s, pick("fpext", "fptrunc", v1, t), v1, t, ""); }
    public static long JNIIRBuilder_CreateICmpEQ__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp eq", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpEQ__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp eq", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpNE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp ne", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpNE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp ne", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpUGT__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp ugt", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpUGT__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp ugt", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpUGE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp uge", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpUGE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp uge", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpULT__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp ult", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpULT__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp ult", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpULE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp ule", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpULE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp ule", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpSGT__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp sgt", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpSGT__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp sgt", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpSGE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp sge", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpSGE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp sge", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpSLT__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp slt", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpSLT__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp slt", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmpSLE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "icmp sle", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmpSLE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "icmp sle", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpOEQ__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp oeq", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpOEQ__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp oeq", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpOGT__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp ogt", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpOGT__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp ogt", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpOGE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp oge", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpOGE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp oge", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpOLT__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp olt", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpOLT__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp olt", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpOLE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp ole", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpOLE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp ole", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpONE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp one", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpONE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp one", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpORD__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp ord", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpORD__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp ord", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpUNO__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp uno", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpUNO__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp uno", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpUEQ__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp ueq", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpUEQ__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp ueq", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpUGT__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp ugt", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpUGT__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp ugt", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpUGE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp uge", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpUGE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp uge", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpULT__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp ult", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpULT__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp ult", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpULE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp ule", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpULE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp ule", v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmpUNE__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, "fcmp une", v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmpUNE__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return cmp(s, "fcmp une", v1, v2, ""); }
    public static long JNIIRBuilder_CreateICmp__SWIG_0(long s, JNIIRBuilder so, int op, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, opName(CmpInst.Predicate.values(), CmpInst.Predicate::swigValue, op).replace('_', ' '), v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateICmp__SWIG_1(long s, JNIIRBuilder so, int op, long v1, Value v1o, long v2, Value v2o) { return cmp(s, opName(CmpInst.Predicate.values(), CmpInst.Predicate::swigValue, op).replace('_', ' '), v1, v2, ""); }
    public static long JNIIRBuilder_CreateFCmp__SWIG_0(long s, JNIIRBuilder so, int op, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return cmp(s, opName(CmpInst.Predicate.values(), CmpInst.Predicate::swigValue, op).replace('_', ' '), v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreateFCmp__SWIG_1(long s, JNIIRBuilder so, int op, long v1, Value v1o, long v2, Value v2o) { return cmp(s, opName(CmpInst.Predicate.values(), CmpInst.Predicate::swigValue, op).replace('_', ' '), v1, v2, ""); }
    public static long JNIIRBuilder_CreatePHI__SWIG_0(long s, JNIIRBuilder so, long t, Type to, long tw, Twine two) { return other(s, "phi " + ty(t).str, ty(t), name(tw), ""); }
    public static long JNIIRBuilder_CreatePHI__SWIG_1(long s, JNIIRBuilder so, long t, Type to) { return other(s, "phi " + ty(t).str, ty(t), "", ""); }
    public static long JNIIRBuilder_CreateCall__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return call(s, v1, name(tw)); }
    public static long JNIIRBuilder_CreateCall__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return call(s, v1, ""); }
    public static long JNIIRBuilder_CreateCall__SWIG_2(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return call(s, v1, name(tw), v2); }
    public static long JNIIRBuilder_CreateCall__SWIG_3(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return call(s, v1, "", v2); }
    public static long JNIIRBuilder_CreateCall2__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o, long tw, Twine two) { return call(s, v1, name(tw), v2, v3); }
    public static long JNIIRBuilder_CreateCall2__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o) { return call(s, v1, "", v2, v3); }
    public static long JNIIRBuilder_CreateCall3__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o, long v4, Value v4o, long tw, Twine two) { return call(s, v1, name(tw), v2, v3, v4); }
    public static long JNIIRBuilder_CreateCall3__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o, long v4, Value v4o) { return call(s, v1, "", v2, v3, v4); }
    public static long JNIIRBuilder_CreateCall4__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o, long v4, Value v4o, long v5, Value v5o, long tw, Twine two) { return call(s, v1, name(tw), v2, v3, v4, v5); }
    public static long JNIIRBuilder_CreateCall4__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o, long v4, Value v4o, long v5, Value v5o) { return call(s, v1, "", v2, v3, v4, v5); }
    /**
     * Select, and the extract, insert and shuffle operations below, always become instructions;
     * LLVM's IRBuilder folds each of them to a constant when all its operands are constants.
     */
    public static long JNIIRBuilder_CreateSelect__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o, long tw, Twine two) { return other(s, "select", v(v2).type, name(tw), "", v1, v2, v3); }
    public static long JNIIRBuilder_CreateSelect__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o) { return other(s, "select", v(v2).type, "", "", v1, v2, v3); }
    public static long JNIIRBuilder_CreateVAArg__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to, long tw, Twine two) { return other(s, "va_arg", ty(t), name(tw), ", " + ty(t).str, v1); }
    public static long JNIIRBuilder_CreateVAArg__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long t, Type to) { return other(s, "va_arg", ty(t), "", ", " + ty(t).str, v1); }
    public static long JNIIRBuilder_CreateExtractElement__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return other(s, "extractelement", v(v1).type.elem, name(tw), "", v1, v2); }
    public static long JNIIRBuilder_CreateExtractElement__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return other(s, "extractelement", v(v1).type.elem, "", "", v1, v2); }
    public static long JNIIRBuilder_CreateInsertElement__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o, long tw, Twine two) { return other(s, "insertelement", v(v1).type, name(tw), "", v1, v2, v3); }
    public static long JNIIRBuilder_CreateInsertElement__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o) { return other(s, "insertelement", v(v1).type, "", "", v1, v2, v3); }
    public static long JNIIRBuilder_CreateShuffleVector__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o, long tw, Twine two) { return other(s, "shufflevector", seq("vector", v(v1).type.elem, v(v3).type.n), name(tw), "", v1, v2, v3); }
    public static long JNIIRBuilder_CreateShuffleVector__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long v3, Value v3o) { return other(s, "shufflevector", seq("vector", v(v1).type.elem, v(v3).type.n), "", "", v1, v2, v3); }
    public static long JNIIRBuilder_CreateExtractValue__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long n1, long tw, Twine two) { return other(s, "extractvalue", field(v(v1).type, n1), name(tw), ", " + n1, v1); }
    public static long JNIIRBuilder_CreateExtractValue__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long n1) { return other(s, "extractvalue", field(v(v1).type, n1), "", ", " + n1, v1); }
    public static long JNIIRBuilder_CreateInsertValue__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long n1, long tw, Twine two) { return other(s, "insertvalue", v(v1).type, name(tw), ", " + n1, v1, v2); }
    public static long JNIIRBuilder_CreateInsertValue__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long n1) { return other(s, "insertvalue", v(v1).type, "", ", " + n1, v1, v2); }
    public static long JNIIRBuilder_CreateIsNull__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return cmp(s, "icmp eq", v1, nul(v1), name(tw)); }
    public static long JNIIRBuilder_CreateIsNull__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return cmp(s, "icmp eq", v1, nul(v1), ""); }
    public static long JNIIRBuilder_CreateIsNotNull__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long tw, Twine two) { return cmp(s, "icmp ne", v1, nul(v1), name(tw)); }
    public static long JNIIRBuilder_CreateIsNotNull__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o) { return cmp(s, "icmp ne", v1, nul(v1), ""); }
    public static long JNIIRBuilder_CreatePtrDiff__SWIG_0(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o, long tw, Twine two) { return ptrDiff(s, v1, v2, name(tw)); }
    public static long JNIIRBuilder_CreatePtrDiff__SWIG_1(long s, JNIIRBuilder so, long v1, Value v1o, long v2, Value v2o) { return ptrDiff(s, v1, v2, ""); }

    // ---- members the other wrappers call ----

    public static long Module_getGlobalVariable(long m, String name, boolean allowInternal)
    {
        Val g = get(m, Module.class).globals.get(name);
        return g == null || !g.kind.equals("global") || g.internal && !allowInternal ? 0L : g.h;
    }

    public static long GlobalVariable_getInitializer(long g, GlobalVariable o) { Val i = v(g).init; return i == null ? 0L : i.h; }

    public static void GlobalVariable_eraseFromParent(long g, GlobalVariable o)
    {
        Val x = v(g);
        x.mod.globals.remove(x.name);
        drop(g);
    }

    public static long User_getNumOperands(long u, User o) { return v(u).ops.size(); }
    public static long User_getOperand(long u, User o, long i) { return v(u).ops.get((int) i).h; }
    public static String ConstantArray_getAsString(long a, ConstantArray o) { return v(a).str; }
    public static long ConstantStruct_getType(long c, ConstantStruct o) { return v(c).type.h; }
    public static long StructType_getElementType(long t, StructType o, long i) { return ty(t).elems[(int) i].h; }
    public static long SequentialType_getElementType(long t, SequentialType o) { return ty(t).elem.h; }
    public static long DerivedType_dyn_cast(long t, Type o) { return isa(t, "int ptr array vector struct function"); }
    public static long CompositeType_dyn_cast(long t, Type o) { return isa(t, "ptr array vector struct"); }
    public static long SequentialType_dyn_cast(long t, Type o) { return isa(t, "ptr array vector"); }
    public static long PointerType_dyn_cast(long t, Type o) { return isa(t, "ptr"); }
    public static long ConstantStruct_dyn_cast(long v, Value o) { return isa(v, "struct"); }
    public static long ConstantArray_dyn_cast(long v, Value o) { return isa(v, "array"); }
    public static long ConstantExpr_dyn_cast(long v, Value o) { return isa(v, "expr"); }
    public static long GlobalValue_dyn_cast(long v, Value o) { return isa(v, "global function"); }
    public static long GlobalVariable_dyn_cast(long v, Value o) { return isa(v, "global"); }

    // ---- making inputs ----

    public static long new_LLVMContext() { return put(new Ctx()); }
    public static long IntegerType_get(long c, long bits) { return intTy(ctx(c), (int) bits).h; }
    public static long PointerType_getUnqual(long t) { return ptr(ty(t)).h; }
    public static long ArrayType_get(long t, long n) { return seq("array", ty(t), n).h; }
    public static long StructType_get(long c, long... elems) { return type(ctx(c), "struct", 0, 0, null, false, tys(elems)).h; }
    public static long FunctionType_get(long ret, boolean varArg, long... params) { return type(ty(ret).ctx, "function", 0, 0, ty(ret), varArg, tys(params)).h; }
    public static long ConstantInt_get(long t, long x) { return cint(ty(t), x).h; }
    public static long ConstantPointerNull_get(long t) { return val("null", ty(t)).h; }
    public static long ConstantArray_get(long c, String s, boolean addNull) { return array(ctx(c), addNull ? s + "\0" : s).h; }
    public static long ConstantExpr_getGetElementPtr(long c, long... idx) { return expr("getelementptr", vals(cat(c, idx))).h; }

    public static long ConstantStruct_get(long c, long... values)
    {
        Val[] ops = vals(values);
        Val k = val("struct", type(ctx(c), "struct", 0, 0, null, false, Stream.of(ops).map(x -> x.type).toArray(Ty[]::new)));
        k.ops.addAll(Arrays.asList(ops));
        return k.h;
    }

    public static long new_Module() { return put(new Module()); }

    public static long new_GlobalVariable(long m, long t, boolean isConstant, boolean internal, long init, String name)
    {
        return global(get(m, Module.class), ty(t), isConstant, internal, init == 0L ? null : v(init), name);
    }

    public static long Function_Create(long fnTy, String name, long m)
    {
        Module mod = get(m, Module.class);
        Val f = val("function", ptr(ty(fnTy)));
        f.mod = mod;
        f.names = new HashMap<>();
        f.name = unique(mod.globals, name, f);
        return f.h;
    }

    /** A block, in the function when one is given. */
    public static long BasicBlock_Create(long c, String name, long fn)
    {
        Val b = val("block", prim(ctx(c), "label"));
        b.insts = new ArrayList<>();
        b.names = new HashMap<>();
        b.parent = fn == 0L ? null : v(fn);
        b.name = unique((b.parent != null ? b.parent : b).names, name, b);
        return b.h;
    }

    public static long new_Twine(String s) { return put(s); }

    /** IR text: a block with its instructions, an instruction, a global with its initializer, else the typed value. */
    public static String Value_print(long h)
    {
        Val v = v(h);
        if (v.kind.equals("block")) return v.name + ":\n" + v.insts.stream().map(i -> "  " + line(i) + "\n").collect(Collectors.joining());
        if (v.kind.equals("global"))
            return "@" + v.name + " = " + (v.internal ? "internal " : "") + (v.isConst ? "constant " : "global ") + (v.init == null ? v.type.elem.str : typed(v.init));
        return v.kind.equals("inst") ? line(v) : typed(v);
    }
}
