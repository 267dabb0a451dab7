/*
 * Drives the grab loop through console input words and, for server rules, through packets sent on
 * the channel. The tests cover world block grabs, rotating, scroll scaling, pinning, clones, the
 * sneak snap, hold-to-grab, the focus item and the mode toggle. They also cover release on death,
 * logout, spectator and dimension change, rejected grabs, vanilla attack and use, impact sounds,
 * the eye check, the grab-after-drop lock and the object cap. Steps are written as pipe-separated
 * strings that go runs in order. fresh waits out the client drop lock before each new world, and
 * restore resets the settings tests change.
 */
package com.valnetix.mod.client;

import static com.valnetix.mod.GameConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.valnetix.mod.GameConsole;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.core.PerspectiveGrabManager;
import com.valnetix.mod.entity.PerspectiveObjectEntity;
import com.valnetix.mod.network.C2SGrabOrDropPacket;
import com.valnetix.mod.network.C2SGrabOrDropPacket.Action;
import com.valnetix.mod.network.ModNetwork;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The grab loop through the console's input words, job by job, and the rules it rests on. */
class GrabLoopTest {
    /**
     * GRAB_FLOOR looks steeply down and grabs the floor block. CUBE spawns a cube, lets it settle
     * for 20 ticks, then aims at it.
     */
    static final String GRAB_FLOOR = "look 0 60|key grab|tick 2", CUBE = "/valnetix spawn cube|tick 20|look 0 25";
    /**
     * Set by fresh and read by all, object and count, so a test must call fresh before those.
     */
    Game game;

    /** A fresh world, after the client's 210 ms drop lock of an earlier test has run out. */
    Game fresh() {
        // The sleep comes before the new world so that a drop made at the end of the previous test
        // cannot block this test's first grab.
        waitOutDropLock();
        return game = GameConsole.freshGame();
    }

