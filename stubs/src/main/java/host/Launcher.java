// Stand-in host launcher (not Forge's or Minecraft's launcher): starts the game in a fresh GameLoader with mixin applied.
package host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Stream;

/**
 * Starts a game in a fresh GameLoader. It loads host.HostMixinService reflectively, calls its boot
 * method with every --mixin.config value, and installs the returned transformer before host.Game
 * is loaded, so game classes pass through it. It then calls host.Game.run and restores the
 * thread's previous context class loader. The run helper feeds its commands in as stdin lines and
 * captures both stdout and stderr. It also passes every *.mixins.json file found at the top of the
 * output directories.
 */
public final class Launcher {
    private Launcher() {
    }

    /** Runs one game: mixin configs come from {@code --mixin.config <name>} in args. */
    @SuppressWarnings("unchecked")
    public static void start(boolean client, String[] args, InputStream in, PrintStream out) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        try (GameLoader loader = new GameLoader(Launcher.class.getClassLoader())) {
            thread.setContextClassLoader(loader);
            Object transformer = loader.loadClass("host.HostMixinService")
                    .getMethod("boot", boolean.class, List.class)
                    .invoke(null, client, options(args, "--mixin.config"));
            loader.setTransformer((BiFunction<String, byte[], byte[]>) transformer);
            loader.loadClass("host.Game")
                    .getMethod("run", boolean.class, String[].class, InputStream.class, PrintStream.class)
                    .invoke(null, client, args, in, out);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /**
     * For tests: runs the commands (one a line on stdin) with the mixin configs found at the top of
     * the output directories, and returns everything printed meanwhile.
     */
    public static String run(boolean client, String... commands) {
        StringBuilder input = new StringBuilder();
        for (String command : commands) {
            input.append(command).append('\n');
        }
        InputStream in = new ByteArrayInputStream(input.toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream console = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        PrintStream out = System.out;
        PrintStream err = System.err;
        System.setOut(console);
        System.setErr(console);
        try {
            start(client, mixinConfigArgs(), in, console);
        } catch (RuntimeException | Error e) {
            throw new IllegalStateException("launch failed; console:\n" + buffer.toString(StandardCharsets.UTF_8), e);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static List<String> options(String[] args, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(name)) {
                values.add(args[++i]);
            }
        }
        return values;
    }

    private static String[] mixinConfigArgs() {
        List<String> args = new ArrayList<>();
        for (Path root : GameLoader.gameRoots()) {
            try (Stream<Path> files = Files.list(root)) {
                files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".mixins.json")).sorted()
                        .forEach(n -> args.addAll(List.of("--mixin.config", n)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return args.toArray(new String[0]);
    }

    private static RuntimeException unchecked(Throwable t) {
        if (t instanceof RuntimeException r) {
            return r;
        }
        if (t instanceof Error e) {
            throw e;
        }
        return new IllegalStateException(t);
    }
}
