// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

/** Literal text (args null) or a translation key with arguments, rendered through the language file. */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public String key() { return text; }

    @Override
    public String getString() {
        if (args == null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        return Language.format(Language.getInstance().m_6834_(text), shown);
    }

    @Override
    public String toString() { return getString(); }
}
