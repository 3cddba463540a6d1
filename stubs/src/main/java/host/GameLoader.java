// Stand-in host launcher (not Forge's or Minecraft's launcher): child-first class loader that runs mixin over game and mod classes.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.jar.Manifest;

/**
 * Loads every class of java.class.path itself, so each launch has fresh static state, except the
 * JDK, LWJGL (natives bind to one loader), JUnit and the outer launcher classes. Classes read from
 * the output directories (the game and the mod) pass through the mixin transformer first.
 */
public final class GameLoader extends URLClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "org.lwjgl.", "org.junit.", "org.opentest4j.",
        "host.Launcher", "host.GameLoader"
    };

    private BiFunction<String, byte[], byte[]> transformer;

    public GameLoader(ClassLoader parent) {
        super("game", urls(), parent);
    }

    /** The directories of the class path: the project's output, where game and mod classes live. */
    public static List<Path> gameRoots() {
        List<Path> roots = new ArrayList<>();
        for (String entry : classPath()) {
            Path path = Path.of(entry);
            if (Files.isDirectory(path)) {
                roots.add(path);
            }
        }
        return roots;
    }

    /** Whether this launch has loaded the class (tests check which side's classes a run touched). */
    public boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    void setTransformer(BiFunction<String, byte[], byte[]> transformer) {
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = parentFirst(name) ? getParent().loadClass(name) : defineOwn(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    private Class<?> defineOwn(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        if (url == null) {
            return getParent().loadClass(name);
        }
        try {
            URLConnection connection = url.openConnection();
            byte[] bytes;
            try (InputStream in = connection.getInputStream()) {
                bytes = in.readAllBytes();
            }
            JarURLConnection jar = connection instanceof JarURLConnection j ? j : null;
            String where = url.toString();
            URL root = jar != null ? jar.getJarFileURL() : new URL(where.substring(0, where.length() - path.length()));
            definePackageOf(name, jar != null ? jar.getManifest() : null, root);
            // Only classes from directories (not library jars) and not the host's own mixin service.
            if (transformer != null && jar == null && !name.startsWith("host.")) {
                bytes = transformer.apply(name, bytes);
            }
            return defineClass(name, bytes, 0, bytes.length, new CodeSource(root, (CodeSigner[]) null));
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** Packages carry their jar's manifest: mixin reads ASM's version from it. */
    private void definePackageOf(String className, Manifest manifest, URL root) {
        int dot = className.lastIndexOf('.');
        String pkg = dot < 0 ? "" : className.substring(0, dot);
        if (pkg.isEmpty() || getDefinedPackage(pkg) != null) {
            return;
        }
        if (manifest != null) {
            definePackage(pkg, manifest, root);
        } else {
            definePackage(pkg, null, null, null, null, null, null, null);
        }
    }

    private static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static String[] classPath() {
        return System.getProperty("java.class.path").split(File.pathSeparator);
    }

    private static URL[] urls() {
        List<URL> urls = new ArrayList<>();
        for (String entry : classPath()) {
            try {
                urls.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new UncheckedIOException(e);
            }
        }
        return urls.toArray(new URL[0]);
    }
}
