package adobe.abc;

import llvm.GlobalVariable;
import llvm.llvmJNI;

/**
 * Emits LLVM IR. Only the module that LLVMTypeExtractor reads from is here.
 */
public class LLVMEmitter {

    /**
     * A native LLVM module being emitted into, held by its address.
     */
    public static class Module {
        private final long m_module;

        Module(long module) {
            m_module = module;
        }

        /**
         * The global variable of that name, or null when there is none; a global with internal
         * linkage is found only when allowInternal is set.
         */
        public GlobalVariable getGlobal(String name, boolean allowInternal) {
            long cPtr = llvmJNI.Module_getGlobalVariable(m_module, name, allowInternal);
            return cPtr == 0L ? null : new GlobalVariable(cPtr, false);
        }
    }
}
