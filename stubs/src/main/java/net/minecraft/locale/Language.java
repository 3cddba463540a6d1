// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** en_us strings from assets/&lt;namespace&gt;/lang/en_us.json of every namespace added by the host. */
public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The translation, or the key itself when none is known. */
    public String m_6834_(String key) { return strings.getOrDefault(key, key); }

    /** Fills %s and %n$s in order; %% is a percent sign. */
    public static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char n = pattern.charAt(++i);
            if (n == '%') {
                out.append('%');
            } else if (n == 's') {
                out.append(next < args.length ? args[next++] : "");
            } else if (Character.isDigit(n) && pattern.startsWith("$s", i + 1)) {
                int index = n - '1';
                out.append(index < args.length ? args[index] : "");
                i += 2;
            } else {
                out.append(c).append(n);
            }
        }
        return out.toString();
    }
}
