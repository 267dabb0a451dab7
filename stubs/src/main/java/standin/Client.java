/*
 * The stand-in host's client side and network, for running this mod here: carries channel
 * messages between the sides (work queued per side, run at that side's next tick), keeps the
 * ClientLevel's copies of the server's blocks and entities, ticks the client, and turns the
 * console's input words into the key, mouse and player changes the game would make.
 */
package standin;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Client implements SimpleChannel.Transport {
    private static final AABB EVERYWHERE = new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7);
    /**
     * The same reach of 5 serves blocks and entities in every game mode here, while the game uses
     * 4.5 for blocks and 3 for entities outside creative.
     */
    private static final double REACH = 5.0;
    private static final String CONTROLLER = "com.valnetix.mod.client.ClientPerspectiveController";

    private final Game game;
    private final Queue<Runnable> serverWork = new ConcurrentLinkedQueue<>();
    private final Queue<Runnable> clientWork = new ConcurrentLinkedQueue<>();
    private final Map<Integer, Vec3> sentPos = new HashMap<>();
    private final KeyMapping keyPick = new KeyMapping("key.pickItem", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, 2, "key.categories.gameplay");
    private boolean online;
    private int particlesPrinted;

    /** What the crosshair is on: an entity, else a block hit (type BLOCK), else neither. */
    private record Crosshair(Entity entity, BlockHitResult block) {}

    Client(Game game) {
        this.game = game;
        SimpleChannel.setTransport(this);
    }

    public boolean online() {
        return online;
    }

    // ---- network ----

    @Override
    public void deliverToServer(SimpleChannel channel, byte[] data) {
        if (online) channel.receive(data, NetworkDirection.PLAY_TO_SERVER, game.player, serverWork::add);
    }

    @Override
    public void deliverToPlayer(SimpleChannel channel, ServerPlayer player, byte[] data) {
        if (online && player == game.player) channel.receive(data, NetworkDirection.PLAY_TO_CLIENT, null, clientWork::add);
    }

    @Override
    public Collection<ServerPlayer> players() {
        return online ? List.of(game.player) : List.of();
    }

    /** Runs the server work that arrived since the last server tick. */
    public void runServerWork() {
        for (Runnable r; (r = serverWork.poll()) != null; ) r.run();
    }

    // ---- joining and leaving ----

    /** The player's client joins: each side checks the other's channel versions, then the client gets its level. */
    public void join() {
        for (SimpleChannel ch : NetworkRegistry.channels()) {
            // Both sides are this one process, so each channel's own version is offered to its
            // server and client tests; a real connection tests the version sent by the other
            // install.
            String version = ch.getNetworkVersion();
            if (!ch.serverAcceptsClientVersion(version) || !ch.clientAcceptsServerVersion(version)) {
                System.out.println("[disconnect] channel " + ch.getName() + " refuses version " + version);
                return;
            }
        }
        online = true;
        enterLevel();
    }

    /** A fresh ClientLevel for the player's level (joining, or the respawn packet of a dimension change). */
    private void enterLevel() {
        Minecraft mc = game.minecraft;
        ServerLevel level = (ServerLevel) game.player.m_9236_();
        ClientLevel cl = new ClientLevel(level.m_46472_(), level.m_141937_());
        for (BlockPos p : level.takeChangedBlocks(true)) cl.setBlock(p, level.m_8055_(p), 3);
        mc.f_91073_ = cl;
        mc.f_91074_ = new LocalPlayer(EntityType.PLAYER, cl);
        mc.f_91074_.setUUID(game.player.getUUID());
        cl.addEntityWithId(mc.f_91074_, game.player.getId());
        sentPos.clear();
        particlesPrinted = 0;
        sync();
    }

    /** The client leaves the world: one last tick with no level (it runs the messages still queued). */
    public void leave() {
        online = false;
        serverWork.clear();
        game.minecraft.f_91073_ = null;
        game.minecraft.f_91074_ = null;
        clientTick();
    }

    // ---- ticking ----

    /** After the server's tick: the client's copies catch up, then the client ticks. */
    public void tick() {
        sync();
        clientTick();
    }

    private void clientTick() {
        for (Runnable r; (r = clientWork.poll()) != null; ) r.run();
        ClientLevel cl = game.minecraft.f_91073_;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (cl != null) cl.tickAll();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (cl == null) return;
        List<ClientLevel.SpawnedParticle> all = cl.getSpawnedParticles();
        Map<ResourceLocation, Integer> counts = new LinkedHashMap<>();
        for (ClientLevel.SpawnedParticle p : all.subList(particlesPrinted, all.size())) {
            counts.merge(BuiltInRegistries.PARTICLE_TYPE.m_7981_(p.options().getType()), 1, Integer::sum);
        }
        particlesPrinted = all.size();
        counts.forEach((type, n) -> System.out.println("[particles] " + type + " x" + n));
    }

    /** The server's changes reach the client: blocks, new entities (by their spawn packet), positions, synced data, removals. */
    private void sync() {
        ClientLevel cl = game.minecraft.f_91073_;
        if (!online || cl == null) return;
        follow();
        ServerLevel level = (ServerLevel) game.player.m_9236_();
        for (BlockPos p : level.takeChangedBlocks(false)) cl.setBlock(p, level.m_8055_(p), 3);
        Set<Integer> live = new HashSet<>();
        for (Entity e : level.m_8583_()) {
            if (e instanceof ServerPlayer) continue;
            int id = e.getId();
            live.add(id);
            Entity copy = cl.m_6815_(id);
            Vec3 pos = e.m_20182_();
            if (copy == null) {
                spawnCopy(cl, e);
            } else {
                if (!pos.equals(sentPos.get(id))) copy.m_6453_(pos.x, pos.y, pos.z, e.getYRot(), e.getXRot(), 3, false);
                var values = e.getEntityData().packDirty();
                if (!values.isEmpty()) copy.getEntityData().assignValues(values);
            }
            sentPos.put(id, pos);
        }
        for (Entity gone : cl.m_6249_(game.minecraft.f_91074_, EVERYWHERE, c -> !live.contains(c.getId()))) {
            gone.m_146870_();
        }
    }

    private static void spawnCopy(ClientLevel cl, Entity e) {
        Object packet;
        try {
            packet = e.m_5654_();
        } catch (UnsupportedOperationException noPacket) {
            return; // vanilla entities have no spawn packet in the stand-in, so the client has no copy
        }
        if (!(packet instanceof NetworkHooks.SpawnEntityPacket p)) return;
        Entity copy = p.type().create(cl);
        copy.setUUID(p.uuid());
        copy.m_6034_(p.x(), p.y(), p.z());
        copy.setOldPosAndRot();
        cl.addEntityWithId(copy, p.id());
        copy.getEntityData().assignValues(e.getEntityData().packAll());
        e.getEntityData().packDirty();
    }

    /** The LocalPlayer takes the server player's pose, sneaking, hand and health. */
    private void follow() {
        LocalPlayer lp = game.minecraft.f_91074_;
        ServerPlayer sp = game.player;
        if (lp == null) return;
        // Unlike the game, where the client moves its own player and reports to the server, here
        // the server player leads and the LocalPlayer is overwritten from it.
        lp.m_6034_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
        lp.setYRot(sp.getYRot());
        lp.setXRot(sp.getXRot());
        lp.setShiftKeyDown(sp.m_6144_());
        lp.setItemInHand(InteractionHand.MAIN_HAND, sp.m_21205_());
        lp.setHealth(sp.getHealth());
    }

    // ---- console words ----

    /** Runs an input word; false when the word is not one of these. */
    public boolean word(String[] w) {
        ServerPlayer sp = game.player;
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "key" -> {
                KeyMapping key = game.keyMappings.getKeyMappings().stream()
                        .filter(k -> k.getName().endsWith("." + arg)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key " + arg));
                String how = w.length > 2 ? w[2] : "press";
                if (how.equals("down")) key.press();
                else if (how.equals("up")) key.release();
                else key.click();
            }
            case "attack" -> click(0, game.minecraft.f_91066_.f_92096_, arg);
            case "use" -> click(1, game.minecraft.f_91066_.f_92095_, arg);
            case "pick" -> click(2, keyPick, arg);
            case "scroll" -> {
                if (inGame()) MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(Double.parseDouble(arg)));
            }
            case "sneak" -> sp.setShiftKeyDown(arg.equals("on"));
            case "hold" -> {
                Item item = arg.equals("empty") ? null : BuiltInRegistries.ITEM.get(new ResourceLocation(arg));
                if (item == null && !arg.equals("empty")) throw new IllegalArgumentException("no item " + arg);
                sp.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item));
            }
            case "die" -> {
                if (!MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(sp, new DamageSource("generic", null, null)))) {
                    // Only the Forge death event and the health change happen here; the game's
                    // death handling (drops, death message, respawn screen) does not run.
                    sp.setHealth(0);
                    System.out.println("[death] the player died");
                }
            }
            case "logout" -> {
                if (!online) return true;
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(sp));
                sp.m_9236_().removeEntity(sp);
                leave();
            }
            case "login" -> {
                if (online) return true;
                new net.minecraft.server.network.ServerGamePacketListenerImpl(sp);
                sp.m_9236_().m_7967_(sp);
                join();
            }
            case "dimension" -> {
                ServerLevel to = arg.equals("nether") ? game.nether : game.overworld;
                Level from = sp.m_9236_();
                if (to == from || !online || MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(sp))) return true;
                from.removeEntity(sp);
                // The player keeps its coordinates in the new level; the game's own change would
                // place it through its portal logic, with the nether's coordinate scale.
                sp.setLevel(to);
                to.m_7967_(sp);
                enterLevel();
            }
            case "block" -> System.out.println(sp.m_9236_().m_8055_(new BlockPos(
                    Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]))));
            case "state" -> state();
            default -> {
                return false;
            }
        }
        return true;
    }

    private boolean inGame() {
        follow();
        return game.minecraft.f_91074_ != null && game.minecraft.f_91073_ != null && game.minecraft.f_91080_ == null;
    }

    /** A mouse button: up lets it go; down or a click posts the trigger event, then the vanilla action unless cancelled. */
    private void click(int button, KeyMapping key, String how) {
        if (how.equals("up")) {
            key.release();
            return;
        }
        key.press();
        if (inGame() && !MinecraftForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(button, key, InteractionHand.MAIN_HAND))) {
            Crosshair hit = crosshair();
            // Button 2 (pick) posts only the trigger event here; the game would then pick the
            // targeted block or entity into the hotbar.
            if (button == 0 && hit.entity() != null) attack(hit.entity().getId());
            if (button == 1) use(hit);
        }
        if (!how.equals("down")) key.release();
    }

    /** The nearest of the outline block clip and the pickable entity boxes along the look ray, within reach. */
    private Crosshair crosshair() {
        LocalPlayer lp = game.minecraft.f_91074_;
        Vec3 eye = lp.m_20299_(1f);
        Vec3 end = eye.add(lp.m_20252_(1f).scale(REACH));
        BlockHitResult block = lp.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, lp));
        double best = block.getType() == HitResult.Type.BLOCK ? eye.distanceToSqr(block.getLocation()) : REACH * REACH;
        Entity entity = null;
        for (Entity e : lp.m_9236_().m_6249_(lp, new AABB(eye, end).inflate(1), Entity::m_6087_)) {
            Vec3 at = e.m_20191_().m_82390_(eye) ? eye : e.m_20191_().m_82371_(eye, end).orElse(null);
            if (at != null && eye.distanceToSqr(at) < best) {
                best = eye.distanceToSqr(at);
                entity = e;
            }
        }
        return new Crosshair(entity, entity == null && block.getType() == HitResult.Type.BLOCK ? block : null);
    }

    /** Server side of an attack: the player hurts the entity with a player attack (fist damage 1). */
    private void attack(int id) {
        serverWork.add(() -> {
            Entity target = game.player.m_9236_().m_6815_(id);
            // Damage is always 1 whatever is held; the game derives it from the attack damage
            // attribute, the weapon, attack strength and criticals.
            if (target != null && target.m_6097_()) target.m_6469_(DamageSource.playerAttack(game.player), 1.0F);
        });
    }

    /** Server side of a use: interact with the entity, else use the block, else place the BlockItem in hand against the hit face. */
    private void use(Crosshair hit) {
        if (hit.entity() != null) {
            int id = hit.entity().getId();
            serverWork.add(() -> {
                Entity target = game.player.m_9236_().m_6815_(id);
                if (target != null) target.m_6096_(game.player, InteractionHand.MAIN_HAND);
            });
        } else if (hit.block() != null) {
            serverWork.add(() -> useOn(hit.block()));
        }
    }

    private void useOn(BlockHitResult hit) {
        ServerPlayer sp = game.player;
        Level level = sp.m_9236_();
        ItemStack stack = sp.m_21205_();
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        // Only the main hand's stack decides the sneak bypass here; the game skips the block's use
        // when sneaking with an item in either hand.
        InteractionResult result = sp.m_6144_() && !stack.m_41619_() ? InteractionResult.PASS
                : state.m_60734_().m_6227_(state, level, pos, sp, InteractionHand.MAIN_HAND, hit);
        if (result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME || !(stack.m_41720_() instanceof BlockItem item)) return;
        Direction face = hit.getDirection();
        BlockPos at = state.canBeReplaced() ? pos : new BlockPos(pos.getX() + face.getStepX(), pos.getY() + face.getStepY(), pos.getZ() + face.getStepZ());
        if (!level.m_8055_(at).canBeReplaced() || new AABB(at).intersects(sp.m_20191_())) return;
        // Only BlockItems act, and the stack in hand is never reduced; the game runs any item's
        // own use on the block and takes one block from the stack outside creative.
        BlockState placed = item.getBlock().m_5573_(new BlockPlaceContext(level, sp, InteractionHand.MAIN_HAND, stack, hit));
        if (placed == null || !level.setBlock(at, placed, 11)) return;
        SoundType sound = placed.getSoundType();
        level.playSound(null, at, sound.getPlaceSound(), net.minecraft.sounds.SoundSource.BLOCKS, (sound.getVolume() + 1) / 2, sound.getPitch() * 0.8F);
    }

    /** The `state` word: the player's pose and the mod's client controller's public state. */
    private void state() {
        ServerPlayer sp = game.player;
        System.out.println(String.format(Locale.ROOT, "player %.2f %.2f %.2f yaw %.1f pitch %.1f sneaking=%b hand=%s mode=%s health=%.1f online=%b",
                sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp.getYRot(), sp.getXRot(), sp.m_6144_(),
                BuiltInRegistries.ITEM.m_7981_(sp.m_21205_().m_41720_()), sp.getGameMode(), sp.getHealth(), online));
        try {
            Class<?> c = Class.forName(CONTROLLER, true, Client.class.getClassLoader());
            System.out.println(String.format(Locale.ROOT, "holding=%b heldEntityId=%d predictedScale=%.3f valnetixMode=%b hover=%s",
                    c.getMethod("isHolding").invoke(null), c.getMethod("getHeldEntityId").invoke(null),
                    c.getMethod("getLivePredictedScale").invoke(null), c.getMethod("isValnetixMode").invoke(null),
                    c.getMethod("getCurrentHover").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
