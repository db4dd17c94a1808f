/*
 * Writes objects in protobuf wire format to an output stream, as the Firebase ObjectEncoderContext
 * that registered encoders call back into. A field's number comes from the d_2 property of its
 * FieldDescriptor, and its key is that number shifted left three bits joined with a wire type: 0
 * varint, 1 64-bit, 2 length-delimited, 5 32-bit. encodeObject picks the encoding by runtime type,
 * and encodeNested runs a nested encoder twice, first into a byte counter to learn the length,
 * then for real. The output field is swapped during that first pass, so one instance must not
 * serve several threads at once.
 */
package protobuf;

import protobuf.a_2;
import protobuf.b_2;
import protobuf.d_2;
import protobuf.g_2;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProtobufEncoder implements ObjectEncoderContext {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final FieldDescriptor KEY_DESC;
    public static final FieldDescriptor VALUE_DESC;
    public static final d4.a_2 MAP_ENTRY_ENCODER;
    /**
     * Shared by every ValueEncoder call; its settings are overwritten before each use.
     */
    public final g_2 context;
    public final ObjectEncoder fallbackEncoder;
    public final Map objectEncoders;
    /**
     * Not final because encodeNested points it at a byte counter for the counting pass.
     */
    public OutputStream output;
    public final Map valueEncoders;

    static {
        // Map entries are written as nested messages with the key as field 1 and the value as
        // field 2.
        a_2 keyAnnotation = new a_2(1);
        HashMap hashMap = new HashMap();
        hashMap.put(d_2.class, keyAnnotation);
        KEY_DESC = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap(hashMap)));
        a_2 valueAnnotation = new a_2(2);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(d_2.class, valueAnnotation);
        VALUE_DESC = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap(hashMap2)));
        MAP_ENTRY_ENCODER = new d4.a_2(1);
    }

    public ProtobufEncoder(ByteArrayOutputStream output, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
        this.context = new g_2(this);
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Throws EncodingException if the descriptor has no d_2 entry, so every encoded field needs
     * one.
     */
    public static int getFieldTag(FieldDescriptor desc) {
        d_2 protobuf = desc.getProperty(d_2.class);
        if (protobuf != null) {
            return ((a_2) protobuf).a;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    /**
     * Writes seven bits per byte, low bits first, setting the high bit on every byte but the last;
     * e.g. 300 becomes 0xAC then 0x02. The unsigned shift makes a negative int end after five
     * bytes.
     */
    public final void writeVarint32(int n) throws IOException {
        while ((n & -128) != 0) {
            this.output.write((n & 127) | 128);
            n >>>= 7;
        }
        this.output.write(n & 127);
    }

    /**
     * Same scheme over 64 bits, so a negative long takes ten bytes.
     */
    public final void writeVarint64(long n) throws IOException {
        long m = n;
        while ((-128 & m) != 0) {
            this.output.write((((int) m) & 127) | 128);
            m >>>= 7;
        }
        this.output.write(((int) m) & 127);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        // Zero is the default value and is left out entirely.
        if (value != 0) {
            d_2 protobuf = fieldDescriptor.getProperty(d_2.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            } else {
                // Wire type 0 adds no bits, so field 3 gives key byte 24.
                writeVarint32(((a_2) protobuf).a << 3);
                writeVarint64(value);
            }
        }
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        // Zero is skipped; negative ints use the 32-bit varint and take five bytes.
        encodeInt(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, double value) throws IOException {
        encodeDouble(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        int i;
        // True is written as 1; false becomes 0 and is skipped as a default.
        if (value) {
            i = 1;
        } else {
            i = 0;
        }
        encodeInt(fieldDescriptor, i, true);
        return this;
    }

    /**
     * Wire type 1 carries the eight IEEE bytes in little-endian order, e.g. field 2 gives key 17.
     */
    public final void encodeDouble(FieldDescriptor fieldDescriptor, double value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0.0d) {
            return;
        }
        writeVarint32((getFieldTag(fieldDescriptor) << 3) | 1);
        this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        encodeObject(fieldDescriptor, value, true);
        return this;
    }

    public final void encodeInt(FieldDescriptor fieldDescriptor, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        d_2 protobuf = fieldDescriptor.getProperty(d_2.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(((a_2) protobuf).a << 3);
        writeVarint32(value);
    }

    public final void encodeObject(FieldDescriptor fieldDescriptor, Object value, boolean skipDefault) throws IOException {
        // Null is never written, whatever skipDefault says.
        if (value == null) {
            return;
        }
        if (value instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) value;
            if (skipDefault && charSequence.length() == 0) {
                return;
            }
            // Wire type 2 is followed by the byte length, then the UTF-8 bytes, e.g. field 1 and
            // "hi" give 10, 2, then the two bytes.
            writeVarint32((getFieldTag(fieldDescriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF8_CHARSET);
            writeVarint32(bytes.length);
            this.output.write(bytes);
        } else if (value instanceof Collection) {
            // Each element becomes a repeated field with the same number; skipDefault is false so
            // zero or empty elements keep their place.
            for (Object element : (Collection) value) {
                encodeObject(fieldDescriptor, element, false);
            }
        } else if (value instanceof Map) {
            // Each entry becomes a nested key/value message under the map's field number.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                encodeNested(MAP_ENTRY_ENCODER, fieldDescriptor, entry, false);
            }
        } else if (value instanceof Double) {
            encodeDouble(fieldDescriptor, ((Double) value).doubleValue(), skipDefault);
        } else if (value instanceof Float) {
            float floatValue = ((Float) value).floatValue();
            if (!skipDefault || floatValue != 0.0f) {
                // Wire type 5 carries four little-endian bytes, e.g. field 1 gives key 13.
                writeVarint32((getFieldTag(fieldDescriptor) << 3) | 5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
        } else if (value instanceof Number) {
            // Other Number types such as Integer, Long or Short are widened to long and written as
            // a 64-bit varint.
            long longValue = ((Number) value).longValue();
            if (!skipDefault || longValue != 0) {
                d_2 protobuf2 = fieldDescriptor.getProperty(d_2.class);
                if (protobuf2 == null) {
                    throw new EncodingException("Field has no @Protobuf config");
                }
                writeVarint32(((a_2) protobuf2).a << 3);
                writeVarint64(longValue);
            }
        } else if (value instanceof Boolean) {
            int i = 0;
            if (((Boolean) value).booleanValue()) {
                i = 1;
            }
            encodeInt(fieldDescriptor, i, skipDefault);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (!skipDefault || bytes.length != 0) {
                writeVarint32((getFieldTag(fieldDescriptor) << 3) | 2);
                writeVarint32(bytes.length);
                this.output.write(bytes);
            }
        } else {
            // Lookup uses the exact runtime class, so a subclass of a registered type falls
            // through to the later checks.
            ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(value.getClass());
            if (objectEncoder != null) {
                encodeNested(objectEncoder, fieldDescriptor, value, skipDefault);
                return;
            }
            ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(value.getClass());
            if (valueEncoder != null) {
                g_2 valueContext = this.context;
                valueContext.a = false;
                valueContext.c = fieldDescriptor;
                valueContext.b = skipDefault;
                valueEncoder.encode(value, valueContext);
            } else if (value instanceof M1.c_2) {
                encodeInt(fieldDescriptor, ((M1.c_2) value).a, true);
            } else if (value instanceof Enum) {
                // Enums are written by ordinal, and ordinal 0 is always skipped.
                encodeInt(fieldDescriptor, ((Enum) value).ordinal(), true);
            } else {
                // Anything unmatched is written as a nested message by the fallback encoder.
                encodeNested(this.fallbackEncoder, fieldDescriptor, value, skipDefault);
            }
        }
    }

    public final void encodeNested(ObjectEncoder encoder, FieldDescriptor fieldDescriptor, Object value, boolean skipDefault) throws IOException {
        // First pass only counts the bytes of the nested message to write its length prefix.
        b_2 byteCounter = new b_2();
        byteCounter.a = 0L;
        long length;
        try {
            OutputStream out = this.output;
            // Every write the encoder makes now lands in the counter; finally restores the real
            // stream even when encoding throws.
            this.output = byteCounter;
            try {
                encoder.encode(value, this);
            } finally {
                this.output = out;
            }
            length = byteCounter.a;
        } catch (Throwable e) {
            // A close failure is attached as suppressed so the encoding error stays the one
            // thrown.
            try {
                byteCounter.close();
            } catch (Throwable e2) {
                e.addSuppressed(e2);
            }
            throw e;
        }
        byteCounter.close();
        // An empty nested message is dropped when skipping defaults; map entries and list elements
        // pass false, so they are kept even when empty.
        if (skipDefault && length == 0) {
            return;
        }
        writeVarint32((getFieldTag(fieldDescriptor) << 3) | 2);
        // E.g. a nested message of 5 bytes writes the key, then 5, then those same 5 bytes.
        writeVarint64(length);
        // The encoder runs a second time for real output, so it must write exactly the bytes it
        // wrote while being counted.
        encoder.encode(value, this);
    }
}
