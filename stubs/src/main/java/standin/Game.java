/*
 * The stand-in host (Forge + Minecraft single player with its integrated server, Dist.CLIENT),
 * for running this mod here: loads the mod, fires its registry, config, setup and client
 * registration events, registers its commands, and builds a small flat world with one player.
 */
package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;

public final class Game {
    private static Game instance;

    public final Path gameDir;
    public final ModScanner mod;
    public final IEventBus modBus = new EventBus();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public final List<ModConfig> configs = new ArrayList<>();
    public EntityRenderersEvent.RegisterRenderers renderers;
    public RegisterKeyMappingsEvent keyMappings;
    public RegisterParticleProvidersEvent particleProviders;
    public RegisterGuiOverlaysEvent guiOverlays;

    public ServerLevel overworld;
    public ServerLevel nether;
    public ServerPlayer player;
    public Minecraft minecraft;
    public final Client client = new Client(this);

    /** Starts the game once per JVM (one Mixin transformer per JVM); later calls return it. */
    public static synchronized Game start(Path gameDir) throws Exception {
        if (instance == null) {
            instance = new Game(gameDir);
        }
        return instance;
    }

    public static Game get() {
        return instance;
    }

    private Game(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        ClassLoader loader = Game.class.getClassLoader();
        this.mod = new ModScanner(loader);
        loadLanguage(loader);

        // The mod: constructed with its own mod bus, then its event subscribers.
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        ModLoadingContext.get().setActiveModId(mod.modId);
        String modDesc = Type.getDescriptor(Mod.class);
        for (ModScanner.Scanned c : mod.annotatedWith(modDesc)) {
            if (mod.modId.equals(c.value(modDesc, "value"))) {
                Class.forName(c.className(), true, loader).getDeclaredConstructor().newInstance();
            }
        }
        String subscriberDesc = Type.getDescriptor(Mod.EventBusSubscriber.class);
        for (ModScanner.Scanned c : mod.annotatedWith(subscriberDesc)) {
            String[] bus = (String[]) c.value(subscriberDesc, "bus");
            Mod.EventBusSubscriber.Bus which = bus == null ? Mod.EventBusSubscriber.Bus.FORGE : Mod.EventBusSubscriber.Bus.valueOf(bus[1]);
            which.bus().get().register(Class.forName(c.className(), true, loader));
        }

        // Registries, vanilla entries first (they register as their classes load).
        for (var registry : List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry));
        }

        configs.addAll(ModLoadingContext.get().getConfigs());
        loadConfigs();

        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();

        modBus.post(renderers = new EntityRenderersEvent.RegisterRenderers());
        modBus.post(keyMappings = new RegisterKeyMappingsEvent());
        modBus.post(particleProviders = new RegisterParticleProvidersEvent());
        modBus.post(guiOverlays = new RegisterGuiOverlaysEvent(mod.modId));

        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        newWorld();
    }

    /** Reads (or writes) each config file under run/config, corrects it, then announces it. */
    public void loadConfigs() {
        for (ModConfig config : configs) {
            config.load(gameDir.resolve("config").resolve(config.getFileName()));
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    private static void loadLanguage(ClassLoader loader) throws Exception {
        Enumeration<java.net.URL> langs = loader.getResources("assets");
        while (langs.hasMoreElements()) {
            Path assets = Path.of(langs.nextElement().toURI());
            try (var files = java.nio.file.Files.walk(assets)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith("lang/en_us.json"))::iterator) {
                    try (InputStream in = java.nio.file.Files.newInputStream(p)) {
                        Map<String, String> entries = new Gson().fromJson(
                                new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
                        MutableComponent.LANGUAGE.putAll(entries);
                    }
                }
            }
        }
    }

    /**
     * A fresh flat overworld, a nether of one bedrock floor at the same height (a player keeps its
     * position across), and the player (op 4) with its client side.
     */
    public void newWorld() {
        if (minecraft == null) minecraft = new Minecraft();
        if (client.online()) client.leave();
        overworld = new ServerLevel(Level.OVERWORLD, -64);
        nether = new ServerLevel(Level.NETHER, -64);
        for (int x = -32; x < 32; x++) {
            for (int z = -32; z < 32; z++) {
                setBlock(overworld, x, 60, z, Blocks.BEDROCK);
                setBlock(nether, x, 63, z, Blocks.BEDROCK);
                for (int y = 61; y <= 63; y++) {
                    boolean pool = x >= 8 && x <= 11 && z >= 8 && z <= 11 && y >= 62;
                    setBlock(overworld, x, y, z, pool ? Blocks.WATER : Blocks.f_50069_);
                }
            }
        }
        player = new ServerPlayer(overworld);
        player.setPermissionLevel(4);
        player.m_6034_(0.5, 64, 0.5);
        new ServerGamePacketListenerImpl(player);
        overworld.m_7967_(player);

        client.join();
    }

    private static void setBlock(Level level, int x, int y, int z, Block block) {
        level.setBlock(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /** One game tick: the integrated server's (queued work first), then the client's (see Client.tick). */
    public void tick() {
        client.runServerWork();
        boolean online = client.online();
        if (online) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        overworld.tickAll();
        nether.tickAll();
        if (online) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        if (online && !player.connection.isDisconnected()) {
            // Vanilla's rule: floating while no block collision lies within the box stretched down.
            AABB feet = player.m_20191_().m_82363_(0, -0.0625, 0);
            boolean blockBelow = false;
            for (VoxelShape shape : player.m_9236_().getBlockCollisions(feet)) {
                for (AABB box : shape.m_83299_()) blockBelow |= box.m_82381_(feet);
            }
            player.connection.setClientIsFloating(!blockBelow);
            player.connection.tick();
        }
        client.tick();
        Frame.render(this);
    }

    /** Saves every entity of the level and loads it again by its type, as a chunk unload and load. */
    public void reload(ServerLevel level) {
        List<CompoundTag> saved = new ArrayList<>();
        List<Entity> all = new ArrayList<>();
        level.m_8583_().forEach(all::add);
        for (Entity e : all) {
            if (e instanceof ServerPlayer) continue;
            CompoundTag tag = e.saveData();
            tag.putString("id", BuiltInRegistries.ENTITY_TYPE.m_7981_(e.getType()).toString());
            saved.add(tag);
            level.removeEntity(e);
        }
        for (CompoundTag tag : saved) {
            Entity e = BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation(tag.getString("id"))).create(level);
            e.loadData(tag);
            level.m_7967_(e);
        }
    }

    /** The chat screen's TAB at the end of the line: a chat command's suggestions, none for plain chat. */
    public List<String> complete(String chat) {
        if (!chat.startsWith("/")) return List.of();
        return commands.getCompletionSuggestions(chat.substring(1), new CommandSourceStack(player));
    }

    /** Runs a chat command as the player; failures print as chat, as the game shows them. */
    public int runCommand(String command) {
        try {
            return commands.execute(command, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.m_237113_(e.getRawMessage()));
            return 0;
        }
    }
}
