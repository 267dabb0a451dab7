/* The stand-in of Minecraft's chat Component, for building and running this mod here. */
package net.minecraft.network.chat;

public interface Component {
    /** Translatable text; the key is resolved by the host. */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key);
    }

    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** The literal text, or the translation key of a translatable component. */
    String getString();
}
