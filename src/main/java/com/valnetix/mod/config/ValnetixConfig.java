/*
 * Declares the common and client Forge config specs and a holder object for each with typed value
 * handles. The static initializer builds each pair once. Common entries live under the
 * "perspective_physics" section and client entries under "visuals_and_feel". migrateIfNeeded acts
 * only on the common config. When configVersion is below 2, it swaps four specific stored numbers
 * for new ones, then marks the file as version 2 and saves it.
 */
package com.valnetix.mod.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Only static state is exposed, and the private constructor stops instantiation.
 */
public final class ValnetixConfig {

    /**
     * Each holder's value handles resolve through the spec created in the same configure call, so
     * COMMON and COMMON_SPEC must stay paired, and likewise CLIENT and CLIENT_SPEC.
     */
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;

    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    static {
        // configure passes a fresh builder to the constructor, which defines every entry, and then
        // builds the spec from those definitions. The pair's left is the holder and its right is
        // the finished spec.
        final Pair<Common, ForgeConfigSpec> commonPair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = commonPair.getLeft();
        COMMON_SPEC = commonPair.getRight();

        final Pair<Client, ForgeConfigSpec> clientPair = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = clientPair.getLeft();
        CLIENT_SPEC = clientPair.getRight();
    }

    private ValnetixConfig() {
    }

    public static final class Common {

        public final ForgeConfigSpec.IntValue configVersion;
        public final ForgeConfigSpec.DoubleValue minScale;
        public final ForgeConfigSpec.DoubleValue maxScale;
        public final ForgeConfigSpec.DoubleValue maxGrabReach;
        public final ForgeConfigSpec.DoubleValue worldBlockGrabReach;
        public final ForgeConfigSpec.DoubleValue maxHoldDistance;

        public final ForgeConfigSpec.BooleanValue allowGrabbingWorldBlocks;
        public final ForgeConfigSpec.BooleanValue allowBlockEntities;
        public final ForgeConfigSpec.BooleanValue allowSneakSnapToBlock;
        public final ForgeConfigSpec.BooleanValue allowScrollScaleAdjust;
        public final ForgeConfigSpec.BooleanValue allowGravityFreeze;
        public final ForgeConfigSpec.IntValue maxPerspectiveObjectsPerLevel;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blockBlacklist;

        /**
         * The push and pop around the definitions nest every key in one section, giving keys such
         * as perspective_physics.minScale. The order of the define calls is also the order of
         * entries in the file.
         */
        Common(ForgeConfigSpec.Builder builder) {
            builder.push("perspective_physics");

            // A freshly generated file also starts at 1, so migrateIfNeeded runs once on it. There
            // every value already matches the new numbers, so only the version is rewritten.
            this.configVersion = builder
                    .comment(
                            "Internal config schema version used to automatically migrate v1.0.0 defaults to v1.1.0.")
                    .defineInRange("configVersion", 1, 1, 100);

            // The ranges keep scales consistent: minScale can reach at most 1.0, while maxScale is
            // at least 4.0, so the minimum can never exceed the maximum.
            this.minScale = builder
                    .comment("Minimum physical scale of a perspective object (in block units). Default: 0.06 (microscopic miniature)")
                    .defineInRange("minScale", 0.06d, 0.04d, 1.0d);

            this.maxScale = builder
                    .comment("Maximum physical scale of a perspective object (in block units). Default: 32.0 (colossal monument)")
                    .defineInRange("maxScale", 32.0d, 4.0d, 48.0d);

            // This reach and worldBlockGrabReach have separate ranges, and nothing here checks one
            // against the other. worldBlockGrabReach may be set to 96 while this one is 8.
            this.maxGrabReach = builder
                    .comment("Maximum distance in blocks from which a player can grab an existing perspective object.")
                    .defineInRange("maxGrabReach", 96.0d, 8.0d, 192.0d);

            this.worldBlockGrabReach = builder
                    .comment("Maximum distance in blocks from which a player can grab a normal world block.")
                    .defineInRange("worldBlockGrabReach", 36.0d, 6.0d, 96.0d);

            this.maxHoldDistance = builder
                    .comment("Maximum projection distance while holding an object along the player's view ray.")
                    .defineInRange("maxHoldDistance", 140.0d, 24.0d, 256.0d);

            this.allowGrabbingWorldBlocks = builder
                    .comment("If true, players can grab ordinary world blocks and convert them into perspective objects.")
                    .define("allowGrabbingWorldBlocks", true);

            this.allowBlockEntities = builder
                    .comment("If true, blocks with block entities (like chests or furnaces) may be grabbed. Disabled by default to prevent inventory loss.")
                    .define("allowBlockEntities", false);

            this.allowSneakSnapToBlock = builder
                    .comment("If true, sneaking while dropping a ~1.0x normal block snaps it cleanly back into the world grid.")
                    .define("allowSneakSnapToBlock", true);

            this.allowScrollScaleAdjust = builder
                    .comment("If true, scrolling the mouse wheel while holding an object smoothly fine-tunes its perspective ratio.")
                    .define("allowScrollScaleAdjust", true);

            this.allowGravityFreeze = builder
                    .comment("If true, pressing [V] / Middle-Click lets players pin/suspend objects in mid-air (zero gravity sky-bridges).")
                    .define("allowGravityFreeze", true);

            // This must stay within 32 to 4096, with a default of 512.
            this.maxPerspectiveObjectsPerLevel = builder
                    .comment("Soft safety cap for simultaneous perspective objects in a single dimension.")
                    .defineInRange("maxPerspectiveObjectsPerLevel", 512, 32, 4096);

            // An empty list is accepted. The validator only checks that each element is a String,
            // so a misspelled or unknown ID passes validation and simply matches nothing.
            this.blockBlacklist = builder
                    .comment("Block registry IDs that can never be grabbed from the world.")
                    .defineListAllowEmpty(
                            "blockBlacklist",
                            List.of(
                                    "minecraft:bedrock",
                                    "minecraft:barrier",
                                    "minecraft:end_portal",
                                    "minecraft:end_portal_frame",
                                    "minecraft:end_gateway",
                                    "minecraft:nether_portal",
                                    "minecraft:command_block",
                                    "minecraft:chain_command_block",
                                    "minecraft:repeating_command_block",
                                    "minecraft:structure_block",
                                    "minecraft:jigsaw",
                                    "minecraft:reinforced_deepslate",
                                    "minecraft:spawner"
                            ),
                            obj -> obj instanceof String
                    );

            // The pop must balance the push above, or any later definitions on this builder would
            // land inside the section.
            builder.pop();
        }
    }

