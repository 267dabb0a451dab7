/*
 * The stand-in host's GameTest runner (as `/test runall`), for running this mod here: runs every
 * @GameTest method of the @GameTestHolder classes, each in its own empty area of the overworld,
 * ticking the level until the test succeeds, fails or times out.
 */
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTestHolder;
import org.objectweb.asm.Type;

public final class GameTestRunner {
    /** Runs all the tests, prints PASS/FAIL lines and the totals; returns the number failed. */
    public static int runAll(Game game) throws Exception {
        int passed = 0;
        int failed = 0;
        int area = 0;
        for (ModScanner.Scanned holder : game.mod.annotatedWith(Type.getDescriptor(GameTestHolder.class))) {
            Class<?> cls = Class.forName(holder.className(), true, GameTestRunner.class.getClassLoader());
            for (Method m : cls.getDeclaredMethods()) {
                GameTest test = m.getAnnotation(GameTest.class);
                if (test == null || !Modifier.isStatic(m.getModifiers())) continue;
                // Areas lie in a row, well away from the spawn floor.
                GameTestHelper helper = new GameTestHelper(game.overworld, new BlockPos(200 + 64 * area++, 0, 200));
                String failure = run(game, m, helper, test.m_177042_());
                if (failure == null) {
                    passed++;
                    System.out.println("PASS " + m.getName());
                } else {
                    failed++;
                    System.out.println("FAIL " + m.getName() + ": " + failure);
                }
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed;
    }

    private static String run(Game game, Method m, GameTestHelper helper, int timeoutTicks) throws Exception {
        try {
            m.setAccessible(true);
            m.invoke(null, helper);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof GameTestAssertException)) helper.markFailed(e.getCause().toString());
        }
        for (int t = 0; t < timeoutTicks && !helper.isDone(); t++) {
            game.overworld.tickAll();
            helper.runDue();
        }
        if (helper.hasSucceeded()) return null;
        return helper.hasFailed() ? helper.getMessage() : "timed out after " + timeoutTicks + " ticks";
    }

    private GameTestRunner() {}
}
