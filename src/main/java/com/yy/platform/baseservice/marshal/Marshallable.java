package com.yy.platform.baseservice.marshal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The binary form of the service channel's packets, little-endian. A packet is its length and uri
 * (32 bits each) then its fields in the order they are pushed: ints of 8, 32 or 64 bits, byte
 * strings with a 16-bit or 32-bit length, collections and maps with a 32-bit count (map keys and
 * text values as 16-bit strings), and nested parts written in place.
 */
public class Marshallable {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    protected ByteBuffer buffer;
    /** The last nested part pushed. */
    protected Marshallable marshallable;
    private UInt uri = UInt.toUInt(0);

    public void setUri(UInt uri) {
        this.uri = uri;
    }

    public UInt getUri() {
        return uri;
    }

    /** The packet: length, uri and the fields pushed so far. */
    public byte[] marshall() {
        int body = buffer == null ? 0 : buffer.position();
        ByteBuffer out = ByteBuffer.allocate(8 + body).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(8 + body);
        out.putInt(uri.intValue());
        if (body > 0) {
            out.put(buffer.array(), 0, body);
        }
        return out.array();
    }

    /** Writes this part's fields into {@code buffer} (subclasses push theirs after this call). */
    public void marshall(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /** Reads a packet's length and uri; the fields are popped after this call. */
    public void unmarshall(byte[] packet) {
        buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        buffer.getInt();
        uri = UInt.toUInt(buffer.getInt() & 0xFFFFFFFFL);
    }

    /** Reads this part's fields from {@code buffer} (subclasses pop theirs after this call). */
    public void unmarshall(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    private void ensure(int bytes) {
        if (buffer == null) {
            buffer = ByteBuffer.allocate(Math.max(256, bytes)).order(ByteOrder.LITTLE_ENDIAN);
        } else if (buffer.remaining() < bytes) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + bytes))
                    .order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public void pushByte(byte value) {
        ensure(1);
        buffer.put(value);
    }

    public void pushInt(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void pushInt64(long value) {
        ensure(8);
        buffer.putLong(value);
    }

    /** Bytes with a 16-bit length; null as empty. */
    public void pushBytes(byte[] value) {
        byte[] bytes = value == null ? new byte[0] : value;
        if (bytes.length > 0xFFFF) {
            throw new IllegalArgumentException("longer than a 16-bit length: " + bytes.length);
        }
        ensure(2 + bytes.length);
        buffer.putShort((short) bytes.length);
        buffer.put(bytes);
    }

    /** Bytes with a 32-bit length; null as empty. */
    public void pushBytes32(byte[] value) {
        byte[] bytes = value == null ? new byte[0] : value;
        ensure(4 + bytes.length);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
    }

    /** Writes {@code part} in place and returns it. */
    public Marshallable pushMarshallable(Marshallable part) {
        ensure(0);
        part.marshall(buffer);
        buffer = part.buffer;
        marshallable = part;
        return part;
    }

    /** A collection (null as empty) of values of {@code type}. */
    public <T> void pushCollection(Collection<T> values, Class<T> type) {
        pushInt(values == null ? 0 : values.size());
        if (values != null) {
            for (T value : values) {
                pushValue(value);
            }
        }
    }

    /** A map (null as empty) with text keys and values of {@code valueType}. */
    public <V> void pushMap(Map<String, V> map, Class<V> valueType) {
        pushInt(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<String, V> e : map.entrySet()) {
                pushBytes(e.getKey().getBytes(UTF_8));
                pushValue(e.getValue());
            }
        }
    }

    private void pushValue(Object value) {
        if (value instanceof Marshallable) {
            pushMarshallable((Marshallable) value);
        } else if (value instanceof Integer) {
            pushInt((Integer) value);
        } else if (value instanceof Long) {
            pushInt64((Long) value);
        } else if (value instanceof byte[]) {
            pushBytes((byte[]) value);
        } else {
            pushBytes(value == null ? null : value.toString().getBytes(UTF_8));
        }
    }

    public byte popByte() {
        return buffer.get();
    }

    public int popInt() {
        return buffer.getInt();
    }

    public long popInt64() {
        return buffer.getLong();
    }

    public byte[] popBytes() {
        byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(bytes);
        return bytes;
    }

    public byte[] popBytes32() {
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }

    public String popString16(String charset) {
        return new String(popBytes(), Charset.forName(charset));
    }

    /** A part of {@code type} (which needs a no-argument constructor) read in place. */
    public Marshallable popMarshallable(Class<? extends Marshallable> type) {
        Marshallable part;
        try {
            part = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
        part.unmarshall(buffer);
        return part;
    }

    public <T> List<T> popCollection(Class<T> type) {
        int count = popInt();
        List<T> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            values.add(popValue(type));
        }
        return values;
    }

    public <K, V> Map<K, V> popMap(Class<K> keyType, Class<V> valueType) {
        int count = popInt();
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            K key = popValue(keyType);
            map.put(key, popValue(valueType));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private <T> T popValue(Class<T> type) {
        if (Marshallable.class.isAssignableFrom(type)) {
            return (T) popMarshallable((Class<? extends Marshallable>) type);
        } else if (type == Integer.class) {
            return (T) Integer.valueOf(popInt());
        } else if (type == Long.class) {
            return (T) Long.valueOf(popInt64());
        } else if (type == byte[].class) {
            return (T) popBytes();
        }
        return (T) popString16("UTF-8");
    }
}
