/*
 * Registers the valnetix command tree, with spawn, clear and count subcommands, for sources
 * that pass m_6761_(2). The spawn subcommand maps a preset word to a block state and a
 * PerspectiveShape, and adds a PerspectiveObjectEntity in front of the source. The clear and count
 * subcommands walk every entity the level yields from m_8583_ and act on the perspective objects
 * among them. Each handler returns a number as the command result.
 */
package com.valnetix.mod.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.valnetix.mod.entity.PerspectiveObjectEntity;
import com.valnetix.mod.registry.ModBlocks;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valnetix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ValnetixCommands {
    /**
     * These words only feed tab completion. The switch in spawnPreset accepts any word, and "cube"
     * and any unknown word both reach the default case. Keep this list and the switch in step.
     */
    private static final List<String> PRESETS = List.of(
            "cube", "cyan", "coral", "clone", "ramp", "bridge", "clock", "pawn", "arch", "dice", "cone");

    private ValnetixCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Scale must be between 0.05 and 48 and defaults to 1.0 when omitted. Radius must be
        // between 1 and 512. Leaving radius out passes -1, which clears the whole level.
        dispatcher.register(Commands.m_82127_("valnetix")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("spawn")
                        .then(Commands.m_82129_("preset", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(PRESETS, builder))
                                .executes(ctx -> spawnPreset(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "preset"),
                                        1.0f))
                                .then(Commands.m_82129_("scale", FloatArgumentType.floatArg(0.05f, 48.0f))
                                        .executes(ctx -> spawnPreset(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "preset"),
                                                FloatArgumentType.getFloat(ctx, "scale"))))))
                .then(Commands.m_82127_("clear")
                        .executes(ctx -> clearObjects(ctx.getSource(), -1.0))
                        .then(Commands.m_82129_("radius", FloatArgumentType.floatArg(1.0f, 512.0f))
                                .executes(ctx -> clearObjects(ctx.getSource(),
                                        FloatArgumentType.getFloat(ctx, "radius")))))
                .then(Commands.m_82127_("count")
                        .executes(ctx -> countObjects(ctx.getSource()))));
    }

    private static int spawnPreset(CommandSourceStack source, String preset, float scale) {
        ServerLevel level = source.m_81372_();
        Vec3 origin = source.m_81371_();
        Vec3 forward = Vec3.m_82503_(source.m_81376_());
        // The spawn point moves farther away as the scale grows: scale 1 gives 2.5, scale 4 gives
        // 5, and scale 48 gives 60.
        double dist = Math.max(2.5, scale * 1.25);
        // Only the first and third components of forward are multiplied by dist. The middle offset
        // is a fixed 0.2.
        Vec3 pos = origin.m_82520_(forward.f_82479_ * dist, 0.2, forward.f_82481_ * dist);

        BlockState state;
        PerspectiveShape shape;
        boolean cloneable = false;
        // Lower-casing with Locale.ROOT makes matching independent of case and of the system
        // locale, so "CYAN" selects the cyan cube.
        switch (preset.toLowerCase(Locale.ROOT)) {
            case "cyan" -> {
                state = ModBlocks.PERSPECTIVE_CUBE_CYAN.get().m_49966_();
                shape = PerspectiveShape.BLOCK;
            }
            case "coral" -> {
                state = ModBlocks.PERSPECTIVE_CUBE_CORAL.get().m_49966_();
                shape = PerspectiveShape.BLOCK;
            }
            case "clone" -> {
                state = ModBlocks.CLONE_CUBE.get().m_49966_();
                shape = PerspectiveShape.BLOCK;
                // Only the clone preset sets this flag. Every other preset spawns with it false.
                cloneable = true;
            }
            case "ramp" -> {
                state = ModBlocks.PERSPECTIVE_RAMP.get().m_49966_();
                shape = PerspectiveShape.RAMP;
            }
            case "bridge" -> {
                state = ModBlocks.BRIDGE_PLANK.get().m_49966_();
                shape = PerspectiveShape.BRIDGE_PLANK;
            }
            case "clock" -> {
                state = ModBlocks.ALARM_CLOCK.get().m_49966_();
                shape = PerspectiveShape.ALARM_CLOCK;
            }
            case "pawn" -> {
                state = ModBlocks.CHESS_PAWN.get().m_49966_();
                shape = PerspectiveShape.CHESS_PAWN;
            }
            case "arch" -> {
                state = ModBlocks.EXIT_ARCH.get().m_49966_();
                shape = PerspectiveShape.EXIT_ARCH;
            }
            case "dice" -> {
                state = ModBlocks.DICE_BLOCK.get().m_49966_();
                shape = PerspectiveShape.BLOCK;
            }
            case "cone" -> {
                state = ModBlocks.TRAFFIC_CONE.get().m_49966_();
                shape = PerspectiveShape.TRAFFIC_CONE;
            }
            default -> {
                state = ModBlocks.PERSPECTIVE_CUBE.get().m_49966_();
                shape = PerspectiveShape.BLOCK;
            }
        }

        // The object is always created with yaw 0, so presets spawn unrotated.
        PerspectiveObjectEntity entity = PerspectiveObjectEntity.createFromBlock(
                level, state, shape, pos.f_82479_, pos.f_82480_, pos.f_82481_, scale, 0, cloneable, true);
        level.m_7967_(entity);
        // The message reports the scale read back from the entity, not the requested argument.
        source.m_288197_(() -> Component.m_237113_(String.format(Locale.ROOT,
                "Spawned Valnetix %s at scale %.2fx", preset, entity.getObjectScale())), true);
        return 1;
    }

    private static int clearObjects(CommandSourceStack source, double radius) {
        ServerLevel level = source.m_81372_();
        Vec3 origin = source.m_81371_();
        int removed = 0;
        // A negative radius clears every perspective object in the level.
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof PerspectiveObjectEntity persp)) continue;
            if (radius >= 0.0 && persp.m_20182_().m_82554_(origin) > radius) continue;
            persp.m_146870_();
            removed++;
        }
        // The counter is copied into an effectively final local so the message lambda can capture
        // it.
        int count = removed;
        source.m_288197_(() -> Component.m_237113_("Cleared " + count + " perspective object(s)."), true);
        return count;
    }

    private static int countObjects(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        int count = 0;
        // The count comes from a scan of the level's entities, not from PerspectiveWorldIndex, so
        // it does not depend on objects having been tracked.
        for (Entity e : level.m_8583_()) {
            if (e instanceof PerspectiveObjectEntity) {
                count++;
            }
        }
        // This copy is again needed because the lambda cannot capture the mutable counter.
        int total = count;
        source.m_288197_(() -> Component.m_237113_("Active perspective objects in dimension: " + total), false);
        return total;
    }
}
