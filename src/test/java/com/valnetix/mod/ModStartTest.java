/*
 * Checks mod startup through GameConsole. It covers how many registry entries carry the valnetix
 * namespace and how many messages the network channel has. It checks that an old common config
 * file is rewritten to version 2, and that the /valnetix commands spawn, count, clear and
 * tab-complete under operator permission. It also checks the focus item's tooltip and the creative
 * tab listing. Every test starts the game through GameConsole, and most assertions compare the
 * printed console text exactly, trailing newlines included.
 */
package com.valnetix.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.StreamSupport;

import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.network.ModNetwork;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;
import standin.Game;

class ModStartTest {

    /**
     * The unchecked cast to Registry<Object> lets any entry be passed to m_7981_. An entry counts
     * when the namespace of the result is exactly "valnetix".
     */
    private static long modEntries(Registry<?> registry) {
        return StreamSupport.stream(registry.spliterator(), false)
                .filter(v -> "valnetix".equals(((Registry<Object>) registry).m_7981_(v).getNamespace())).count();
    }

    @Test
    void theModLoadsItsRegistriesAndChannel() {
        GameConsole.game();
        // These are fixed totals, so adding or removing any registration of the mod makes the
        // matching assertion fail.
        assertEquals(11, modEntries(BuiltInRegistries.f_256975_));
        assertEquals(12, modEntries(BuiltInRegistries.ITEM));
        assertEquals(1, modEntries(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(12, modEntries(BuiltInRegistries.SOUND_EVENT));
        assertEquals(1, modEntries(BuiltInRegistries.PARTICLE_TYPE));
        assertEquals(1, modEntries(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(7, ModNetwork.CHANNEL.messageCount());
    }

    @Test
    void anOldCommonFileIsMigratedAndUserChosenValuesStay() throws Exception {
        Game game = GameConsole.game();
        Path common = game.gameDir.resolve("config/valnetix-common.toml");
        // The file is written with configVersion 1 and five values. After loading, minScale 0.3
        // and worldBlockGrabReach 20.0 keep their written values. maxScale, maxGrabReach and
        // maxHoldDistance come back as 32, 96 and 140 in place of 14, 48 and 72.
        Files.writeString(common, """
                [perspective_physics]
                configVersion = 1
                minScale = 0.3
                maxScale = 14.0
                maxGrabReach = 48.0
                worldBlockGrabReach = 20.0
                maxHoldDistance = 72.0
                """);
        game.loadConfigs();

        String text = Files.readString(common);
        assertTrue(text.contains("configVersion = 2"), text);
        assertEquals(0.3, ValnetixConfig.COMMON.minScale.get(), 1e-9);
        assertEquals(32.0, ValnetixConfig.COMMON.maxScale.get(), 1e-9);
        assertEquals(96.0, ValnetixConfig.COMMON.maxGrabReach.get(), 1e-9);
        assertEquals(140.0, ValnetixConfig.COMMON.maxHoldDistance.get(), 1e-9);
        assertEquals(20.0, ValnetixConfig.COMMON.worldBlockGrabReach.get(), 1e-9);
        // Deleting the file and loading again means later tests do not read the migrated values
        // from it.
        Files.delete(common);
        game.loadConfigs();
    }

    @Test
    void commandsSpawnCountClearCompleteAndRespectPermissions() {
        GameConsole.freshGame();
        // The spawn message prints the scale with two decimals. A scale of 100 is rejected by the
        // argument's 48.0 bound, so count finds only the two earlier objects. "clear 1" removes
        // neither of them, while plain clear removes both.
        assertEquals("[chat] Spawned Valnetix clock at scale 2.00x\n", GameConsole.run("/valnetix spawn clock 2"));
        assertTrue(GameConsole.run("/valnetix spawn CYAN", "entities").contains("perspective_cube_cyan shape=BLOCK scale=1.00"));
        assertEquals("[chat] Float must not be more than 48.0, found 100.0\n", GameConsole.run("/valnetix spawn cube 100"));
        assertEquals("[chat] Active perspective objects in dimension: 2\n", GameConsole.run("/valnetix count"));
        assertEquals("[chat] Cleared 0 perspective object(s).\n", GameConsole.run("/valnetix clear 1"));
        assertEquals("[chat] Cleared 2 perspective object(s).\n[chat] Active perspective objects in dimension: 0\n",
                GameConsole.run("/valnetix clear", "/valnetix count"));
        // "spawn c" completes to five names, "spawn x" to none, and "/valnetix c" to clear and
        // count. The blank prefix below gives 11 lines.
        assertEquals("cube\ncyan\ncoral\nclone\nclock\ncone\nclear\ncount\n",
                GameConsole.run("complete /valnetix spawn c", "complete /valnetix spawn x", "complete /valnetix c"));
        assertEquals(11, GameConsole.run("complete /valnetix spawn ").split("\n").length);
        // At op level 0, count is an unknown command and completion prints nothing, so only one
        // line appears. "op 4" restores the permission level for later tests.
        assertEquals("[chat] Unknown or incomplete command\n", GameConsole.run("op 0", "/valnetix count", "complete /valnetix spawn c", "op 4"));
    }

    @Test
    void tooltipAndCreativeTabShowTheModsItems() {
        assertEquals("""
                Somnasculpt Focus (foil)
                  What you see is what it is.
                  Attack: grab what you look at; attack again to drop
                  Use while holding: rotate a quarter turn
                  Sneak while dropping a 1x block to snap it back
                """, GameConsole.run("tooltip valnetix:somnasculpt_focus"));
        String tab = GameConsole.run("creative");
        assertTrue(tab.startsWith("Valnetix [icon valnetix:somnasculpt_focus]\n  valnetix:somnasculpt_focus\n  valnetix:perspective_cube\n"), tab);
        assertTrue(tab.endsWith("  valnetix:dice_block\n  valnetix:traffic_cone\n"), tab);
        // The tab is one header line plus 12 item lines, which matches the 12 item registrations
        // counted in the first test.
        assertEquals(13, tab.split("\n").length);
    }
}
