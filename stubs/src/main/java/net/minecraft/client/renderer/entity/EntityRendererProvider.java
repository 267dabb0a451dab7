/* The stand-in of Minecraft's EntityRendererProvider, for building and running this mod here. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Carries only the block render dispatcher, unlike Minecraft's much fuller context.
     */
    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;

        public Context(BlockRenderDispatcher blockRenderDispatcher) {
            this.blockRenderDispatcher = blockRenderDispatcher;
        }

        public BlockRenderDispatcher m_234597_() {
            return blockRenderDispatcher;
        }
    }
}
