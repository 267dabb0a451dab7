/*
 * The stand-in of the game launcher's entry point, for running this mod here: runs standin.Main
 * inside a GameClassLoader, so that every game class passes through Mixin.
 */
package standin.boot;

public final class Launch {
    private static GameClassLoader loader;

    static synchronized GameClassLoader loader() {
        if (loader == null) {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            loader = system instanceof GameClassLoader game ? game : new GameClassLoader(system);
        }
        return loader;
    }

    public static void main(String[] args) throws Exception {
        Thread.currentThread().setContextClassLoader(loader());
        Class.forName("standin.Main", true, loader()).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    private Launch() {}
}
