package com.valnetix.mod.client;

import static com.valnetix.mod.GameConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.valnetix.mod.GameConsole;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.network.S2CPerceptionEffectPacket;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Frame;
import standin.Game;

/** Issue 6: what each frame draws. Jobs that need issue 5's input words are skipped until they exist. */
class FramesTest {
    static final int CX = Frame.WIDTH / 2, CY = Frame.HEIGHT / 2;

    static boolean inputWords() {
        return !run("state").contains("unknown word");
    }

    static int alpha(int x, int y) {
        return Frame.gui.getRGB(x, y) >>> 24;
    }

    static int lines() {
        return Frame.VERTICES.getOrDefault("lines", 0);
    }

    static String gui() {
        return String.join("\n", Frame.guiTexts);
    }

    @AfterEach
    void restore() {
        for (ForgeConfigSpec.BooleanValue v : new ForgeConfigSpec.BooleanValue[] {ValnetixConfig.CLIENT.dynamicCrosshair,
                ValnetixConfig.CLIENT.showSelectionOutline, ValnetixConfig.CLIENT.impactScreenShake}) v.set(true);
        ClientPerspectiveController.onServerHeldState(false, -1, 0.25);
    }

    @Test
    void holdingShowsBracketsReadoutAndHint() {
        assumeTrue(inputWords(), "needs issue 5's input words");
        GameConsole.freshGame();
        run("/valnetix spawn cube", "look 0 22", "tick 2", "key grab", "tick 3");
        assertTrue(Frame.fov > 70, "the grab widens the FOV");
        run("tick 20");
        assertTrue(ClientPerspectiveController.isHolding());
        assertTrue(alpha(CX - 9, CY - 9) > 0 && alpha(CX + 9, CY + 9) > 0, "corner brackets");
        assertEquals(0, alpha(CX + 3, CY), "no vanilla plus");
        assertTrue(gui().matches("(?s)\\d+\\.\\d+×  \\(\\d+\\.\\d×\\d+\\.\\d×\\d+\\.\\dm\\)\n.*: .*"), gui());
        assertTrue(alpha(CX, CY + 18 + 11) > 0, "progress bar");
    }

    @Test
    void hoverRingAndLabelElseVanillaCrosshair() {
        GameConsole.freshGame();
        run("tick 3");
        assertTrue(alpha(CX + 3, CY) > 0, "vanilla plus");
        Game game = GameConsole.game();
        game.minecraft.f_91066_.f_92062_ = true;
        run("tick 1");
        game.minecraft.f_91066_.f_92062_ = false;
        assertEquals(0, alpha(CX + 3, CY), "hideGui hides the vanilla plus");
        assertEquals(0, alpha(CX, CY), "and the mod draws none");

        assumeTrue(inputWords(), "hovering needs issue 5's client world and ticks");
        run("/valnetix spawn cube", "look 0 22", "tick 2");
        int early = alpha(CX, CY + 20);
        run("tick 10");
        assertTrue(gui().contains("Perspective Cube  •  1.00×"), gui());
        assertTrue(alpha(CX, CY + 20) > early, "the label fades in");
        assertTrue(alpha(CX + 7, CY) > 0 && alpha(CX - 7, CY) > 0, "ring dots");
        assertEquals(0, alpha(CX + 3, CY), "vanilla plus cancelled");
        ValnetixConfig.CLIENT.dynamicCrosshair.set(false);
        run("tick 1");
        assertTrue(alpha(CX + 3, CY) > 0 && alpha(CX + 7, CY) == 0, "vanilla plus, no ring");
    }

    @Test
    void rendererDrawsModelAndOutlineWhileHeld() {
        assumeTrue(inputWords(), "needs issue 5's client world and input words");
        GameConsole.freshGame();
        run("/valnetix spawn cube", "look 180 0", "tick 3");
        assertEquals(1, Frame.MODELS.size());
        assertTrue(Frame.MODELS.get(0).packedLight() > 0);
        assertEquals(0, lines(), "no outline when not held");
        run("look 0 22", "tick 2", "key grab", "tick 5");
        int held = lines();
        assertTrue(held >= 24, "outline while held");
        ValnetixConfig.CLIENT.showSelectionOutline.set(false);
        run("tick 1");
        assertEquals(held - 24, lines(), "no outline with showSelectionOutline = false");
    }

    @Test
    void worldHighlightHas24LineVertices() {
        assumeTrue(inputWords(), "needs issue 5's hold word and client ticks");
        GameConsole.freshGame();
        run("hold valnetix:somnasculpt_focus", "look 0 60", "tick 2");
        assertEquals(24, lines());
        run("hold empty", "tick 2");
        assertEquals(0, lines());
    }

    @Test
    void grabShimmerParticlesTickAndExpire() {
        Game game = GameConsole.freshGame();
        run("tick 1");
        ClientPerspectiveController.handlePerceptionEffect(S2CPerceptionEffectPacket.grab(0.5, 64.5, 3, 1, 0.5f, 0.5f));
        run("tick 1");
        assertEquals(10, Frame.particleCounts().get("valnetix:dream_shimmer"));
        assertTrue(run("tick 15", "frame").contains("particles valnetix:dream_shimmer 10"));
        run("tick 15");
        assertTrue(Frame.particleCounts().isEmpty(), "gone after their 16 to 29 ticks");
    }

    @Test
    void impactShakeDecaysAndFovSettles() {
        Game game = GameConsole.freshGame();
        Vec3 at = game.minecraft.f_91074_.m_20182_();
        var impact = S2CPerceptionEffectPacket.impact(at.f_82479_, at.f_82480_, at.f_82481_, 3, 0.55f, 0, 1.5f, 1.5f);
        ClientPerspectiveController.handlePerceptionEffect(impact);
        run("tick 1");
        assertTrue(Math.abs(Frame.yawOffset) + Math.abs(Frame.pitchOffset) + Math.abs(Frame.rollOffset) > 0);
        run("tick 5");
        assertEquals(0, Math.abs(Frame.yawOffset) + Math.abs(Frame.pitchOffset) + Math.abs(Frame.rollOffset));

        ValnetixConfig.CLIENT.impactScreenShake.set(false);
        ClientPerspectiveController.handlePerceptionEffect(impact);
        run("tick 1");
        assertTrue(run("frame").contains("(offsets 0.000 0.000 0.000"));

        ClientPerspectiveController.onServerHeldState(true, 12345, 0.25);
        run("tick 3");
        assertTrue(Frame.fov > 70, "FOV pulse on grab");
        run("tick 80");
        assertEquals(70, Frame.fov, 1e-9);
    }
}
