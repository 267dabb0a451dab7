/* The stand-in of Minecraft's FluidState (the fluid in a block, by amount), for building and running this mod here. */
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(0);

    private final int amount;

    /** Amount 0 is no fluid; 8 is a full source block. */
    public FluidState(int amount) {
        if (amount < 0 || amount > 8) {
            throw new IllegalArgumentException("Fluid amount out of range: " + amount);
        }
        this.amount = amount;
    }

    public boolean m_76178_() {
        return amount == 0;
    }
}
