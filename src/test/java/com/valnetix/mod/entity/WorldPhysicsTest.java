/*
 * Checks the server-side physics of perspective objects. The tests cover landing and resting,
 * bouncing that depends on scale, waking when the support below shatters, discard after falling
 * out of the world, state kept across reload, and a player on a pinned plank staying connected.
 * Objects are spawned either by console commands or directly through createFromBlock and m_7967_,
 * and time advances through Game.tick or "tick" lines.
 */
package com.valnetix.mod.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.valnetix.mod.GameConsole;
import com.valnetix.mod.core.PerspectiveShape;
import com.valnetix.mod.registry.ModBlocks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;
import standin.Game;

class WorldPhysicsTest {

    /**
     * Collects only the perspective objects among the overworld's entities, in iteration order.
     */
    private static List<PerspectiveObjectEntity> objects(Game game) {
        List<PerspectiveObjectEntity> out = new ArrayList<>();
        for (Entity e : game.overworld.m_8583_()) {
            if (e instanceof PerspectiveObjectEntity p) out.add(p);
        }
        return out;
    }

    private static PerspectiveObjectEntity spawn(Game game, double x, double y, double z, float scale) {
        // Builds a BLOCK-shaped perspective cube at the given scale and position with the
        // remaining arguments 0, false and true, then adds it to the overworld.
        PerspectiveObjectEntity e = PerspectiveObjectEntity.createFromBlock(game.overworld,
                ModBlocks.PERSPECTIVE_CUBE.get().m_49966_(), PerspectiveShape.BLOCK, x, y, z, scale, 0, false, true);
        game.overworld.m_7967_(e);
        return e;
    }

    /** The largest rise of the object from one tick to the next while it falls and lands. */
    private static double largestRise(Game game, PerspectiveObjectEntity e) {
        // Tracks the largest one-tick increase of m_20186_ over 80 ticks. A result of 0 means the
        // object never moved up, and a positive result means a bounce.
        double rise = 0;
        for (int i = 0; i < 80; i++) {
            double y = e.m_20186_();
            game.tick();
            rise = Math.max(rise, e.m_20186_() - y);
        }
        return rise;
    }

    @Test
    void aSpawnedCubeLandsOnTheFloorAndRests() {
        Game game = GameConsole.freshGame();
        GameConsole.run("/valnetix spawn cube", "tick 60");
        PerspectiveObjectEntity cube = objects(game).get(0);
        // The cube rests at exactly 64.0 and is still there 20 ticks later.
        assertEquals(64.0, cube.m_20186_(), 1e-9);
        assertTrue(cube.m_20096_());
        GameConsole.run("tick 20");
        assertEquals(64.0, cube.m_20186_(), 1e-9);
    }

    @Test
    void smallObjectsBounceAndLargeOnesDoNot() {
        Game game = GameConsole.freshGame();
        // A cube of scale 0.25 dropped from 72 rises by more than 0.05 at least once, while a cube
        // of scale 2 never rises. The two are placed 5 blocks apart so they do not touch.
        assertTrue(largestRise(game, spawn(game, 0.5, 72, 3, 0.25f)) > 0.05);
        assertEquals(0.0, largestRise(game, spawn(game, 5.5, 72, 3, 2f)), 1e-9);
    }

    @Test
    void anObjectWakesAndFallsWhenItsSupportShatters() throws Exception {
        Game game = GameConsole.freshGame();
        PerspectiveObjectEntity lower = spawn(game, 0.5, 64, 3, 1f);
        PerspectiveObjectEntity upper = spawn(game, 0.5, 65.2, 3, 1f);
        GameConsole.run("tick 40");
        // The upper cube settles at exactly 65.0, on top of the lower one.
        assertEquals(65.0, upper.m_20186_(), 1e-9);
        Thread.sleep(250); // past the client's 210 ms drop lock that an earlier test's drop may have left
        // Two attacks aimed at the lower cube shatter it and remove it.
        GameConsole.run("look 0 29", "attack", "tick 5", "attack", "tick 2");
        assertTrue(lower.m_213877_());
        // The item's random sideways toss could carry it out from under the cube; keep it straight up.
        for (Entity e : game.overworld.m_8583_()) if (e instanceof ItemEntity item) item.m_20334_(0, 0.2, 0);
        GameConsole.run("tick 40");
        // It comes down onto the shattered cube's dropped item, which objects collide with.
        assertEquals(64.25, upper.m_20186_(), 1e-9);
    }

    @Test
    void anObjectFallingPastTheWorldIsDiscarded() {
        GameConsole.freshGame();
        // After 200 ticks, the cube spawned from this spot and heading has been discarded, so the
        // count is 0.
        GameConsole.run("tp 31 64 0", "look -90 0", "/valnetix spawn cube 1", "tick 200");
        assertEquals("[chat] Active perspective objects in dimension: 0\n", GameConsole.run("/valnetix count"));
    }

    @Test
    void reloadKeepsEveryObjectsState() {
        GameConsole.freshGame();
        GameConsole.run("/valnetix spawn cube", "tick 20", "look 0 25", "key grab", "tick 2",
                "key rotate", "tick 2", "key rotate", "tick 2", "key rotate", "tick 2", "look 0 -20", "tick 5", "key pin", "tick 2");
        GameConsole.run("look 90 0", "/valnetix spawn ramp 1.5", "tick 40");
        // Entity ids and onGround fields are stripped before comparing, so only the remaining
        // state must match across reload.
        String before = GameConsole.run("entities").replaceAll("#\\d+ |onGround=\\w+ ", "");
        // The three rotate presses give yaw=3 and the pin gives pinned=true, and the ramp adds
        // shape=RAMP.
        assertTrue(before.contains("yaw=3") && before.contains("pinned=true") && before.contains("shape=RAMP"), before);
        GameConsole.run("reload");
        assertEquals(before, GameConsole.run("entities").replaceAll("#\\d+ |onGround=\\w+ ", ""));
    }

    @Test
    void aPlayerStandingOnAPinnedPlankIsNotKicked() {
        Game game = GameConsole.freshGame();
        // A scale-2 bridge is pinned high up, and the player is then placed above it for 200
        // ticks. The player must stay above 80 and remain connected.
        GameConsole.run("tp 0.5 80 0.5", "/valnetix spawn bridge 2", "look 0 25", "key pin", "tick 2");
        assertTrue(objects(game).get(0).isPinned());
        GameConsole.run("tp 0.5 82 3", "tick 200");
        assertTrue(game.player.m_20186_() > 80, "player fell to " + game.player.m_20186_());
        assertFalse(game.player.connection.isDisconnected());
    }
}
