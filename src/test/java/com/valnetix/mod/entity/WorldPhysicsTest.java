package com.valnetix.mod.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.valnetix.mod.GameConsole;
import com.valnetix.mod.core.PerspectiveShape;
import com.valnetix.mod.registry.ModBlocks;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;
import standin.Game;

class WorldPhysicsTest {

    private static List<PerspectiveObjectEntity> objects(Game game) {
        List<PerspectiveObjectEntity> out = new ArrayList<>();
        for (Entity e : game.overworld.m_8583_()) {
            if (e instanceof PerspectiveObjectEntity p) out.add(p);
        }
        return out;
    }

    private static PerspectiveObjectEntity spawn(Game game, double x, double y, double z, float scale) {
        PerspectiveObjectEntity e = PerspectiveObjectEntity.createFromBlock(game.overworld,
                ModBlocks.PERSPECTIVE_CUBE.get().m_49966_(), PerspectiveShape.BLOCK, x, y, z, scale, 0, false, true);
        game.overworld.m_7967_(e);
        return e;
    }

    /** The largest rise of the object from one tick to the next while it falls and lands. */
    private static double largestRise(Game game, PerspectiveObjectEntity e) {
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
        assertEquals(64.0, cube.m_20186_(), 1e-9);
        assertTrue(cube.m_20096_());
        GameConsole.run("tick 20");
        assertEquals(64.0, cube.m_20186_(), 1e-9);
    }

    @Test
    void smallObjectsBounceAndLargeOnesDoNot() {
        Game game = GameConsole.freshGame();
        assertTrue(largestRise(game, spawn(game, 0.5, 72, 3, 0.25f)) > 0.05);
        assertEquals(0.0, largestRise(game, spawn(game, 5.5, 72, 3, 2f)), 1e-9);
    }

    @Test
    void anObjectWakesAndFallsWhenItsSupportShatters() {
        Game game = GameConsole.freshGame();
        PerspectiveObjectEntity lower = spawn(game, 0.5, 64, 3, 1f);
        PerspectiveObjectEntity upper = spawn(game, 0.5, 65.2, 3, 1f);
        GameConsole.run("tick 40");
        assertEquals(65.0, upper.m_20186_(), 1e-9);
        lower.m_6469_(DamageSource.playerAttack(game.player), 1f);
        lower.m_6469_(DamageSource.playerAttack(game.player), 1f);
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
        GameConsole.run("tp 31 64 0", "look -90 0", "/valnetix spawn cube 1", "tick 200");
        assertEquals("[chat] Active perspective objects in dimension: 0\n", GameConsole.run("/valnetix count"));
    }

    @Test
    void reloadKeepsEveryObjectsStateAndNoneIsHeld() {
        Game game = GameConsole.freshGame();
        PerspectiveObjectEntity pinned = spawn(game, 0.5, 70, 3, 2.5f);
        pinned.setYawSteps(3);
        pinned.setHolderUUID(game.player.getUUID());
        pinned.setPinned(true);
        GameConsole.run("/valnetix spawn ramp 1.5", "tick 40");
        String before = GameConsole.run("entities").replaceAll("#\\d+ |onGround=\\w+ ", "");
        GameConsole.run("reload");
        assertEquals(before.replace("held=true", "held=false"), GameConsole.run("entities").replaceAll("#\\d+ |onGround=\\w+ ", ""));
        assertFalse(objects(game).get(0).isHeld());
    }

    @Test
    void aPlayerStandingOnAPinnedPlankIsNotKicked() {
        Game game = GameConsole.freshGame();
        GameConsole.run("tp 0.5 80 0.5", "/valnetix spawn bridge 2");
        objects(game).get(0).setPinned(true);
        GameConsole.run("tp 0.5 82 3", "tick 200");
        assertTrue(game.player.m_20186_() > 80, "player fell to " + game.player.m_20186_());
        assertFalse(game.player.connection.isDisconnected());
    }
}
