/* The stand-in of Minecraft's GameTestHelper (a running game test's level, origin, delays and outcome), for building and running this mod here. */
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class GameTestHelper {
    /** A callback to run once the level's game time reaches dueTick. */
    public record Delayed(long dueTick, Runnable action) {
    }

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Delayed> pending = new ArrayList<>();
    private boolean succeeded;
    private boolean failed;
    @Nullable
    private String message;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() {
        return level;
    }

    public BlockPos m_177449_(BlockPos relative) {
        return new BlockPos(origin.getX() + relative.getX(), origin.getY() + relative.getY(), origin.getZ() + relative.getZ());
    }

    public void m_177245_(BlockPos relative, Block block) {
        level.setBlock(m_177449_(relative), block.m_49966_(), 3);
    }

    public void m_177306_(long ticks, Runnable action) {
        pending.add(new Delayed(level.m_46467_() + ticks, action));
    }

    /** Marks the test failed and throws, ending the current callback. */
    public void m_177284_(String message) {
        markFailed(message);
        throw new GameTestAssertException(message);
    }

    public void m_177412_() {
        if (!failed) succeeded = true;
    }

    // ---- runner state for the host ----

    /** Runs (and drops) the callbacks whose tick has come, in the order they were added; an exception from one fails the test. */
    public void runDue() {
        long now = level.m_46467_();
        List<Delayed> due = new ArrayList<>();
        pending.removeIf(d -> {
            if (d.dueTick() <= now) {
                due.add(d);
                return true;
            }
            return false;
        });
        for (Delayed d : due) {
            if (isDone()) return;
            try {
                d.action().run();
            } catch (GameTestAssertException e) {
                markFailed(e.getMessage());
            } catch (RuntimeException e) {
                markFailed(e.toString());
            }
        }
    }

    public void markFailed(String message) {
        if (!failed) {
            failed = true;
            succeeded = false;
            this.message = message;
        }
    }

    public boolean hasSucceeded() {
        return succeeded;
    }

    public boolean hasFailed() {
        return failed;
    }

    public boolean isDone() {
        return succeeded || failed;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
