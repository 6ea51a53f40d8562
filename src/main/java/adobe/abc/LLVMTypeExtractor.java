/*
 * Reads a global variable whose initializer is a constant struct made of name/type pairs, and
 * turns each pair into a name mapped to a pointer type and the type it points to. Even-indexed
 * operands lead to a global that holds a name string, and the following element type is expected
 * to be a pointer type. The iterator walks these pairs using a cursor stored on the extractor, so
 * every iterator from one extractor shares it and only one full pass is possible. extractToMap
 * finds the global by namespace, collects the pairs and then erases the global.
 */
package adobe.abc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import llvm.CompositeType;
import llvm.ConstantArray;
import llvm.ConstantExpr;
import llvm.ConstantStruct;
import llvm.DerivedType;
import llvm.GlobalValue;
import llvm.GlobalVariable;
import llvm.PointerType;
import llvm.SequentialType;
import llvm.StructType;

public final
class LLVMTypeExtractor implements
    Iterable<Pair<String, Pair<PointerType, llvm.Type>>> {
    // {{Ljava/lang/String;, {Lllvm/PointerType;, Lllvm/Type;}}+}
    
    private static final String ERROR_SUFFIX = decode("");
    
    private final StructType m_typesStructTy;
    private final ConstantStruct m_typesStructValue;
    private final int m_nTypes;
    private int m_currType;
    
    LLVMTypeExtractor(GlobalVariable global) {
        m_typesStructValue = ConstantStruct.dyn_cast(global.getInitializer());
        m_typesStructTy = m_typesStructValue.getType();
        // Each entry uses two operands, so an odd trailing operand is ignored; for example, 7
        // operands give 3 entries.
        m_nTypes = (int)(m_typesStructValue.getNumOperands() / 2);
        m_currType = 0;
    }
    
    // Restores a string that is stored in scrambled form.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        // Each character is XORed with a key chosen by its position modulo 7, and the result is
        // interned.
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 7) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 42;
                    break;
                case 4:
                    key = 4;
                    break;
                case 5:
                    key = 126;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (43 ^ key));
        }
        return new String(chars).intern();
    }
    
    public Iterator<Pair<String, Pair<PointerType, llvm.Type>>> iterator() {
        return new Iterator<Pair<String, Pair<PointerType, llvm.Type>>>() {
            
            // The check reads the extractor's shared cursor, so a second iterator starts where the
            // first one stopped.
            public boolean hasNext() { return m_currType < m_nTypes; }
            public Pair<String, Pair<PointerType, llvm.Type>> next() {
                if(!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Entry k reads operand 2k for its name and element type 2k+1 for its type; for
                // entry 2 these are operand 4 and element type 5.
                int i = m_currType * 2;
                m_currType++;
                
                
                // Unwraps the constant expression's first operand to the global that holds the
                // name, then takes that global's constant array initializer.
                ConstantArray nameArrayConstant = ConstantArray.dyn_cast
                    (GlobalVariable.dyn_cast
                     (GlobalValue.dyn_cast
                      (ConstantExpr.dyn_cast
                       (m_typesStructValue.getOperand(i))
                       .getOperand(0)))
                     .getInitializer());

                String fName = String.valueOf(nameArrayConstant.getAsString());
                
                PointerType fType = PointerType.dyn_cast
                    (SequentialType.dyn_cast
                     (CompositeType.dyn_cast
                      (DerivedType.dyn_cast
                       (m_typesStructTy.getElementType(i+1)))));

                // A null pointer type stops extraction with an Error whose message starts with the
                // entry's name.
                if(fType == null) {
                    throw new Error(fName+ERROR_SUFFIX);
                }
                llvm.Type pointedType = fType.getElementType();

                return new Pair<String, Pair<PointerType, llvm.Type>>
                    (fName, new Pair<PointerType, llvm.Type>
                     (fType, pointedType));
            }
            
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
    
    public static Map<String, Pair<PointerType, llvm.Type>>
        extractToMap(LLVMEmitter.Module module, String namespaceStr) {
        Map<String, Pair<PointerType, llvm.Type>> typeMap
            = new HashMap<String, Pair<PointerType, llvm.Type>>();

        GlobalVariable internedTypesGlobal =
                       module.getGlobal(namespaceStr, true);
        // Returns null rather than an empty map, so callers can tell that the global was absent.
        if(internedTypesGlobal == null) {
            return null;
        }
        LLVMTypeExtractor typeExtractor =
            new LLVMTypeExtractor(internedTypesGlobal);
        for(Pair<String, Pair<PointerType, llvm.Type>> entry:typeExtractor) {
            // If a name appears more than once, the later entry replaces the earlier one.
            typeMap.put(entry.fst, entry.snd);
        }
        // The global is erased only after every entry has been read from its initializer.
        internedTypesGlobal.eraseFromParent();
        return typeMap;
    }
}
