/*
 * The stand-in host's console, for running this mod here: each line of standard input stands for
 * the player's chat or the game's clock (see the README for the words).
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;

public final class Main {
    public static void main(String[] args) throws Exception {
        Game game = Game.start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (true) {
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) break;
            try {
                run(game, line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        System.out.println();
    }

    /** Runs one console line; only complete keeps the spaces at its end. */
    public static void run(Game game, String line) {
        if (line.startsWith("complete ")) {
            game.complete(line.substring("complete ".length())).forEach(System.out::println);
            return;
        }
        line = line.trim();
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            game.runCommand(line.substring(1));
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) game.tick();
            }
            case "op" -> game.player.setPermissionLevel(Integer.parseInt(w[1]));
            case "tooltip" -> tooltip(w[1]);
            case "creative" -> creative();
            case "entities" -> {
                for (Entity e : game.overworld.m_8583_()) {
                    String line2 = describe(e);
                    if (line2 != null) System.out.println(line2);
                }
            }
            case "test" -> {
                try {
                    GameTestRunner.runAll(game);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            case "reload" -> game.reload(game.overworld);
            case "tp" -> game.player.teleportTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "look" -> {
                game.player.setYRot(Float.parseFloat(w[1]));
                game.player.setXRot(Float.parseFloat(w[2]));
            }
            case "gamemode" -> game.player.setGameMode(GameType.valueOf(w[1].toUpperCase(Locale.ROOT)));
            case "frame" -> Frame.print();
            case "screenshot" -> Frame.screenshot(Path.of(w[1]));
            default -> {
                if (!game.client.word(w)) System.out.println("unknown word: " + w[0]);
            }
        }
    }

    private static void tooltip(String id) {
        Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(id));
        if (item == null) {
            System.out.println("no item " + id);
            return;
        }
        ItemStack stack = new ItemStack(item);
        System.out.println(item.getName(stack).getString() + (item.m_5812_(stack) ? " (foil)" : ""));
        List<Component> lines = new ArrayList<>();
        // The level argument is null here, whereas the game passes its client level when a world
        // is loaded, so tooltip code that reads the level is not exercised by this word.
        item.m_7373_(stack, null, lines, TooltipFlag.NORMAL);
        for (Component c : lines) System.out.println("  " + c.getString());
    }

    private static void creative() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
            System.out.println(tab.getDisplayName().getString() + " [icon " + key(tab.getIconItem().m_41720_()) + "]");
            for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + key(stack.m_41720_()));
        }
    }

    private static String key(Item item) {
        return String.valueOf(BuiltInRegistries.ITEM.m_7981_(item));
    }

    /** One line per perspective object, from the object's own getters; null for other entities. */
    static String describe(Entity e) {
        try {
            Method state = e.getClass().getMethod("getBlockState");
            Object blockState = state.invoke(e);
            Object block = blockState.getClass().getMethod("m_60734_").invoke(blockState);
            return String.format(Locale.ROOT, "#%d %s shape=%s scale=%.2f yaw=%d pos=%.2f %.2f %.2f onGround=%b held=%b pinned=%b",
                    e.getId(), BuiltInRegistries.f_256975_.m_7981_((net.minecraft.world.level.block.Block) block),
                    call(e, "getPerspectiveShape"), (Float) call(e, "getObjectScale"), (Integer) call(e, "getYawSteps"),
                    e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_20096_(), call(e, "isHeld"), call(e, "isPinned"));
        } catch (NoSuchMethodException ex) {
            return null;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Object call(Object target, String name) throws ReflectiveOperationException {
        return target.getClass().getMethod(name).invoke(target);
    }

    private Main() {}
}
