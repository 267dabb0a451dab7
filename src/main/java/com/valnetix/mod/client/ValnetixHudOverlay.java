/*
 * Draws the mod's client HUD layer and suppresses the vanilla crosshair while the mod's own
 * crosshair is shown. Each frame, OVERLAY reads the hold and hover state from
 * ClientPerspectiveController and feeds four static fade values through Mth.m_14179_ toward 0 or
 * 1. Those fades then gate and tint a screen-edge tint, the dynamic crosshair, either the scale
 * readout or the hover label, and a top badge. The crosshair event handler and OVERLAY both call
 * shouldOverrideCrosshair, so vanilla's crosshair is cancelled exactly when the custom one is
 * eligible.
 */
package com.valnetix.mod.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valnetix.mod.config.ValnetixConfig;
import com.valnetix.mod.core.PerspectiveMath;
import com.valnetix.mod.core.PerspectiveRaycast;
import com.valnetix.mod.entity.PerspectiveObjectEntity;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valnetix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ValnetixHudOverlay {
    /**
     * Static fields persist across frames, and each call of OVERLAY advances them toward the
     * current target. A fade therefore takes several frames to rise or fall instead of snapping.
     */
    private static float crosshairExpand = 0f;
    private static float hudFade = 0f;
    private static float hoverInfoFade = 0f;
    private static float modeVignetteFade = 0f;
    /**
     * Set only while an entity is hovered and never cleared, so the hover label keeps showing the
     * last text as hoverInfoFade decays after the hover ends.
     */
    private static String cachedHoverText = "";

    private ValnetixHudOverlay() {
    }

    private static boolean shouldOverrideCrosshair(Minecraft mc) {
        // Disabled by config, with no player or when f_91066_.f_92062_ is set, vanilla's crosshair
        // stays in place. OVERLAY then draws none of its own either.
        if (!ValnetixConfig.CLIENT.dynamicCrosshair.get() || mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return false;
        }
        if (ClientPerspectiveController.isHolding()) {
            return true;
        }
        if (ClientPerspectiveController.isFocusActive(mc.f_91074_)) {
            return true;
        }
        // Only entity hovers count here, so a block hover without active focus keeps the vanilla
        // crosshair.
        return ClientPerspectiveController.getCurrentHover().type() == PerspectiveRaycast.TargetType.ENTITY;
    }

    @SubscribeEvent
    public static void onRenderVanillaCrosshair(RenderGuiOverlayEvent.Pre event) {
        // Only the vanilla crosshair overlay is ever cancelled; other overlays pass through
        // untouched.
        if (event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) {
            Minecraft mc = Minecraft.m_91087_();
            if (shouldOverrideCrosshair(mc)) {
                event.setCanceled(true);
            }
        }
    }

    public static final IGuiOverlay OVERLAY = (gui, gg, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91066_.f_92062_) {
            return;
        }

        boolean holding = ClientPerspectiveController.isHolding();
        PerspectiveRaycast.Target hover = ClientPerspectiveController.getCurrentHover();
        boolean hovering = !holding && hover.isHit();
        boolean hoveringEntity = !holding && hover.type() == PerspectiveRaycast.TargetType.ENTITY && hover.entity() != null;

        // Holding targets 1 and any hit target, block or entity, targets 0.65; the ring radius and
        // alpha in renderDynamicCrosshair scale with this value.
        float targetExpand = holding ? 1f : hovering ? 0.65f : 0f;
        crosshairExpand = Mth.m_14179_(0.22f, crosshairExpand, targetExpand);
        hudFade = Mth.m_14179_(0.18f, hudFade, holding ? 1f : 0f);
        hoverInfoFade = Mth.m_14179_(0.2f, hoverInfoFade, hoveringEntity ? 1f : 0f);
        modeVignetteFade = Mth.m_14179_(0.1f, modeVignetteFade, ClientPerspectiveController.isValnetixMode() ? 1f : 0f);

        // Rebuilding the text here means entity changes, such as a new scale or pin state, show up
        // on the next frame.
        if (hoveringEntity && hover.entity() != null) {
            PerspectiveObjectEntity e = hover.entity();
            String name = e.getBlockState().m_60734_().m_49954_().getString();
            String pinTag = e.isPinned()
                    ? "  [" + Component.m_237115_("hud.valnetix.pinned").getString() + "]"
                    : "";
            // For example, a scale of 1.5 without a pin gives "name  •  1.50×"; a pinned entity
            // has the translated pinned label appended in brackets.
            cachedHoverText = String.format(Locale.ROOT, "%s  •  %.2f×%s",
                    name, e.getObjectScale(), pinTag);
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        if (ValnetixConfig.CLIENT.dreamVignetteInMode.get() && modeVignetteFade > 0.02f) {
            renderDreamVignette(gg, width, height, modeVignetteFade);
        }

        if (shouldOverrideCrosshair(mc) && mc.f_91066_.m_92176_().m_90612_()) {
            renderDynamicCrosshair(gg, width / 2, height / 2, holding, hovering, crosshairExpand);
        }

        // The readout and hover label share the same spot below the crosshair, so they are
        // mutually exclusive and the readout wins while it is fading.
        if (ValnetixConfig.CLIENT.showScaleHud.get() && hudFade > 0.03f) {
            renderScaleReadout(gg, mc.f_91062_, width, height, hudFade);
        } else if (ValnetixConfig.CLIENT.showHoverInfo.get() && hoverInfoFade > 0.04f && !cachedHoverText.isEmpty()) {
            renderHoverInfo(gg, mc.f_91062_, width, height, hoverInfoFade);
        }

        if (modeVignetteFade > 0.05f) {
            renderModeBadge(gg, mc.f_91062_, width, modeVignetteFade);
        }

        RenderSystem.disableBlend();
    };

    private static void renderDreamVignette(GuiGraphics gg, int w, int h, float fade) {
        // The alpha goes into the top byte of an ARGB colour. A fade of 0.5 gives alpha 17, so
        // topColor is 0x11A8E8FF, shading from the edge toward fully transparent over 26 pixels at
        // the top and bottom.
        int edgeAlpha = (int) (34f * fade);
        int topColor = (edgeAlpha << 24) | 0x00A8E8FF;
        int clear = 0x00A8E8FF;
        int band = 26;
        gg.m_280024_(0, 0, w, band, topColor, clear);
        gg.m_280024_(0, h - band, w, h, clear, topColor);
    }

    private static void renderDynamicCrosshair(GuiGraphics gg, int cx, int cy, boolean holding, boolean hovering, float expand) {
        gg.m_280509_(cx - 2, cy - 2, cx + 2, cy + 2, 0x55000000);

        // While holding, the dot and ring turn red when the live placement is invalid, so the
        // colour warns before the player releases.
        int dotColor = holding
                ? (ClientPerspectiveController.isLivePlacementValid() ? 0xFFF0FCFF : 0xFFFF6E75)
                : 0xFFFFFFFF;
        gg.m_280509_(cx - 1, cy - 1, cx + 1, cy + 1, dotColor);

        // Below this expansion only the centre dot is drawn, which avoids a faint ring during the
        // last frames of a fade-out.
        if (expand <= 0.05f) {
            return;
        }

        // For example, an expand of 0.65 gives radius round(7.25) = 7. For alpha, 0.65 × 1.25 =
        // 0.8125, which lies inside the bounds 0 and 1, so alpha is 186.
        int radius = Math.round(4f + expand * 5f);
        int alpha = (int) (Mth.m_14036_(expand * 1.25f, 0f, 1f) * 230f);
        int rgb = holding
                ? (ClientPerspectiveController.isLivePlacementValid() ? 0x00B8F2FF : 0x00FF6870)
                : 0x00FFFFFF;
        int col = (alpha << 24) | rgb;
        // The shadow keeps a black RGB and one third of the ring's alpha, giving the ring dots a
        // dim backing.
        int shadow = (alpha / 3) << 24;

        // Holding draws four corner brackets, each made of a horizontal and a vertical bar three
        // pixels long. The right and bottom bars add 1 so they cover the column and row at cx +
        // radius and cy + radius inclusively.
        if (holding) {
            int len = 3;
            gg.m_280509_(cx - radius, cy - radius, cx - radius + len, cy - radius + 1, col);
            gg.m_280509_(cx - radius, cy - radius, cx - radius + 1, cy - radius + len, col);

            gg.m_280509_(cx + radius - len + 1, cy - radius, cx + radius + 1, cy - radius + 1, col);
            gg.m_280509_(cx + radius, cy - radius, cx + radius + 1, cy - radius + len, col);

            gg.m_280509_(cx - radius, cy + radius, cx - radius + len, cy + radius + 1, col);
            gg.m_280509_(cx - radius, cy + radius - len + 1, cx - radius + 1, cy + radius + 1, col);

            gg.m_280509_(cx + radius - len + 1, cy + radius, cx + radius + 1, cy + radius + 1, col);
            gg.m_280509_(cx + radius, cy + radius - len + 1, cx + radius + 1, cy + radius + 1, col);
            return;
        }

        // Twenty dots at 18° steps form the hover ring; each is a 1×1 point over a 3×3 shadow
        // centred on it.
        if (hovering) {
            int segments = 20;
            for (int i = 0; i < segments; i++) {
                double ang = (Math.PI * 2.0 * i) / segments;
                int px = cx + (int) Math.round(Math.cos(ang) * radius);
                int py = cy + (int) Math.round(Math.sin(ang) * radius);
                gg.m_280509_(px - 1, py - 1, px + 2, py + 2, shadow);
                gg.m_280509_(px, py, px + 1, py + 1, col);
            }
        }
    }

    private static void renderScaleReadout(GuiGraphics gg, Font font, int width, int height, float fade) {
        float scale = ClientPerspectiveController.getLivePredictedScale();
        PerspectiveObjectEntity held = ClientPerspectiveController.getHeldEntity();
        // Scales below 0.1 get three decimals, so 0.004 shows as "0.004×" instead of "0.00×".
        String scaleStr = scale < 0.1f
                ? String.format(Locale.ROOT, "%.3f×", scale)
                : String.format(Locale.ROOT, "%.2f×", scale);
        String dimStr = "";
        double minS = ValnetixConfig.COMMON.minScale.get();
        double maxS = ValnetixConfig.COMMON.maxScale.get();
        // With an object held, the maximum is narrowed by the shape's effective limit and the
        // world-space size is shown. The same maxS is then used for the accent colour and the bar.
        if (held != null) {
            maxS = held.getPerspectiveShape().getEffectiveMaxScale(maxS);
            double[] ext = held.getPerspectiveShape().getScaledExtents(scale, held.getYawSteps());
            dimStr = String.format(Locale.ROOT, "  (%.1f×%.1f×%.1fm)", ext[0], ext[1], ext[2]);
        }
        String fullText = scaleStr + dimStr;
        int textW = font.m_92895_(fullText);
        // A minimum width of 74 keeps the progress bar readable when the text is short.
        int barW = Math.max(textW, 74);
        int cx = width / 2;
        int x = cx - barW / 2;
        int y = height / 2 + 18;

        int bgAlpha = (int) (145f * fade);
        int fgAlpha = (int) (245f * fade);
        // At fades below about 0.033 the text alpha would be under 8, so nothing is drawn even
        // though hudFade passed the 0.03 gate.
        if (fgAlpha < 8) {
            return;
        }

        int accentRgb;
        // Colour priority goes invalid placement, then near a limit, then enlarged, then shrunk,
        // then neutral. For example, with maxS 8 a scale of 7.95 counts as near the limit.
        if (!ClientPerspectiveController.isLivePlacementValid()) {
            accentRgb = 0x00FF7078;
        } else if (scale >= maxS - 0.08 || scale <= minS + 0.008) {
            accentRgb = 0x00FFD97D;
        } else if (scale > 1.15f) {
            accentRgb = 0x008CEEFF;
        } else if (scale < 0.85f) {
            accentRgb = 0x00FFE39A;
        } else {
            accentRgb = 0x00FFFFFF;
        }

        gg.m_280509_(x - 7, y - 3, x + barW + 7, y + 14, (bgAlpha << 24) | 0x000A121C);
        gg.m_280056_(font, fullText, cx - textW / 2, y, (fgAlpha << 24) | accentRgb, false);

        int trackY = y + 11;
        gg.m_280509_(x - 4, trackY, x + barW + 4, trackY + 2, ((int) (90f * fade) << 24) | 0x00627D98);
        float progress = PerspectiveMath.computeLogScaleProgress(scale, minS, maxS);
        // The filled width is proportional to progress over the track's barW + 8 pixels. With barW
        // 74 and progress 0.5, the fill ends 41 pixels right of x - 4.
        int fillEnd = x - 4 + Math.round((barW + 8) * progress);
        gg.m_280509_(x - 4, trackY, fillEnd, trackY + 2, ((int) (220f * fade) << 24) | accentRgb);
        // This tick marks where scale 1.0 falls on the same track, so the fill reaches it exactly
        // when the object is at its original size.
        float onePos = PerspectiveMath.computeLogScaleProgress(1.0, minS, maxS);
        int oneX = x - 4 + Math.round((barW + 8) * onePos);
        gg.m_280509_(oneX, trackY - 1, oneX + 1, trackY + 3, ((int) (180f * fade) << 24) | 0x00FFFFFF);

        // The hint switches to the snap text only when a held object reports it can return to a
        // block.
        boolean canSnap = held != null && held.canSnapBackToBlock();
        Component hint = Component.m_237115_(
                canSnap ? "hud.valnetix.hint_snap" : "hud.valnetix.hint_controls"
        );
        int hintW = font.m_92852_(hint);
        int hintAlpha = (int) (175f * fade);
        if (hintAlpha >= 8) {
            gg.m_280614_(font, hint, cx - hintW / 2, y + 18,
                    (hintAlpha << 24) | 0x00D2E2EE, true);
        }
    }

    private static void renderHoverInfo(GuiGraphics gg, Font font, int width, int height, float fade) {
        // The label is centred on the screen, and the background extends six pixels past the text
        // on each side.
        int textW = font.m_92895_(cachedHoverText);
        int cx = width / 2;
        int x = cx - textW / 2;
        int y = height / 2 + 18;
        int bgAlpha = (int) (125f * fade);
        int fgAlpha = (int) (230f * fade);
        if (fgAlpha < 8) {
            return;
        }

        gg.m_280509_(x - 6, y - 3, x + textW + 6, y + 11, (bgAlpha << 24) | 0x000B1420);
        // The one-pixel accent line sits along the bottom row of the background rectangle.
        gg.m_280509_(x - 6, y + 10, x + textW + 6, y + 11, ((int) (150f * fade) << 24) | 0x008CEEFF);
        gg.m_280056_(font, cachedHoverText, x, y, (fgAlpha << 24) | 0x00EAF8FF, false);
    }

    private static void renderModeBadge(GuiGraphics gg, Font font, int width, float fade) {
        Component label = Component.m_237115_("hud.valnetix.mode_badge");
        int w = font.m_92852_(label);
        // The badge is centred horizontally and placed at a fixed ten pixels from the top, clear
        // of the crosshair-area panels.
        int x = (width - w) / 2;
        int y = 10;
        int bgAlpha = (int) (125f * fade);
        int fgAlpha = (int) (235f * fade);
        if (fgAlpha < 8) {
            return;
        }
        gg.m_280509_(x - 8, y - 3, x + w + 8, y + 11, (bgAlpha << 24) | 0x000A1622);
        gg.m_280509_(x - 8, y - 3, x + w + 8, y - 2, ((int) (190f * fade) << 24) | 0x0080E5FF);
        gg.m_280614_(font, label, x, y, (fgAlpha << 24) | 0x00E8FAFF, false);
    }
}
