/*
 * Defines an item whose m_5812_ reports true for every stack and whose tooltip override appends
 * four styled lines built from fixed tooltip keys. It keeps no state, so both overrides depend
 * only on their arguments.
 */
package com.valnetix.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SomnasculptFocusItem extends Item {
    public SomnasculptFocusItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns true without looking at the stack, so every stack of this item gets the same answer.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Tagline first, in italic aqua, before the control lines.
        tooltip.add(Component.m_237115_("tooltip.valnetix.focus.tagline")
                .m_130944_(ChatFormatting.AQUA, ChatFormatting.ITALIC));
        // Both control lines share one gray style, so they read as a group between the tagline and
        // the dimmed hint.
        tooltip.add(Component.m_237115_("tooltip.valnetix.focus.controls_grab").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.valnetix.focus.controls_rotate").m_130940_(ChatFormatting.GRAY));
        // Dimmed hint line.
        tooltip.add(Component.m_237115_("tooltip.valnetix.focus.controls_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
