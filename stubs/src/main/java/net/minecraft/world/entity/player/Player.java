/* The stand-in of Minecraft's Player, for building and running this mod here. */
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private boolean shiftKeyDown;

    /** Normally EntityType.PLAYER (0.6 x 1.8); eyes at 1.62. */
    protected Player(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean m_7500_() {
        return false;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    /** Prints "[actionbar] text" or "[chat] text" for the host (text is Component.getString for now). */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