    @AfterAll
    static void waitOutDropLock() {
        try {
            // 250 ms leaves a 40 ms margin over the 210 ms lock.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static String go(String lines) {
        // Each "|"-separated piece becomes one console line, and the lines run in order.
        return run(lines.split("\\|"));
    }

    List<Entity> all() {
        List<Entity> out = new ArrayList<>();
        // Copies whatever m_8583_ yields into a list so it can be streamed and indexed.
        game.overworld.m_8583_().forEach(out::add);
        return out;
    }

    PerspectiveObjectEntity object(int i) {
        // i counts only perspective objects, in iteration order. In the clone test, 0 is the
        // original and 1 is the new copy.
        return (PerspectiveObjectEntity) all().stream().filter(e -> e instanceof PerspectiveObjectEntity).toList().get(i);
    }

    long count(Class<?> type) {
        return all().stream().filter(type::isInstance).count();
    }

    @AfterEach
    void restore() {
        ValnetixConfig.CLIENT.holdToGrab.set(false);
        ValnetixConfig.COMMON.allowScrollScaleAdjust.set(true);
        ValnetixConfig.COMMON.allowGrabbingWorldBlocks.set(true);
        ValnetixConfig.COMMON.maxPerspectiveObjectsPerLevel.set(512);
    }

    @Test
    void grabAWorldBlockMoveItAndDropIt() {
        fresh();
        String out = go(GRAB_FLOOR + "|block 0 63 1|state|entities");
        assertTrue(out.contains("[sound] valnetix:grab") && out.contains("Block{minecraft:air}") && out.contains("holding=true"), out);
        assertTrue(out.contains("minecraft:stone shape=BLOCK") && out.contains("held=true"), out);
        go("look 0 -30|tick 10");
        // Raising the look from 60 to -30 while holding must grow the held block's scale past 5.
        assertTrue(object(0).getObjectScale() > 5);
        out = go("look 0 20|tick 10|key grab|tick 60");
        assertTrue(out.contains("[sound] valnetix:release"), out);
        assertFalse(object(0).isHeld());
        assertTrue(object(0).m_20096_());
    }

    @Test
    void rotateScalePinAndUnpinAnObject() {
        fresh();
        go(CUBE + "|key grab|tick 2|key rotate|tick 2");
        PerspectiveObjectEntity cube = object(0);
        // Each rotate key or use adds one yaw step, and rotate with sneak takes one back, so the
        // steps go 1, 2, 1.
        assertEquals(1, cube.getYawSteps());
        go("use|tick 2");
        assertEquals(2, cube.getYawSteps());
        go("sneak on|key rotate|tick 2");
        assertEquals(1, cube.getYawSteps());
        double ratio = cube.getLockedAngularRatio();
        float predicted = ClientPerspectiveController.getLivePredictedScale();
        go("scroll 2|tick 2");
        // Two scroll notches each multiply the ratio by 1.13. A ratio of 0.5, for example, becomes
        // 0.5 × 1.2769 = 0.63845. The client's predicted scale must rise as well.
        assertEquals(ratio * 1.13 * 1.13, cube.getLockedAngularRatio(), 1e-9);
        assertTrue(ClientPerspectiveController.getLivePredictedScale() > predicted);
        // Looking a little up sends it out past the floor's edge, over nothing.
        go("sneak off|look 0 -20|tick 5|key pin|tick 40");
        // A pinned drop stays up: m_20186_ above 64.5 and m_20189_ beyond 35. Unpinning then lets
        // m_20186_ fall by more than 5.
        assertTrue(cube.isPinned() && !cube.isHeld() && cube.m_20186_() > 64.5 && cube.m_20189_() > 35, cube.toString());
        double y = cube.m_20186_();
        go("key pin|tick 40");
        assertFalse(cube.isPinned());
        assertTrue(cube.m_20186_() < y - 5, cube.toString());
    }

    @Test
    void grabbingACloneCubeHoldsANewCopy() {
        fresh();
        go("/valnetix spawn clone|tick 20|look 0 25|key grab|tick 2");
        assertFalse(object(0).isHeld());
        assertTrue(object(1).isHeld());
        assertTrue(go("/valnetix count").contains("dimension: 2"));
    }

    @Test
    void sneakDropNearScaleOneSnapsBackIntoABlock() throws Exception {
        fresh();
        go(GRAB_FLOOR);
        // The sleep is wall-clock time, because ticks alone do not advance the ease.
        Thread.sleep(150); // past the client's 115 ms grab ease
        go("sneak on|look 0 25|tick 5");
        float scale = ClientPerspectiveController.getLivePredictedScale();
        // The snap is tested only once the predicted scale lies between 0.85 and 1.15. The drop
        // must then leave stone at 0 64 2 and no object.
        assertTrue(scale > 0.85 && scale < 1.15, "scale " + scale);
        assertTrue(go("key grab|tick 3|block 0 64 2").contains("Block{minecraft:stone}"));
        assertEquals(0, count(PerspectiveObjectEntity.class));
    }

    @Test
    void holdToGrab() {
        fresh();
        ValnetixConfig.CLIENT.holdToGrab.set(true);
        // With holdToGrab on, pressing the key grabs and releasing it drops, on both client and
        // server.
        go("look 0 60|key grab down|tick 2");
        assertTrue(ClientPerspectiveController.isHolding() && object(0).isHeld());
        go("key grab up|tick 2");
        assertFalse(ClientPerspectiveController.isHolding() || object(0).isHeld());
    }

    @Test
    void theFocusItemGrabsAndDropsWithAttack() throws Exception {
        fresh();
        go("hold valnetix:somnasculpt_focus|look 0 60|attack|tick 2");
        assertTrue(object(0).isHeld());
        Thread.sleep(250);
        go("attack|tick 2");
        assertFalse(object(0).isHeld());
        fresh();
        // Attacking a resting cube with the focus grabs it and then drops it. There must be no
        // stone hit sound, and the cube must not be removed.
        String out = go(CUBE + "|hold valnetix:somnasculpt_focus|attack|tick 2|attack|tick 2");
        assertFalse(out.contains("stone.hit") || object(0).m_213877_(), out);
    }

    @Test
    void modeToggles() {
        fresh();
        String out = go("key toggle_mode|tick");
        assertTrue(out.contains("[actionbar] Valnetix Mode: on") && out.contains("[sound] valnetix:grab"), out);
        out = go("key toggle_mode|tick");
        assertTrue(out.contains("[actionbar] Valnetix Mode: off") && out.contains("[sound] valnetix:release"), out);
    }

    @Test
    void deathLogoutSpectatorAndDimensionReleaseTheHold() {
        // Each word gets its own fresh world, and both the server hold and the client hold must
        // end.
        for (String word : new String[] {"die", "logout", "gamemode spectator"}) {
            fresh();
            go(GRAB_FLOOR);
            assertTrue(ClientPerspectiveController.isHolding());
            go(word + "|tick");
            assertFalse(object(0).isHeld() || ClientPerspectiveController.isHolding(), word);
        }
        fresh();
        // Right after the dimension change the client still holds; the hold ends only at the next
        // tick.
        go(GRAB_FLOOR + "|dimension nether");
        assertTrue(ClientPerspectiveController.isHolding());
        go("tick");
        assertFalse(object(0).isHeld() || ClientPerspectiveController.isHolding());
    }

    @Test
    void mistakesTheCodeChecksFor() {
        fresh();
        // Looking up at -60 finds nothing to grab, so no object appears.
        go("look 0 -60|key grab|tick 3");
        assertEquals(0, count(PerspectiveObjectEntity.class));
        // Places bedrock below, then tries to grab it. The blocked sound plays, the bedrock stays
        // and no object is made.
        String out = go("look 0 60|hold minecraft:bedrock|use|tick|hold empty|look 0 40|key grab|tick 3|block 0 64 1");
        assertTrue(out.contains("[sound] valnetix:blocked") && out.contains("Block{minecraft:bedrock}"), out);
        assertEquals(0, count(PerspectiveObjectEntity.class));

        fresh();
        ValnetixConfig.COMMON.allowScrollScaleAdjust.set(false);
        go(GRAB_FLOOR);
        double ratio = object(0).getLockedAngularRatio();
        go("scroll 2|tick 2");
        // The ratio is compared exactly, since scrolling with the setting off must change nothing
        // at all.
        assertEquals(ratio, object(0).getLockedAngularRatio());

        fresh();
        ValnetixConfig.COMMON.allowGrabbingWorldBlocks.set(false);
        assertTrue(go(GRAB_FLOOR + "|block 0 63 1").contains("Block{minecraft:stone}"));
        assertEquals(0, count(PerspectiveObjectEntity.class));
    }

    @Test
    void vanillaAttackAndUse() {
        fresh();
        // In survival, two attacks shatter the cube into one item. In creative, one attack leaves
        // neither the object nor an item.
        go(CUBE + "|attack|tick 5|attack|tick 2");
        assertEquals(0, count(PerspectiveObjectEntity.class));
        assertEquals(1, count(ItemEntity.class));
        fresh();
        go("gamemode creative|" + CUBE + "|attack|tick 2");
        assertEquals(0, count(PerspectiveObjectEntity.class) + count(ItemEntity.class));
        fresh();
        // Sneak-use on a spawned clock rings it. Using the alarm_clock item and then using with an
        // empty hand also rings.
        assertTrue(go("/valnetix spawn clock|tick 20|look 0 25|sneak on|use|tick").contains("[sound] valnetix:alarm_ring"));
        fresh();
        String out = go("look 0 60|hold valnetix:alarm_clock|use|tick|hold empty|use|tick");
        assertTrue(out.contains("[sound] valnetix:alarm_ring"), out);
        fresh();
        // Using the ramp item while looking at yaw 0 places the ramp facing north at 0 64 1.
        assertTrue(go("look 0 60|hold valnetix:perspective_ramp|use|tick|block 0 64 1")
                .contains("Block{valnetix:perspective_ramp}[facing=north]"));
    }

    @Test
    void impactsSoundByScaleAndRaiseDust() {
        // The entries are read in pairs: a spawn scale, then the impact sound expected when that
        // cube lands from 80.
        String[] expected = {"3", "impact_giant", "1", "impact_medium", "0.5", "impact_small"};
        for (int i = 0; i < expected.length; i += 2) {
            fresh();
            String out = go("tp 0.5 80 0.5|/valnetix spawn cube " + expected[i] + "|tick 80");
            assertTrue(out.contains("[sound] valnetix:" + expected[i + 1]) && out.contains("[sound] minecraft:block.stone.fall")
                    && out.contains("[particles] minecraft:block x"), out);
        }
    }

    /** Sends what the client sends for a grab or drop; the server runs it at its next tick. */
    static void send(Action action, Vec3 eye, Vec3 look) {
        // sneakSnap is false, and the packet travels the same channel as real client input.
        ModNetwork.CHANNEL.sendToServer(C2SGrabOrDropPacket.of(action, false, eye, look));
    }

    @Test
    void aClientEyeOver22BlocksAwayFallsBackToTheServerEye() {
        Vec3 down = new Vec3(0, -1, 0);
        // The client eye is shifted 2.0 and then 2.3 along z. At 2.0 the claimed eye is used and
        // the floor at z 2 is taken. At 2.3 the server's own eye is used, so z 0 becomes air
        // instead.
        for (double off : new double[] {2.0, 2.3}) {
            fresh();
            send(Action.GRAB, game.player.getEyePosition().add(new Vec3(0, 0, off)), down);
            String out = go("tick|block 0 63 2|block 0 63 0");
            assertTrue(out.contains(off < 2.2 ? "air}\nBlock{minecraft:stone}" : "stone}\nBlock{minecraft:air}"), "offset " + off + ": " + out);
        }
    }

    @Test
    void aGrabWithin140MsOfADropIsIgnored() throws Exception {
        fresh();
        Vec3 eye = game.player.getEyePosition(), down = new Vec3(0, -0.8, 0.6);
        // All three packets run in one tick. The third grab arrives within 140 ms of the drop and
        // is ignored. After a 150 ms wall-clock sleep, a new grab succeeds.
        send(Action.GRAB, eye, down);
        send(Action.DROP, eye, down);
        send(Action.GRAB, eye, down);
        go("tick");
        assertFalse(PerspectiveGrabManager.isHolding(game.player));
        Thread.sleep(150);
        send(Action.GRAB, eye, down);
        go("tick");
        assertTrue(PerspectiveGrabManager.isHolding(game.player));
    }

    @Test
    void noWorldBlockIsGrabbedAtTheLevelObjectCap() {
        fresh();
        ForgeConfigSpec.IntValue cap = ValnetixConfig.COMMON.maxPerspectiveObjectsPerLevel;
        cap.set(32);
        // The string "(i - 16)" + ".5" spawns 32 cubes in a row at z -20, from x -16.5 to 15.5,
        // which fills the cap of 32.
        for (int i = 0; i < 32; i++) go("tp " + (i - 16) + ".5 64 -20|/valnetix spawn cube");
        go("tp 0.5 64 0.5");
        String out = go(GRAB_FLOOR + "|block 0 63 1");
        // At the cap, a world block grab plays blocked, leaves the stone in place and adds no
        // object.
        assertTrue(out.contains("[sound] valnetix:blocked") && out.contains("Block{minecraft:stone}"), out);
        assertEquals(32, count(PerspectiveObjectEntity.class));
    }
}
