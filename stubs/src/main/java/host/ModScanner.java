// Stand-in host launcher (not Forge's or Minecraft's launcher): finds @Mod and @Mod.EventBusSubscriber classes without loading them.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModScanner {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public record ModClass(String className, String modId) {
    }

    /** dists holds "CLIENT" and/or "DEDICATED_SERVER" (both when the annotation names none); bus is "FORGE" or "MOD". */
    public record Subscriber(String className, String modId, Set<String> dists, String bus) {
        public boolean loadsOn(boolean client) {
            return dists.contains(client ? "CLIENT" : "DEDICATED_SERVER");
        }
    }

    public record Found(List<ModClass> mods, List<Subscriber> subscribers) {
    }

    private ModScanner() {
    }

    public static Found scan() {
        return scan(GameLoader.gameRoots());
    }

    public static Found scan(List<Path> roots) {
        Found found = new Found(new ArrayList<>(), new ArrayList<>());
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).sorted().forEach(p -> read(p, found));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    private static void read(Path file, Found found) {
        ClassNode node = new ClassNode();
        try (InputStream in = Files.newInputStream(file)) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = node.name.replace('/', '.');
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.visibleAnnotations != null) {
            annotations.addAll(node.visibleAnnotations);
        }
        if (node.invisibleAnnotations != null) {
            annotations.addAll(node.invisibleAnnotations);
        }
        for (AnnotationNode a : annotations) {
            if (a.desc.equals(MOD)) {
                found.mods().add(new ModClass(name, (String) value(a, "value", "")));
            } else if (a.desc.equals(SUBSCRIBER)) {
                found.subscribers().add(new Subscriber(name, (String) value(a, "modid", ""), dists(a), bus(a)));
            }
        }
    }

    private static Set<String> dists(AnnotationNode a) {
        Set<String> dists = new LinkedHashSet<>();
        for (Object e : (List<?>) value(a, "value", List.of())) {
            dists.add(((String[]) e)[1]);
        }
        if (dists.isEmpty()) {
            dists.addAll(List.of("CLIENT", "DEDICATED_SERVER"));
        }
        return dists;
    }

    private static String bus(AnnotationNode a) {
        Object bus = value(a, "bus", null);
        return bus == null ? "FORGE" : ((String[]) bus)[1];
    }

    /** Annotation values come as name, value pairs; enums as {descriptor, constant}. */
    private static Object value(AnnotationNode a, String key, Object absent) {
        if (a.values != null) {
            for (int i = 0; i < a.values.size(); i += 2) {
                if (a.values.get(i).equals(key)) {
                    return a.values.get(i + 1);
                }
            }
        }
        return absent;
    }
}
