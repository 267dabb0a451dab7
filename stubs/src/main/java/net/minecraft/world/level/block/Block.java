/* The stand-in of Minecraft's Block, for building and running this mod here. */
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    // Global state ids: every state of every block in BuiltInRegistries.f_256975_, in registration order.
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS_BY_STATE = new IdentityHashMap<>();
    private static int blocksNumbered;

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** Subclasses add their properties here; it runs inside the Block constructor. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return f_49792_;
    }

    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public final BlockState defaultBlockState() {
        return m_49966_();
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public FluidState getFluidState(BlockState state) {
        return FluidState.EMPTY;
    }

    /** The BlockItem registered for this block, or the air item when there is none. */
    public Item m_5456_() {
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BlockItem blockItem && blockItem.getBlock() == this) {
                return item;
            }
        }
        return Items.AIR;
    }

    /** "block.<namespace>.<path>" of this block's registry id. */
    public String getDescriptionId() {
        // An unregistered block throws here and nothing is cached, unlike Minecraft, whose block
        // registry defaults to air, so such a block gets air's key instead of an exception, and
        // whose block keeps the id string after the first call.
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        if (id == null) {
            throw new IllegalStateException("Block is not registered: " + super.toString());
        }
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_(getDescriptionId());
    }

    /** The state's global id; unknown states give 0, the id of air. */
    public static int m_49956_(BlockState state) {
        if (state == null) {
            return 0;
        }
        synchronized (STATES_BY_ID) {
            numberNewBlocks();
            Integer id = IDS_BY_STATE.get(state);
            return id == null ? 0 : id;
        }
    }

    /** The state with this global id; unknown ids give the default state of air. */
    public static BlockState m_49803_(int id) {
        synchronized (STATES_BY_ID) {
            numberNewBlocks();
            if (id >= 0 && id < STATES_BY_ID.size()) {
                return STATES_BY_ID.get(id);
            }
        }
        return Blocks.AIR.m_49966_();
    }

    // Gives ids to the states of blocks registered since the last call; the registry only grows.
    private static void numberNewBlocks() {
        int index = 0;
        for (Block block : BuiltInRegistries.f_256975_) {
            if (index++ < blocksNumbered) {
                continue;
            }
            for (BlockState state : block.f_49792_.getPossibleStates()) {
                IDS_BY_STATE.put(state, STATES_BY_ID.size());
                STATES_BY_ID.add(state);
            }
            blocksNumbered++;
        }
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
