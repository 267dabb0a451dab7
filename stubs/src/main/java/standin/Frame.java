/*
 * The stand-in host's frame, for running this mod here: after each tick one frame in the game's
 * order (viewport events, the level stage event, entity renderers, particles, the GUI overlays).
 * The 3D side only records; the GUI draws into an image (see the stand-in GuiGraphics).
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Quaternionf;

public final class Frame {
    public static final int WIDTH = 427, HEIGHT = 240;
    /**
     * The base FOV is always 70 here; the game starts from the options value with its sprint and
     * effect modifiers before ComputeFov.
     */
    private static final double FOV = 70;
    private static final AABB EVERYWHERE = new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7);

    private record Live(ParticleType<?> type, Particle particle) {}

    private static final BlockRenderDispatcher BLOCKS = new BlockRenderDispatcher();
    private static final Map<EntityType<?>, EntityRenderer<Entity>> RENDERERS = new HashMap<>();
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    private static final List<Live> PARTICLES = new ArrayList<>();
    private static Set<ClientLevel.SpawnedParticle> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private static ClientLevel particleLevel;

    /** What the last frame left: camera angles and FOV, their offsets, vertices, models, GUI. */
    public static float yaw, pitch, roll, yawOffset, pitchOffset, rollOffset;
    public static double fov;
    public static final Map<String, Integer> VERTICES = new LinkedHashMap<>();
    public static final List<ModelBlockRenderer.ModelCall> MODELS = new ArrayList<>();
    public static BufferedImage gui;
    public static List<String> guiTexts = List.of();

    /** One frame, drawn at the end of a tick (partial tick 1, one tick of frame time). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void render(Game game) {
        Minecraft mc = game.minecraft;
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        if (level == null || player == null) return;
        float pt = 1f;
        mc.setDeltaFrameTime(1f);

        // 1. The camera at the player's eye, its angles and FOV through the viewport events.
        var angles = new ViewportEvent.ComputeCameraAngles(pt, player.getYRot(), player.getXRot(), 0f);
        MinecraftForge.EVENT_BUS.post(angles);
        yaw = angles.getYaw();
        pitch = angles.getPitch();
        roll = angles.getRoll();
        yawOffset = yaw - player.getYRot();
        pitchOffset = pitch - player.getXRot();
        rollOffset = roll;
        var fovEvent = new ViewportEvent.ComputeFov(pt, FOV);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();

        Vec3 eye = player.m_20299_(pt);
        Camera camera = new Camera();
        camera.setPosition(eye);
        PoseStack pose = new PoseStack();
        pose.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(roll)));
        pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(pitch)));
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(yaw + 180f)));
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        buffers.reset();
        // Of all the level stages only AFTER_TRANSLUCENT_BLOCKS is posted, next, and before the
        // entities; the game posts each stage in turn, this one after the entities are drawn.
        BLOCKS.m_110937_().reset();

        // 2. The level stage the mod draws at.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, camera));

        // 3. Each entity but the camera's own through its renderer, when it renders at its distance.
        for (Entity e : level.m_6249_(player, EVERYWHERE, x -> !x.m_213877_())) {
            EntityRendererProvider<?> provider = game.renderers.getProviders().get(e.getType());
            double dx = e.m_20185_() - eye.f_82479_, dy = e.m_20186_() - eye.f_82480_, dz = e.m_20189_() - eye.f_82481_;
            // Distance alone decides here; the game also culls against the view frustum, so
            // entities behind the camera still reach their renderers.
            if (provider == null || !e.m_6783_(dx * dx + dy * dy + dz * dz)) continue;
            EntityRenderer<Entity> renderer = RENDERERS.computeIfAbsent(e.getType(),
                    t -> (EntityRenderer<Entity>) provider.create(new EntityRendererProvider.Context(BLOCKS)));
            BlockPos at = e.m_20183_();
            int light = LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, at), level.m_45517_(LightLayer.SKY, at));
            pose.m_85836_();
            pose.m_85837_(dx, dy, dz);
            renderer.m_7392_(e, e.getYRot(), pt, pose, buffers, light);
            pose.m_85849_();
        }
        buffers.m_109912_(RenderType.solid());
        buffers.m_109912_(RenderType.m_110504_());
        VERTICES.clear();
        buffers.drawnVertices().forEach((type, list) -> VERTICES.put(type, list.size()));
        MODELS.clear();
        MODELS.addAll(BLOCKS.m_110937_().calls());

        // 4. Particles: the live ones tick and expire, then the ones the level added since join them
        // through the provider registered for their type (types without one are not drawn here).
        if (level != particleLevel) {
            particleLevel = level;
            PARTICLES.clear();
            seen.clear();
        }
        PARTICLES.removeIf(l -> {
            l.particle().m_5989_();
            return !l.particle().isAlive();
        });
        Set<ClientLevel.SpawnedParticle> now = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ClientLevel.SpawnedParticle s : level.getSpawnedParticles()) {
            if (!now.add(s) || seen.contains(s)) continue;
            ParticleType<?> type = s.options().getType();
            var registration = game.particleProviders.getSpriteSetRegistrations().get(type);
            if (registration == null) continue;
            ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.m_7981_(type);
            // Each sprite set here hands out a sprite named by the particle type's id, where the
            // game uses the textures its particle definition lists.
            ParticleProvider provider = PROVIDERS.computeIfAbsent(type, t -> registration.create(r -> new TextureAtlasSprite(id)));
            Particle p = provider.m_6966_(s.options(), level, s.x(), s.y(), s.z(), s.dx(), s.dy(), s.dz());
            if (p != null) PARTICLES.add(new Live(type, p));
        }
        seen = now;

        // 5. The GUI: each overlay in its order, after its Pre event unless that is cancelled.
        GuiGraphics gg = new GuiGraphics(WIDTH, HEIGHT);
        ForgeGui forgeGui = new ForgeGui();
        Map<ResourceLocation, IGuiOverlay> modOverlays = new HashMap<>();
        for (NamedGuiOverlay o : game.guiOverlays.getRegisteredOverlays()) modOverlays.put(o.id(), o.overlay());
        for (ResourceLocation id : game.guiOverlays.getOrder()) {
            // The crosshair is the only vanilla overlay drawn; other vanilla ids find no overlay
            // and are skipped, where the game would draw the hotbar, health and the rest.
            IGuiOverlay overlay = id.equals(VanillaGuiOverlay.CROSSHAIR.id()) ? Frame::crosshair : modOverlays.get(id);
            if (overlay == null || MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(new NamedGuiOverlay(id, overlay)))) continue;
            // No Post event follows, unlike Forge, which posts RenderGuiOverlayEvent.Post after
            // each overlay it draws.
            overlay.render(forgeGui, gg, pt, WIDTH, HEIGHT);
        }
        gui = gg.getImage();
        guiTexts = List.copyOf(gg.texts());
    }

    /** The vanilla crosshair: a small white plus at the centre, in first person. */
    private static void crosshair(ForgeGui gui, GuiGraphics gg, float pt, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        if (!mc.f_91066_.m_92176_().m_90612_()) return;
        // Plain white fills stand in for the game's crosshair sprite, which is drawn blended to
        // invert what lies behind it.
        int cx = w / 2, cy = h / 2;
        gg.m_280509_(cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
        gg.m_280509_(cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
    }

    /** Live particles per type id. */
    public static Map<String, Integer> particleCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Live l : PARTICLES) counts.merge(String.valueOf(BuiltInRegistries.PARTICLE_TYPE.m_7981_(l.type())), 1, Integer::sum);
        return counts;
    }

    /** The `frame` word: what the last frame recorded. */
    public static void print() {
        System.out.println(String.format(Locale.ROOT, "camera yaw %.2f pitch %.2f roll %.2f fov %.2f (offsets %.3f %.3f %.3f %.3f)",
                yaw, pitch, roll, fov, yawOffset, pitchOffset, rollOffset, fov - FOV));
        VERTICES.forEach((type, n) -> System.out.println("vertices " + type + " " + n));
        for (ModelBlockRenderer.ModelCall m : MODELS) {
            System.out.println("model " + BuiltInRegistries.f_256975_.m_7981_(m.state().m_60734_()) + " " + m.renderType()
                    + " light " + m.packedLight() + " (block " + LightTexture.m_109883_(m.packedLight())
                    + " sky " + LightTexture.m_109894_(m.packedLight()) + ")");
        }
        for (String t : guiTexts) System.out.println("gui text \"" + t + "\"");
        particleCounts().forEach((type, n) -> System.out.println("particles " + type + " " + n));
    }

    /** The `screenshot` word: the last frame's GUI over a flat grey background, as a PNG. */
    public static void screenshot(Path file) {
        if (gui == null) throw new IllegalStateException("no frame yet (run a tick)");
        BufferedImage out = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(new Color(0x707070));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.drawImage(gui, 0, 0, null);
        g.dispose();
        try {
            if (file.getParent() != null) java.nio.file.Files.createDirectories(file.getParent());
            ImageIO.write(out, "png", file.toFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screenshot " + file);
    }

    private Frame() {}
}
