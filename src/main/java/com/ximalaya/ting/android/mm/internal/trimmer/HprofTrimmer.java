/*
 * Writes a smaller gzip-compressed copy of an HPROF heap dump that keeps the record layout but
 * drops most primitive data. startTrim streams records in order: string and load-class records
 * fill name tables, class dumps are copied listing only kept instance fields, and roots and object
 * arrays are copied unchanged. Instance and primitive array sub-records are only indexed by their
 * offset in the memory-mapped input. At the heap-dump-end record, instances are written back with
 * reference fields only. REF_CLASS_NAME instances are kept whole, as are strings named by their
 * key field or a thread's name field, together with the arrays in their value field; other strings
 * are dropped.
 */
package com.ximalaya.ting.android.mm.internal.trimmer;

import com.squareup.haha.perflib.Type;
import android.util.LongSparseArray;

import com.squareup.haha.perflib.io.MemoryMappedFileBuffer;
import com.ximalaya.ting.android.mm.watcher.LeakWatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class HprofTrimmer {
    // String: A UTF8-encoded name
    private static final int STRING_IN_UTF8 = 0x01;
    // Load Class record
    private static final int LOAD_CLASS = 0x02;
    private static final int HEAP_DUMP = 0x0c;
    private static final int HEAP_DUMP_SEGMENT = 0x1c;
    private static final int HEAP_DUMP_END = 0x2c;

    /**
     * Root sub-record tags; getSubTagLength gives the byte size of each body, which is copied
     * unchanged.
     */
    private static final int ROOT_UNKNOWN = 0xff;
    private static final int ROOT_JNI_GLOBAL = 0x01;
    private static final int ROOT_JNI_LOCAL = 0x02;
    private static final int ROOT_JAVA_FRAME = 0x03;
    private static final int ROOT_NATIVE_STACK = 0x04;
    private static final int ROOT_STICKY_CLASS = 0x05;
    private static final int ROOT_THREAD_BLOCK = 0x06;
    private static final int ROOT_MONITOR_USED = 0x07;
    private static final int ROOT_THREAD_OBJECT = 0x08;
    private static final int ROOT_INTERNED_STRING = 0x89;
    private static final int ROOT_FINALIZING = 0x8a;
    private static final int ROOT_DEBUGGER = 0x8b;
    private static final int ROOT_REFERENCE_CLEANUP = 0x8c;
    private static final int ROOT_VM_INTERNAL = 0x8d;
    private static final int ROOT_JNI_MONITOR = 0x8e;
    private static final int ROOT_UNREACHABLE = 0x90;
    private static final int ROOT_HEAP_DUMP_INFO = 0xfe;

    //  HEAP DUMP Sub-Records
    private static final int ROOT_CLASS_DUMP = 0x20;
    private static final int ROOT_INSTANCE_DUMP = 0x21;
    private static final int ROOT_OBJECT_ARRAY_DUMP = 0x22;
    private static final int ROOT_PRIMITIVE_ARRAY_DUMP = 0x23;
    private static final int ROOT_PRIMITIVE_ARRAY_NODATA = 0xc3;

    /**
     * A String is kept only when its id is read from a java.lang.Thread name field or from the key
     * field of the REF_CLASS_NAME class; every other String instance is dropped.
     */
    private final static String JAVA_LANG_THREAD = "java.lang.Thread";
    private final static String THREAD_NAME_FIELD = "name";
    private final static String REF_CLASS_NAME = LeakWatcher.REF_CLASS_NAME;
    private final static String FIELD_REF_KEY = "key";

    /**
     * Byte width of every object id, taken from the file header; all id reads, writes and object
     * field sizes depend on it.
     */
    private int mIdSize;
    private MemoryMappedFileBuffer mInput;
    /**
     * Gzip sink for the trimmed file; the header goes here directly, while each record body is
     * first built in a cache buffer so its trimmed length can be written ahead of it.
     */
    private BufferedSink mOutput;
    private String mFilePath;
    /**
     * String id to text, from UTF8 string records; needed to resolve class and field names.
     */
    private LongSparseArray<String> mStrings = new LongSparseArray<>();
    /**
     * Class object id to name, from load-class records; a class dump gets its name only if the
     * matching load-class record came earlier.
     */
    private LongSparseArray<String> mClassNames = new LongSparseArray<>();
    /**
     * Class object id to its parsed class dump, used to walk instance field bytes from subclass up
     * through each superclass.
     */
    private LongSparseArray<ClassObject> mClassMap = new LongSparseArray<>();
    /**
     * Every instance dump seen, in input order; field bytes stay in the mapped input and are read
     * back by offset.
     */
    private List<InstanceDump> mAllInstanceDump = new ArrayList<>();
    /**
     * Array ids taken from the value field of kept strings; filled by writeInstanceDump, so only
     * complete once writeAllInstanceDump has run.
     */
    private List<Long> refStringObjectList = new ArrayList<>();
    /**
     * Every primitive array by id; only those listed in refStringObjectList are written out.
     */
    private LongSparseArray<PrimitiveArrayDump> mPrimitiveArrayDumpMap = new LongSparseArray<>();
    private int[] mTypeSizes;

    public HprofTrimmer(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Returns the path of the trimmed gzip file, or an empty string when the input file does not
     * exist.
     */
    public String startTrim() throws IOException {
        File file = new File(mFilePath);
        if (!file.exists()) {
            return "";
        }

        mInput = new MemoryMappedFileBuffer(file);
        // Output sits in the same directory, e.g. heap.hprof becomes heap.hprof-trimmed.gz.
        File stripFile = new File(file.getParentFile(), file.getName() + "-trimmed.gz");
        try {
            mOutput = Okio.buffer(new GzipSink(Okio.sink(stripFile)));
            // read the hprof file header
            readNullTerminatedString(); // HPROF 文件标准头
            mIdSize = mInput.readInt(); // id size
            // Must run before any record is parsed, since getTypeSize sizes object fields by this
            // id width.
            setIdSize(mIdSize);

            // The version string was already echoed by readNullTerminatedString, so with the id
            // size and the copied 8 timestamp bytes the output header matches the input.
            mOutput.writeInt(mIdSize);
            copyTo(8, null); // timestamps

            Buffer cacheBuffer = new Buffer();
            while (mInput.hasRemaining()) {
                // Tag and timestamp are read without echoing, because a record is only written
                // once its trimmed body size is known.
                int type = readUnsignedByte(false, null);
                int timestamp = mInput.readInt();
                // Deferred instances and string arrays are emitted as extra heap-dump records just
                // before the end record, which is written with length 0.
                if (type == HEAP_DUMP_END) {
                    writeAllInstanceDump(mOutput);
                    writeAllPrimitiveArrayDump(mOutput);
                    mOutput.writeByte(type);
                    mOutput.writeInt(timestamp);
                    mOutput.writeInt(0);
                    // Writing the deferred data moved the shared input position, so reading cannot
                    // continue in record order after this point.
                    break;
                } else {
                    long length = readUnsignedInt(false, null);
                    cacheBuffer.clear();
                    readARecord(type, length, cacheBuffer);
                    // The length header is recomputed from the trimmed body; a heap-dump segment
                    // holding only instance and primitive array sub-records leaves an empty buffer
                    // and is not written at all.
                    int recordSize = (int) cacheBuffer.size();
                    if (recordSize != 0) {
                        mOutput.writeByte(type);
                        mOutput.writeInt(timestamp);
                        mOutput.writeInt(recordSize);
                        mOutput.write(cacheBuffer, recordSize);
                    }
                }
            }

            mOutput.flush();
            mOutput.close();
            return stripFile.getAbsolutePath();
        } finally {
            mInput.dispose();
            if (mOutput != null) {
                mOutput.close();
            }
        }
    }

    /**
     * Collects string ids held in the key field of REF_CLASS_NAME instances and the name field of
     * java.lang.Thread instances. Instance bytes hold the class's own fields first and then each
     * superclass's, so the walk follows superClassId until the id is not in mClassMap, skipping
     * every other field by its type size.
     */
    private Set<Long> findAllKeptString() throws IOException {
        if (mAllInstanceDump == null) {
            return null;
        }
        Set<Long> keepSet = new HashSet<>();
        ClassObject classObject;
        for (InstanceDump instanceDump : mAllInstanceDump) {
            // Repositions the shared input, so this only runs after all records have been
            // streamed.
            mInput.setPosition(instanceDump.valueOffset);
            classObject = mClassMap.get(instanceDump.classObjectId);
            if (REF_CLASS_NAME.equals(classObject.className)) {
                while (classObject != null) {
                    for (FieldObject fieldObject :
                            classObject.instanceField) {
                        if (fieldObject.type == Type.OBJECT && FIELD_REF_KEY.equals(fieldObject.name)) {
                            keepSet.add(readId());
                        } else {
                            ignoreInput(getTypeSize(fieldObject.type));
                        }
                    }
                    classObject = mClassMap.get(classObject.superClassId);
                }
            } else if (JAVA_LANG_THREAD.equals(classObject.className)) {
                while (classObject != null) {
                    for (FieldObject fieldObject :
                            classObject.instanceField) {
                        if (fieldObject.type == Type.OBJECT && THREAD_NAME_FIELD.equals(fieldObject.name)) {
                            keepSet.add(readId());
                        } else {
                            ignoreInput(getTypeSize(fieldObject.type));
                        }
                    }
                    classObject = mClassMap.get(classObject.superClassId);
                }
            }
        }
        return keepSet;
    }

    /**
     * Writes one instance sub-record body into outBuffer, rereading field bytes from the saved
     * offset. What it writes must match the field list loadClassDump wrote for the class: every
     * field for REF_CLASS_NAME and kept strings, reference fields only for the rest.
     */
    private void writeInstanceDump(Buffer outBuffer, InstanceDump instanceDump, Set<Long> keptString) throws IOException {
        writeId(instanceDump.objectId, outBuffer);
        outBuffer.writeInt(instanceDump.stackTraceSerialNumber);
        writeId(instanceDump.classObjectId, outBuffer);
        mInput.setPosition(instanceDump.valueOffset);
        ClassObject classObject = mClassMap.get(instanceDump.classObjectId);
        if (REF_CLASS_NAME.equals(classObject.className)) {
            // All field bytes are copied verbatim, since loadClassDump listed every field of this
            // class.
            outBuffer.writeInt(instanceDump.followsBytes);
            byte[] bytes = new byte[instanceDump.followsBytes];
            mInput.read(bytes);
            outBuffer.write(bytes, 0, instanceDump.followsBytes);
        } else if ("java.lang.String".equals(classObject.className) && keptString != null && keptString.contains(instanceDump.objectId)) {
            outBuffer.writeInt(instanceDump.followsBytes);
            while (classObject != null) {
                for (FieldObject fieldObject :
                        classObject.instanceField) {
                    if (fieldObject.type == Type.OBJECT) {
                        long value = readId(outBuffer);
                        if ("value".equals(fieldObject.name)) {
                            refStringObjectList.add(value);
                        }
                    } else {
                        int size = getTypeSize(fieldObject.type);
                        copyTo(size, outBuffer);
                    }
                }
                classObject = mClassMap.get(classObject.superClassId);
            }
        } else {
            // Other instances keep only reference fields and skip primitives; the written length
            // counts only kept bytes. Example with 4-byte ids and fields int, Object, long: 16
            // input bytes become 4.
            final Buffer tempBuffer = new Buffer();
            while (classObject != null) {
                for (FieldObject fieldObject :
                        classObject.instanceField) {
                    if (fieldObject.type == Type.OBJECT) {
                        copyTo(mIdSize, tempBuffer);
                    } else {
                        int size = getTypeSize(fieldObject.type);
                        ignoreInput(size);
                    }
                }
                classObject = mClassMap.get(classObject.superClassId);
            }
            int bytesLength = (int) tempBuffer.size();
            outBuffer.writeInt(bytesLength);
            outBuffer.writeAll(tempBuffer);
        }
    }

    /**
     * Emits every deferred instance as one heap-dump record with timestamp 0, buffering the body
     * so its length can precede it. The kept-string set is gathered before the loop because
     * findAllKeptString and writeInstanceDump both move the input position.
     */
    private void writeAllInstanceDump(BufferedSink sink) throws IOException {
        sink.writeByte(HEAP_DUMP);
        sink.writeInt(0);
        Buffer instancesWriteBuffer = new Buffer();
        Set<Long> keptString = findAllKeptString();
        for (InstanceDump instanceDump :
                mAllInstanceDump) {
            // Strings outside the kept set are left out entirely, tag included.
            if ("java.lang.String".equals(mClassMap.get(instanceDump.classObjectId).className)) {
                if (keptString == null || !keptString.contains(instanceDump.objectId)) {
                    continue;
                }
            }
            instancesWriteBuffer.writeByte(ROOT_INSTANCE_DUMP);
            writeInstanceDump(instancesWriteBuffer, instanceDump, keptString);
        }
        int needWriteBytes = (int) instancesWriteBuffer.size();
        System.out.println("Write all instance dump, bytes : " + needWriteBytes);
        sink.writeInt(needWriteBytes);
        sink.writeAll(instancesWriteBuffer);
    }

    /**
     * Writes the arrays referenced by kept strings as a second heap-dump record, or nothing when
     * the list is empty. Must follow writeAllInstanceDump, which fills refStringObjectList.
     */
    private void writeAllPrimitiveArrayDump(BufferedSink sink) throws IOException {
        if (refStringObjectList.isEmpty()) {
            return;
        }
        sink.writeByte(HEAP_DUMP);
        sink.writeInt(0);
        Buffer instancesWriteBuffer = new Buffer();
        PrimitiveArrayDump primitiveArrayDump;
        for (long valueId : refStringObjectList) {
            primitiveArrayDump = mPrimitiveArrayDumpMap.get(valueId);
            // Ids with no recorded primitive array are skipped.
            if (primitiveArrayDump != null) {
                instancesWriteBuffer.writeByte(ROOT_PRIMITIVE_ARRAY_DUMP);
                writeId(primitiveArrayDump.arrayObjectId, instancesWriteBuffer);
                instancesWriteBuffer.writeInt(primitiveArrayDump.stackTraceSerialNumber);
                instancesWriteBuffer.writeInt(primitiveArrayDump.elementCount);
                instancesWriteBuffer.writeByte(primitiveArrayDump.elementType);
                mInput.setPosition(primitiveArrayDump.valueOffset);
                int size = getTypeSize(Type.getType(primitiveArrayDump.elementType));
                // Element bytes are count times type size, e.g. 5 chars of 2 bytes each read 10
                // bytes.
                byte[] bytes = new byte[primitiveArrayDump.elementCount * size];
                mInput.read(bytes);
                instancesWriteBuffer.write(bytes);
            }
        }
        int needWriteBytes = (int) instancesWriteBuffer.size();
        sink.writeInt(needWriteBytes);
        sink.writeAll(instancesWriteBuffer);
    }

    /**
     * Parses one top-level record body; whatever is written to tempBuffer becomes the trimmed
     * record, and anything not written is dropped.
     */
    private void readARecord(int type, long length, Buffer tempBuffer) throws IOException {
        switch (type) {
            case STRING_IN_UTF8:
                // The record length includes the string id, so the text is length minus id size,
                // e.g. 10 - 4 = 6 bytes with 4-byte ids.
                loadString((int) (length - mIdSize), tempBuffer);
                break;
            case LOAD_CLASS:
                loadClass(tempBuffer);
                break;
            case HEAP_DUMP:
            case HEAP_DUMP_SEGMENT:
                loadHeapDump(length, tempBuffer);
                break;
            default:
                // copy buffer for those don't want, fastest way.
                copyTo(length, tempBuffer);
                break;
        }
    }

    /**
     * Copies the id and text unchanged and remembers the text under its id, so later class and
     * field names can be resolved.
     */
    private void loadString(int length, Buffer tempBuffer) throws IOException {
        // read id string
        long id = readId(tempBuffer);

        // read str
        byte[] bytes = new byte[length];
        mInput.read(bytes);
        tempBuffer.write(bytes, 0, length);
        String className = new String(bytes, "UTF-8");

        mStrings.put(id, className);
    }

    // u4 + id + u4 + id
    // 类的序列号 + 类对象对应的堆ID + stack trace serial number + index in name string table
    private void loadClass(Buffer tempBuffer) throws IOException {
        copyTo(4, tempBuffer);
        long id = readId(tempBuffer);
        copyTo(4, tempBuffer);
        // Only the class object id and name string id are used; the name is null unless the string
        // record came first.
        long stringId = readId(tempBuffer);
        String className = mStrings.get(stringId);

        System.out.println("load class " + className);
        mClassNames.put(id, className);
    }

    //Read HPROF_HEAP_DUMP and HPROF_HEAP_DUMP_SEGMENT records
    private void loadHeapDump(long length, Buffer tempBuffer) throws IOException {
        // length counts input bytes left in the record; each branch subtracts what it consumed,
        // whether or not it wrote anything. Tags are read without echoing, so deferred instance
        // and primitive array sub-records leave no trace in the buffer.
        while (length > 0) {
            // Read the heap dump sub-records
            int subTag = readUnsignedByte(false, tempBuffer);
            length -= 1;
            switch (subTag) {
                case ROOT_CLASS_DUMP:
                    tempBuffer.writeByte(subTag);
                    length -= loadClassDump(tempBuffer);
                    break;
                case ROOT_INSTANCE_DUMP:
                    length -= loadInstanceDump();
                    break;
                case ROOT_PRIMITIVE_ARRAY_DUMP:
                    length -= loadPrimitiveArrayDump();
                    break;
                case ROOT_OBJECT_ARRAY_DUMP: {
                    tempBuffer.writeByte(subTag);
                    length -= loadObjectArrayDump(tempBuffer);
                }
                break;
                default:
                    tempBuffer.writeByte(subTag);
                    length -= copyTo(getSubTagLength(subTag), tempBuffer);
            }
        }
    }

    /**
     * Body size of a root sub-record, e.g. with 4-byte ids ROOT_JNI_LOCAL is 8 + 4 = 12 bytes. Any
     * other tag throws IOException, which aborts the trim.
     */
    private long getSubTagLength(int subTag) throws IOException {
        switch (subTag) {
            case ROOT_JNI_GLOBAL:
                return 2 * mIdSize;
            case ROOT_JNI_LOCAL:
            case ROOT_JAVA_FRAME:
                return 8 + mIdSize;
            case ROOT_NATIVE_STACK:
                // Skip ID + thread serial number (4 bytes)
                return mIdSize + 4;
            case ROOT_STICKY_CLASS:
            case ROOT_MONITOR_USED:
            case ROOT_INTERNED_STRING:
            case ROOT_FINALIZING:
            case ROOT_DEBUGGER:
            case ROOT_REFERENCE_CLEANUP:
            case ROOT_VM_INTERNAL:
            case ROOT_UNREACHABLE:
                return mIdSize;
            case ROOT_JNI_MONITOR:
                return 8 + mIdSize;
            case ROOT_THREAD_OBJECT:
                return mIdSize + 8;
            case ROOT_THREAD_BLOCK:
                return mIdSize + 4;
            case ROOT_HEAP_DUMP_INFO:
                return 4 + mIdSize;
            case ROOT_UNKNOWN:
                return mIdSize;
            default:
                throw new IOException("Got a un-known tag : " + subTag);
        }
    }

    /**
     * 读取一个类对象dump数据，并返回改数据包占用内存长度
     *
     * @return Class Dump 占用内存长度
     * @throws IOException 读取数据错误
     */
    private int loadClassDump(Buffer tempBuffer) throws IOException {
        // Counts input bytes consumed, which can exceed what is written because instance-field
        // entries are filtered.
        int totalBytesRead = 0;
        ClassObject classObject = new ClassObject();
        // 读取类ID
        long classObjectId = readId(tempBuffer);
        totalBytesRead += mIdSize;
        // 读取 stack trace serial number
        copyTo(4, tempBuffer);
        totalBytesRead += 4;
        // 读取父类
        long superClassObjectId = readId(tempBuffer);
        totalBytesRead += mIdSize;
        classObject.superClassId = superClassObjectId;

        // class loader id
        // Signers ID
        // Protection domain ID
        // Reserved
        // Reserved
        // Instance size
        copyTo(mIdSize * 5 + 4, tempBuffer);
        totalBytesRead += mIdSize * 5 + 4;

        // Read constant pool
        int numRecords = readUnsignedShort(true, tempBuffer);
        totalBytesRead += 2;

        for (int i = 0; i < numRecords; i++) {
            // index into string constant pool.
            readUnsignedShort(true, tempBuffer);
            totalBytesRead += 2;

            byte type = mInput.readByte();
            tempBuffer.writeByte(type);
            totalBytesRead += 1;
            int typeSize = getTypeSize(Type.getType(type));
            // Copy the value following the type byte
            copyTo(typeSize, tempBuffer);
            totalBytesRead += typeSize;
        }

        // Read static fields
        int numStaticFields = readUnsignedShort(true, tempBuffer);
        totalBytesRead += 2;
        for (int i = 0; i < numStaticFields; i++) {
            readId(tempBuffer);
            totalBytesRead += mIdSize;
            byte type = mInput.readByte();
            tempBuffer.writeByte(type);
            totalBytesRead += 1;
            int typeSize = getTypeSize(Type.getType(type));
            // Copy the value following the type byte
            copyTo(typeSize, tempBuffer);
            totalBytesRead += typeSize;
        }

        // Read instance fields
        int rootInstanceFields = readUnsignedShort(false, tempBuffer);
        totalBytesRead += 2;

        classObject.className = mClassNames.get(classObjectId);

        int refFieldsCount = 0;
        // Kept entries are buffered so the reduced count can be written ahead of them.
        Buffer tempBuffer1 = new Buffer();
        // Every field goes into classObject, dropped ones too, since the input's instance bytes
        // still hold them all and are walked by size.
        for (int i = 0; i < rootInstanceFields; i++) {
            long fieldNameId = readId();
            totalBytesRead += mIdSize;
            int type = readUnsignedByte(false, null);
            totalBytesRead += 1;
            String fieldName = mStrings.get(fieldNameId);
            classObject.instanceField.add(new FieldObject(fieldName, Type.getType(type)));
            // Reference fields are always kept, and every field is kept for REF_CLASS_NAME and
            // java.lang.String. Example: fields int a, Object b, long c give a written count of 1
            // listing only b.
            if (Type.getType(type) == Type.OBJECT || REF_CLASS_NAME.equals(classObject.className) || "java.lang.String".equals(classObject.className)) {
                refFieldsCount++;
                writeId(fieldNameId, tempBuffer1);
                tempBuffer1.writeByte(type);
            }
        }
        tempBuffer.writeShort(refFieldsCount);
        tempBuffer.writeAll(tempBuffer1);
        mClassMap.put(classObjectId, classObject);
        return totalBytesRead;
    }

    // id + u4 + id + u4 + values
    // 类的对象ID + stack trace serial number + 类的ID + followBytes 数组的长度 + 对象
    private int loadInstanceDump() throws IOException {
        // Stores the header and the offset of the field bytes, then skips them; nothing is written
        // here. Returns bytes consumed, e.g. 4 + 4 + 4 + 4 + 12 = 28 with 4-byte ids and 12 field
        // bytes.
        InstanceDump instanceDump = new InstanceDump();
        instanceDump.objectId = readId();
        instanceDump.stackTraceSerialNumber = mInput.readInt();
        instanceDump.classObjectId = readId();
        instanceDump.followsBytes = mInput.readInt();
        instanceDump.valueOffset = mInput.position();
        ignoreInput(instanceDump.followsBytes);
        mAllInstanceDump.add(instanceDump);
        return mIdSize + 4 + mIdSize + 4 + instanceDump.followsBytes;
    }

    // id + u4 + u4 + id + id * length
    // id数组对象ID + stack trace serial number + 数组长度 + 数组对象类型ID + 数据
    private int loadObjectArrayDump(Buffer tempBuffer) throws IOException {
        // Copied unchanged; the element count is also read as a value to size the element ids.
        // Example: 3 elements with 4-byte ids copy 12 bytes and return 4 + 4 + 4 + 4 + 12 = 28.
        copyTo(mIdSize + 4, tempBuffer);
        int length = mInput.readInt();
        tempBuffer.writeInt(length);
        copyTo(mIdSize, tempBuffer);
        int readBytes = length * mIdSize;
        copyTo(readBytes, tempBuffer);
        return mIdSize + 4 + 4 + mIdSize + readBytes;
    }

    // id + u4 + u4 + u1 value
    // id数组对象ID + stack trace serial number + 数组长度 + 数组类型 ID + 数据
    private int loadPrimitiveArrayDump() throws IOException {
        // Indexes the array by id with the offset of its elements and skips them; it is written
        // later only if a kept string references it.
        PrimitiveArrayDump primitiveArrayDump = new PrimitiveArrayDump();
        primitiveArrayDump.arrayObjectId = readId();
        primitiveArrayDump.stackTraceSerialNumber = mInput.readInt();
        primitiveArrayDump.elementCount = mInput.readInt();
        primitiveArrayDump.elementType = readUnsignedByte(false, null);
        primitiveArrayDump.valueOffset = mInput.position();
        mPrimitiveArrayDumpMap.put(primitiveArrayDump.arrayObjectId, primitiveArrayDump);
        int readBytes = getTypeSize(Type.getType(primitiveArrayDump.elementType)) * primitiveArrayDump.elementCount;
        ignoreInput(readBytes);
        return mIdSize + 4 + 4 + 1 + readBytes;
    }

    private void ignoreInput(long num) throws IOException {
        mInput.setPosition(mInput.position() + num);
    }

    /**
     * Reads one id of mIdSize bytes, echoing it to tempBuffer or, when that is null, to the
     * output. Values are sign-extended, e.g. 4-byte 0xFFFFFFF0 returns -16; reading ids the same
     * way everywhere keeps map keys consistent.
     */
    private long readId(Buffer tempBuffer) throws IOException {
        switch (mIdSize) {
            case 1:
                byte readId1 = mInput.readByte();
                if (tempBuffer == null) {
                    mOutput.writeByte(readId1);
                } else {
                    tempBuffer.writeByte(readId1);
                }
                return readId1;
            case 2:
                short readId2 = mInput.readShort();
                if (tempBuffer == null) {
                    mOutput.writeShort(readId2);
                } else {
                    tempBuffer.writeShort(readId2);
                }
                return readId2;
            case 4:
                int readId4 = mInput.readInt();
                if (tempBuffer == null) {
                    mOutput.writeInt(readId4);
                } else {
                    tempBuffer.writeInt(readId4);
                }
                return readId4;
            case 8:
                long readId8 = mInput.readLong();
                if (tempBuffer == null) {
                    mOutput.writeLong(readId8);
                } else {
                    tempBuffer.writeLong(readId8);
                }
                return readId8;
            default:
                throw new IllegalArgumentException("ID Length must be 1, 2, 4, or 8");
        }
    }

    private long readId() throws IOException {
        switch (mIdSize) {
            case 1:
                return mInput.readByte();
            case 2:
                return mInput.readShort();
            case 4:
                return mInput.readInt();
            case 8:
                return mInput.readLong();
            default:
                throw new IllegalArgumentException("ID Length must be 1, 2, 4, or 8");
        }
    }

    /**
     * Masks the id back to mIdSize bytes, so -16 writes as 0xFFFFFFF0 for 4-byte ids; other sizes
     * write nothing.
     */
    private void writeId(long id, Buffer tempBuffer) throws IOException {
        switch (mIdSize) {
            case 1:
                tempBuffer.writeByte((byte) (id & 0xFFL));
                break;
            case 2:
                tempBuffer.writeShort((short) (id & 0xFFFFL));
                break;
            case 4:
                tempBuffer.writeInt((int) (id & 0xFFFFFFFFL));
                break;
            case 8:
                tempBuffer.writeLong(id);
                break;
            default:
                // do nothing
        }
    }

    /**
     * Copies the header's version string and its zero terminator to the output.
     */
    private void readNullTerminatedString() throws IOException {
        byte b;
        while ((b = mInput.readByte()) != 0) {
            mOutput.writeByte(b);
        }
        mOutput.writeByte(0);
    }

    /**
     * Copies bytes from the input into readBuffer, or into the output's own buffer when null, and
     * returns the requested count so callers can subtract it from a remaining length.
     */
    private long copyTo(long bytesToRead, Buffer readBuffer) throws IOException {
        long readBytes = bytesToRead;
        if (readBuffer == null) {
            readBuffer = mOutput.buffer();
        }
        int length;
        byte[] bytes;
        while (bytesToRead > 0) {
            // Counts below Integer.MAX_VALUE are copied in one array; larger ones go in 1024-byte
            // steps.
            bytes = bytesToRead >= Integer.MAX_VALUE ? new byte[1024] : new byte[(int) bytesToRead];
            length = bytes.length;
            mInput.read(bytes);
            bytesToRead -= length;
            readBuffer.write(bytes);
        }
        return readBytes;
    }

    /**
     * Read a u1, with optional recording to the output.
     */
    private int readUnsignedByte(boolean writeToOutput, Buffer outputBuffer) throws IOException {
        final int value = mInput.readByte();
        if (writeToOutput) {
            if (outputBuffer != null) {
                outputBuffer.writeByte(value);
            } else {
                mOutput.writeByte(value);
            }
        }
        // Masking matters for tags above 0x7f: 0x8c reads as -116 and becomes 140, matching
        // ROOT_REFERENCE_CLEANUP.
        return value & 0xFF;
    }

    /**
     * Read a u2, with optional recording to the output.
     */
    private int readUnsignedShort(boolean writeToOutput, Buffer outputBuffer) throws IOException {
        final short value = mInput.readShort();
        if (writeToOutput) {
            if (outputBuffer != null) {
                outputBuffer.writeShort(value);
            } else {
                mOutput.writeShort(value);
            }
        }
        // Returns 0 to 65535, so a count like 0xFFFF is not negative.
        return 0xFFFF & value;
    }

    /**
     * Read a u4, with optional recording to the output.
     */
    private long readUnsignedInt(boolean writeToOutput, Buffer outputBuffer) throws IOException {
        final int value = mInput.readInt();
        if (writeToOutput) {
            if (outputBuffer != null) {
                outputBuffer.writeInt(value);
            } else {
                mOutput.writeInt(value);
            }
        }
        // Record lengths above 2^31 - 1 stay positive as a long.
        return 0xFFFFFFFFL & (long) value;
    }

    /**
     * Builds a table from type id to byte size, sized to the largest id so every defined id
     * indexes it; unused slots hold -1. The OBJECT slot is set to the dump's id size so reference
     * values are measured by the header width.
     */
    final void setIdSize(int idSize) {
        //ensure that the type array is large enough to contain all defined values
        int maxTypeId = -1;
        for (int i = 0; i < Type.values().length; i++) {
            maxTypeId = Math.max(Type.values()[i].getTypeId(), maxTypeId);
        }
        mTypeSizes = new int[maxTypeId + 1];
        Arrays.fill(mTypeSizes, -1);
        for (int i = 0; i < Type.values().length; i++){
            mTypeSizes[Type.values()[i].getTypeId()] = Type.values()[i].getSize();
        }
        mTypeSizes[Type.OBJECT.getTypeId()] = idSize;
    }

    /**
     * Requires setIdSize to have run first.
     */
    final int getTypeSize(Type type) {
        return mTypeSizes[type.getTypeId()];
    }
}
