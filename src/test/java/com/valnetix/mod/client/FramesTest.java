/*
 * Checks what each frame draws after console steps. It reads alpha at pixels near the screen
 * centre of Frame's GUI image, the GUI text lines, vertex counts per type, models, particle
 * counts, FOV and camera offsets. All tests share one game, so restore puts back the three client
 * toggles, the server held state, the f_92062_ flag and the mode after each test.
 */
package com.valnetix.mod.client;

import static com.valnetix.mod.GameConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valnetix.mod.GameConsole;
import com.valnetix.mod.config.ValnetixConfig;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Frame;
import standin.Game;

/** What each frame draws, one test per job. */
class FramesTest {
    /**
     * Probes are offsets from this centre: ±3 for the vanilla plus, ±7 for the ring dots and ±9
     * for the held corner brackets, as the assertion messages name them.
     */
    static final int CX = Frame.WIDTH / 2, CY = Frame.HEIGHT / 2;

    static int alpha(int x, int y) {
        // The top byte of the ARGB pixel is shifted unsigned, giving 0 to 255, and 0 means nothing
        // was drawn there.
        return Frame.gui.getRGB(x, y) >>> 24;
    }

    static int lines() {
        // This is the number of vertices drawn in the "lines" type this frame, or 0 if none were
        // drawn.
        return Frame.VERTICES.getOrDefault("lines", 0);
    }

    static String gui() {
        return String.join("\n", Frame.guiTexts);
    }

    @AfterEach
    void restore() {
        for (ForgeConfigSpec.BooleanValue v : new ForgeConfigSpec.BooleanValue[] {ValnetixConfig.CLIENT.dynamicCrosshair,
                ValnetixConfig.CLIENT.showSelectionOutline, ValnetixConfig.CLIENT.impactScreenShake}) v.set(true);
        // Clears the held state on the client so a hold left by one test does not carry into the
        // next.
        ClientPerspectiveController.onServerHeldState(false, -1, 0.25);
        GameConsole.game().minecraft.f_91066_.f_92062_ = false;
        // The toggle needs a tick to take effect, and it is pressed only if a test left the mode
        // on.
        if (ClientPerspectiveController.isValnetixMode()) run("key toggle_mode", "tick 1");
    }

    @Test
    void holdingShowsBracketsReadoutAndHint() {
        GameConsole.freshGame();
        run("/valnetix spawn cube", "look 0 22", "tick 2", "key grab", "tick 23");
        assertTrue(ClientPerspectiveController.isHolding());
        assertTrue(alpha(CX - 9, CY - 9) > 0 && alpha(CX + 9, CY + 9) > 0, "corner brackets");
        assertEquals(0, alpha(CX + 3, CY), "no vanilla plus");
        // The first line must be a readout such as "1.25×  (1.0×1.0×1.0m)", followed by a line
        // holding a colon, the hint.
        assertTrue(gui().matches("(?s)\\d+\\.\\d+×  \\(\\d+\\.\\d×\\d+\\.\\d×\\d+\\.\\dm\\)\n.*: .*"), gui());
        assertTrue(alpha(CX, CY + 18 + 11) > 0, "progress bar");
    }

    @Test
    void hoverRingAndLabelModeBadgeElseVanillaCrosshair() {
        Game game = GameConsole.freshGame();
        run("tick 3");
        assertTrue(alpha(CX + 3, CY) > 0, "vanilla plus");
        run("/valnetix spawn cube", "look 0 22", "tick 2");
        // Alpha is sampled 2 ticks after aiming and again 10 ticks later, so a rise proves the
        // label fades in rather than appearing at once.
        int early = alpha(CX, CY + 20);
        run("tick 10");
        assertTrue(gui().contains("Perspective Cube  •  1.00×"), gui());
        assertTrue(alpha(CX, CY + 20) > early, "the label fades in");
        assertTrue(alpha(CX + 7, CY) > 0 && alpha(CX - 7, CY) > 0, "ring dots");
        assertEquals(0, alpha(CX + 3, CY), "vanilla plus cancelled");
        run("key toggle_mode", "tick 20");
        assertTrue(gui().contains("VALNETIX MODE") && alpha(5, 0) > 0 && alpha(5, Frame.HEIGHT - 1) > 0, "badge and vignette");
        run("key toggle_mode", "tick 30");
        // With f_92062_ set, the mod draws no text and no ring, but the vanilla plus remains.
        game.minecraft.f_91066_.f_92062_ = true;
        run("tick 1");
        assertTrue(Frame.guiTexts.isEmpty() && alpha(CX + 7, CY) == 0 && alpha(CX + 3, CY) > 0, "hideGui: vanilla plus stays, the mod draws none");
        game.minecraft.f_91066_.f_92062_ = false;
        ValnetixConfig.CLIENT.dynamicCrosshair.set(false);
        run("tick 1");
        assertTrue(alpha(CX + 3, CY) > 0 && alpha(CX + 7, CY) == 0, "vanilla plus, no ring");
    }

