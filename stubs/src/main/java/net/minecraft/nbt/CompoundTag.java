/* The stand-in of Minecraft's CompoundTag (a map of named tags), for building and running this mod here. */
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    /** Holds one byte, int, float or string. */
    private record ValueTag(byte id, Object value) implements Tag {
        @Override
        public byte getId() {
            return id;
        }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Set<String> getAllKeys() {
        return Collections.unmodifiableSet(tags.keySet());
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a tag of that type id (99 matches any number). */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        if (type == 99) return tag instanceof ValueTag v && v.value instanceof Number;
        return tag.getId() == type;
    }

    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new ValueTag(TAG_INT, value));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, new ValueTag(TAG_FLOAT, value));
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new ValueTag(TAG_BYTE, (byte) (value ? 1 : 0)));
    }

    public void putString(String key, String value) {
        tags.put(key, new ValueTag(TAG_STRING, value));
    }

    /** The stored number as int; 0 when missing or not a number. */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    /** The stored string; "" when missing or not a string. */
    public String getString(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof String s ? s : "";
    }

    /** The stored compound; a new empty one when missing or of another type. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n : 0;
    }
}
