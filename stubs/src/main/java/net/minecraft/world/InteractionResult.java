/* The stand-in of Minecraft's InteractionResult (the outcome of using a block, item or entity), for building and running this mod here. */
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS;

    /** SUCCESS on the client (which swings the arm), CONSUME on the server. */
    public static InteractionResult m_19078_(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }
}
