/* The stand-in of Minecraft's MutableComponent (text plus style formats), for building and running this mod here. */
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    /** The loaded language: translation key to text, filled by the host from the lang files. */
    public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    @Nullable
    private final String key;
    @Nullable
    private final String text;
    private final List<ChatFormatting> formats = new ArrayList<>();

    private MutableComponent(@Nullable String key, @Nullable String text) {
        this.key = key;
        this.text = text;
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, null);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text);
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        Collections.addAll(this.formats, formats);
        return this;
    }

    /** Translation key, or null for literal text. */
    @Nullable
    public String getKey() {
        return key;
    }

    public List<ChatFormatting> getFormats() {
        return Collections.unmodifiableList(formats);
    }

    @Override
    public String getString() {
        return key != null ? LANGUAGE.getOrDefault(key, key) : text;
    }

    @Override
    public String toString() {
        return (key != null ? "translatable:" + key : "literal:" + text) + (formats.isEmpty() ? "" : formats.toString());
    }
}
