/*
 * Maps the hprof file, parses it with HAHA and walks every instance of the watch-reference class,
 * keeping those whose key field holds one of the requested keys and whose referent field still
 * points at a heap instance. Each kept referent goes through describe, which follows
 * getNextInstanceToGcRoot back to a root and joins the class names with arrows. Only reachable
 * referents become LeakPath entries. Keys are decoded from the reference's String field, from
 * either char[] or byte[] storage. Parsing must come before computeDominators, and
 * computeDominators before describe.
 */
package com.ximalaya.ting.android.mm.internal.analyzer;

import com.squareup.haha.perflib.ArrayInstance;
import com.squareup.haha.perflib.ClassInstance;
import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.HprofParser;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.Snapshot;
import com.squareup.haha.perflib.Type;
import com.squareup.haha.perflib.io.MemoryMappedFileBuffer;
import com.ximalaya.ting.android.mm.leak.LeakPath;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * HprofAnalyzer on the HAHA heap parser: for each watch reference whose key is listed and whose
 * referent is still in the heap, reports the referent's class, its shortest reference chain from a
 * GC root and its retained size.
 */
public class HeapAnalyzer implements HprofAnalyzer {

    /** Longest chain printed; longer chains are cut. */
    private static final int MAX_PATH_LENGTH = 100;

    @Override
    public ArrayList<LeakPath> analyze(File heapDumpFile, List<String> keys, String refClassName) throws Exception {
        ArrayList<LeakPath> leaks = new ArrayList<>();
        // The mapped buffer is released in the finally block, so the early return when the class
        // is missing releases it too.
        MemoryMappedFileBuffer buffer = new MemoryMappedFileBuffer(heapDumpFile);
        try {
            Snapshot snapshot = new HprofParser(buffer).parse();
            ClassObj refClass = snapshot.findClass(refClassName);
            // A dump without the watch-reference class has nothing to match, so an empty list
            // comes back before the costly dominator pass.
            if (refClass == null) {
                return leaks;
            }
            // Fills in the GC-root distances and retained sizes that describe reads; without it no
            // referent would have a path or size.
            snapshot.computeDominators();
            // A set makes each key lookup constant time, and duplicate keys collapse into one.
            Set<String> wanted = new HashSet<>(keys);
            for (Instance instance : refClass.getInstancesList()) {
                if (!(instance instanceof ClassInstance)) {
                    continue;
                }
                List<ClassInstance.FieldValue> values = ((ClassInstance) instance).getValues();
                // The key is null when the field is missing or is not a readable String, and such
                // references are skipped.
                String key = asString(fieldValue(values, "key"));
                if (key == null || !wanted.contains(key)) {
                    continue;
                }
                Object referent = fieldValue(values, "referent");
                if (!(referent instanceof Instance)) {
                    continue; // collected meanwhile
                }
                AnalysisResult result = describe((Instance) referent);
                if (result.leakFound) {
                    leaks.add(new LeakPath(result.className, String.valueOf(result.leakTrace), result.retainedSize));
                }
            }
            return leaks;
        } finally {
            buffer.dispose();
        }
    }

    /** Class, GC-root chain and retained size of a leaked instance; no leak if it is unreachable. */
    static AnalysisResult describe(Instance leaked) {
        // Integer.MAX_VALUE is the distance of an instance that no root reaches; such an object
        // can still be collected, so it counts as no leak.
        if (leaked.getDistanceToGcRoot() == Integer.MAX_VALUE) {
            return AnalysisResult.noLeak();
        }
        String className = leaked.getClassObj() != null ? leaked.getClassObj().getClassName() : "unknown";
        List<String> chain = new ArrayList<>();
        Instance current = leaked;
        int steps = 0;
        // Prepending keeps the root first and the leaked object last, and steps++ <
        // MAX_PATH_LENGTH caps the chain at 100 names; a root R holding H holding the leak L gives
        // "R -> H -> L".
        while (current != null && steps++ < MAX_PATH_LENGTH) {
            chain.add(0, current.getClassObj() != null ? current.getClassObj().getClassName() : current.toString());
            Instance next = current.getNextInstanceToGcRoot();
            // A self-reference ends the walk so it cannot loop on the same instance.
            if (next == current) {
                break;
            }
            current = next;
        }
        StringBuilder trace = new StringBuilder();
        for (int i = 0; i < chain.size(); i++) {
            if (i > 0) {
                trace.append(" -> ");
            }
            trace.append(chain.get(i));
        }
        return new AnalysisResult(true, className, trace.toString(), leaked.getTotalRetainedSize());
    }

    /**
     * The first field with the name wins; a missing field and a null-valued field both give null.
     */
    private static Object fieldValue(List<ClassInstance.FieldValue> values, String name) {
        for (ClassInstance.FieldValue value : values) {
            if (name.equals(value.getField().getName())) {
                return value.getValue();
            }
        }
        return null;
    }

    /** Text of a java.lang.String instance (char[] or compressed byte[] storage), else null. */
    private static String asString(Object object) {
        if (!(object instanceof ClassInstance)) {
            return null;
        }
        List<ClassInstance.FieldValue> values = ((ClassInstance) object).getValues();
        // Strings with count and offset fields can share a larger array; without them the whole
        // array is the text, starting at 0. For example, count 3 and offset 2 over a 10-element
        // array read elements 2, 3 and 4.
        Object countValue = fieldValue(values, "count");
        Object array = fieldValue(values, "value");
        if (!(array instanceof ArrayInstance)) {
            return null;
        }
        ArrayInstance arrayInstance = (ArrayInstance) array;
        int length = countValue instanceof Integer ? (Integer) countValue : arrayInstance.getValues().length;
        Object offsetValue = fieldValue(values, "offset");
        int offset = offsetValue instanceof Integer ? (Integer) offsetValue : 0;
        if (arrayInstance.getArrayType() == Type.CHAR) {
            return new String(arrayInstance.asCharArray(offset, length));
        }
        if (arrayInstance.getArrayType() == Type.BYTE) {
            Object[] raw = arrayInstance.getValues();
            // The length is capped at the array size.
            byte[] bytes = new byte[Math.min(length, raw.length)];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (Byte) raw[offset + i];
            }
            // Byte storage is decoded as UTF-8.
            return new String(bytes, Charset.forName("UTF-8"));
        }
        return null;
    }
}
