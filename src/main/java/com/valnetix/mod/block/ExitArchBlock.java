/*
 * Exit-arch prop: a PerspectivePropBlock with the EXIT_ARCH shape that cannot be cloned and adds
 * no behaviour of its own.
 */
package com.valnetix.mod.block;

import com.valnetix.mod.core.PerspectiveShape;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ExitArchBlock extends PerspectivePropBlock {
    public ExitArchBlock(BlockBehaviour.Properties p) {
        super(p, PerspectiveShape.EXIT_ARCH, false);
    }
}
