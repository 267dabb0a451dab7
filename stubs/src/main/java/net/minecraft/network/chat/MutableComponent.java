/* The stand-in of Minecraft's MutableComponent (text plus style formats), for building and running this mod here. */
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    /** The loaded language: translation key to text, filled by the host from the lang files. */
    public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    @Nullable
    private final String key;
    @Nullable
    private final String text;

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

    /** Styles are not shown here, so formats are not kept. */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        return key != null ? LANGUAGE.getOrDefault(key, key) : text;
    }
}
