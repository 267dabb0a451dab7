/* The stand-in of Minecraft's Commands helpers, for building and running this mod here. */
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builders.LiteralArgumentBuilder;
import com.mojang.brigadier.builders.RequiredArgumentBuilder;

public final class Commands {
    private Commands() {
    }

    /** literal(name) */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument(name, type) */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
}