    @Test
    void rendererDrawsModelAndOutlineWhileHeld() {
        GameConsole.freshGame();
        run("/valnetix spawn cube", "look 180 0", "tick 3");
        assertEquals(1, Frame.MODELS.size());
        assertTrue(Frame.MODELS.get(0).packedLight() > 0);
        assertEquals(0, lines(), "no outline when not held");
        run("look 0 22", "tick 2", "key grab", "tick 5");
        int held = lines();
        // The count is at least 24 because other lines may share the frame. Turning the outline
        // off must remove exactly 24.
        assertTrue(held >= 24, "outline while held");
        ValnetixConfig.CLIENT.showSelectionOutline.set(false);
        run("tick 1");
        assertEquals(held - 24, lines(), "no outline with showSelectionOutline = false");
    }

    @Test
    void worldHighlightHas24LineVertices() {
        GameConsole.freshGame();
        // Holding the focus while looking down at the floor draws exactly 24 line vertices, and an
        // empty hand draws none.
        run("hold valnetix:somnasculpt_focus", "look 0 60", "tick 2");
        assertEquals(24, lines());
        run("hold empty", "tick 2");
        assertEquals(0, lines());
    }

    @Test
    void grabShimmerParticlesTickAndExpireAndFovSettles() {
        GameConsole.freshGame();
        run("/valnetix spawn cube", "tick 20", "look 0 25", "tick 2", "key grab");
        // This allows up to 5 extra ticks for the shimmer to show up before counting it.
        for (int i = 0; i < 5 && Frame.particleCounts().isEmpty(); i++) run("tick 1");
        assertEquals(10, Frame.particleCounts().get("valnetix:dream_shimmer"));
        // All 10 particles are still alive 15 ticks later, and 15 more ticks remove them all. That
        // fits lifetimes between 16 and 29 ticks: 15 < 16 and 30 > 29.
        assertTrue(run("tick 15", "frame").contains("particles valnetix:dream_shimmer 10"));
        assertTrue(Frame.fov > 70, "FOV pulse on grab");
        run("tick 15");
        assertTrue(Frame.particleCounts().isEmpty(), "gone after their 16 to 29 ticks");
        run("tick 40");
        // After 40 more ticks the FOV must be exactly back to 70, not merely close to it.
        assertEquals(70, Frame.fov, 1e-9);
    }

    /** Sum of the camera offsets of each frame while a scale-3 cube falls from 80 next to the player. */
    static double[] shakeAfterImpact() {
        GameConsole.freshGame();
        run("tp 0.5 80 0.5", "/valnetix spawn cube 3");
        // There is one entry per tick for 80 ticks, each the sum of the absolute yaw, pitch and
        // roll offsets.
        double[] offsets = new double[80];
        for (int i = 0; i < offsets.length; i++) {
            run("tick 1");
            offsets[i] = Math.abs(Frame.yawOffset) + Math.abs(Frame.pitchOffset) + Math.abs(Frame.rollOffset);
        }
        return offsets;
    }

    @Test
    void impactShakeDecaysToNone() {
        double[] offsets = shakeAfterImpact();
        assertTrue(java.util.Arrays.stream(offsets).anyMatch(o -> o > 0), "the impact shakes the camera");
        // Entries 70 to 79 must sum to 0, which means the shake has fully ended by tick 70.
        assertEquals(0, java.util.Arrays.stream(offsets, 70, 80).sum(), "and the shake has gone");
        ValnetixConfig.CLIENT.impactScreenShake.set(false);
        // The second run builds a fresh world with the toggle off, and restore turns it back on.
        assertEquals(0, java.util.Arrays.stream(shakeAfterImpact()).sum(), "no shake when impactScreenShake = false");
    }
}