    /**
     * The check compares specs by reference, so passing in the client config or any other config
     * returns without changes.
     */
    public static void migrateIfNeeded(final ModConfig config) {
        if (config.getSpec() != COMMON_SPEC) return;
        if (COMMON.configVersion.get() < 2) {
            // The comparison uses a 0.0001 tolerance instead of exact double equality. Only a
            // value still sitting at 0.18 is replaced. For example, 0.18 becomes 0.06, but a
            // user-chosen 0.2 is left alone. The same pattern applies to the three checks that
            // follow.
            if (Math.abs(COMMON.minScale.get() - 0.18d) < 0.0001d) {
                COMMON.minScale.set(0.06d);
            }
            if (Math.abs(COMMON.maxScale.get() - 14.0d) < 0.0001d) {
                COMMON.maxScale.set(32.0d);
            }
            // Only these four settings are inspected. worldBlockGrabReach and the other entries
            // keep their stored values no matter what they are.
            if (Math.abs(COMMON.maxGrabReach.get() - 48.0d) < 0.0001d) {
                COMMON.maxGrabReach.set(96.0d);
            }
            if (Math.abs(COMMON.maxHoldDistance.get() - 72.0d) < 0.0001d) {
                COMMON.maxHoldDistance.set(140.0d);
            }
            // The version is set even when none of the four values matched, so a customised file
            // is not checked again.
            COMMON.configVersion.set(2);
            // Saving writes the updated values and version to disk, so the next load sees version
            // 2 and skips migration.
            config.save();
        }
    }

    public static final class Client {
        public final ForgeConfigSpec.BooleanValue dynamicCrosshair;
        public final ForgeConfigSpec.BooleanValue showScaleHud;
        public final ForgeConfigSpec.BooleanValue showHoverInfo;
        public final ForgeConfigSpec.BooleanValue showLandingProjection;
        public final ForgeConfigSpec.BooleanValue impactScreenShake;
        public final ForgeConfigSpec.DoubleValue screenShakeStrength;
        public final ForgeConfigSpec.BooleanValue subtleFovPulse;

        public final ForgeConfigSpec.BooleanValue showSelectionOutline;
        public final ForgeConfigSpec.BooleanValue dreamVignetteInMode;
        public final ForgeConfigSpec.BooleanValue holdToGrab;

        /**
         * Every client key is nested under "visuals_and_feel". The spec built from this
         * constructor is CLIENT_SPEC, which migrateIfNeeded ignores.
         */
        Client(ForgeConfigSpec.Builder builder) {
            builder.push("visuals_and_feel");

            this.dynamicCrosshair = builder
                    .comment("Replaces the crosshair with the minimalist Valnetix dot/ring when in Valnetix Mode or targeting/holding objects.")
                    .define("dynamicCrosshair", true);

            this.showScaleHud = builder
                    .comment("Shows a sleek, minimal scale readout, scale bar, and physical dimensions while holding a perspective object.")
                    .define("showScaleHud", true);

            this.showHoverInfo = builder
                    .comment("Shows a subtle name & current scale tag when aiming at a placed perspective object.")
                    .define("showHoverInfo", true);

            this.showLandingProjection = builder
                    .comment("Projects a sleek architectural landing footprint & corner guide lines onto the ground below airborne held objects.")
                    .define("showLandingProjection", true);

            this.impactScreenShake = builder
                    .comment("Adds subtle damped camera shake when giant perspective objects slam into the ground.")
                    .define("impactScreenShake", true);

            // Zero is inside the allowed range, so shake can be scaled to nothing even while
            // impactScreenShake stays true. The upper limit is 2.5.
            this.screenShakeStrength = builder
                    .comment("Intensity multiplier for giant object impact screen shake.")
                    .defineInRange("screenShakeStrength", 1.0d, 0.0d, 2.5d);

            this.subtleFovPulse = builder
                    .comment("Adds a tiny, smooth FOV response on grab and release for extra tactile feel.")
                    .define("subtleFovPulse", true);

            this.showSelectionOutline = builder
                    .comment("Renders a crisp glowing architectural outline around held or targeted perspective objects.")
                    .define("showSelectionOutline", true);

            this.dreamVignetteInMode = builder
                    .comment("Renders a faint ethereal edge vignette while Valnetix Mode is active.")
                    .define("dreamVignetteInMode", true);

            // The default of false keeps click-to-toggle grabbing. The value lives in the client
            // config, so each player chooses it independently of the common settings.
            this.holdToGrab = builder
                    .comment("If false (default, classic Valnetix), click once to grab and click again to drop. If true, hold the grab key/button and release to drop.")
                    .define("holdToGrab", false);

            builder.pop();
        }
    }
}
