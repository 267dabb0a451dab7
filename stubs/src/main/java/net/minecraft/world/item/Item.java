/* The stand-in of Minecraft's Item, for building and running this mod here. */
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Item {
    public Item(Properties properties) {
    }

    /** Whether stacks of this item show the enchantment glint. */
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    /** Adds extra tooltip lines below the name. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** "item.<namespace>.<path>" of this item's registry id. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        if (id == null) {
            throw new IllegalStateException("Item is not registered: " + super.toString());
        }
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) {
        return Component.m_237115_(getDescriptionId());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return id == null ? "unregistered item" : id.toString();
    }

    /** Stack size and rarity are not modelled here. */
    public static class Properties {
        public Properties m_41487_(int maxStackSize) {
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            return this;
        }
    }
}
