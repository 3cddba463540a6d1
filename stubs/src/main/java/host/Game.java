// Stand-in host (not Forge's or Minecraft's launcher): builds the mod, a server with one player, and reads console commands.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Loaded inside the GameLoader by Launcher. */
public final class Game {
    private final boolean client;
    private final MinecraftServer server = new MinecraftServer();
    private ServerPlayer player;

    private Game(boolean client) { this.client = client; }

    public static void run(boolean client, String[] args, InputStream in, PrintStream out) {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        int dir = Arrays.asList(args).indexOf("--gameDir");
        FMLEnvironment.gameDir = Path.of(dir >= 0 && dir + 1 < args.length ? args[dir + 1] : ".");
        Game game = new Game(client);
        game.load();
        game.console(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)), out);
    }

    /** Builds the mods found on the class path, posts the registry and setup events, starts the server. */
    private void load() {
        EntityType.PLAYER.hashCode();
        MobEffects.POISON.hashCode();
        ParticleTypes.f_123747_.hashCode();
        ModList.get().add("minecraft");
        ModList.get().add("forge");
        ModList.get().add("irons_spellbooks");
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        io.redspace.ironsspellbooks.IronsSpellbooks.register(modBus);
        ModScanner.Found found = ModScanner.scan();
        for (ModScanner.ModClass mod : found.mods()) ModList.get().add(mod.modId());
        for (ModScanner.ModClass mod : found.mods()) {
            ModLoadingContext.get().setActiveModId(mod.modId());
            newInstance(mod.className());
            Language.getInstance().load(mod.modId());
        }
        for (ModScanner.Subscriber s : found.subscribers()) {
            if (s.loadsOn(client)) (s.bus().equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(load(s.className()));
        }
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        printRegistries();
        ServerLifecycleHooks.setCurrentServer(server);
        if (client) Client.start(modBus);
        player = server.login("Dev");
        if (client) {
            SimpleChannel.localClient = player.m_20148_();
            Client.join(server, player);
        }
        System.out.println("[host] " + (client ? "client with integrated server" : "dedicated server") + " ready; type commands, one a line");
    }

    private void printRegistries() {
        print("entity types", ForgeRegistries.ENTITY_TYPES);
        print("sounds", ForgeRegistries.SOUND_EVENTS);
        print("particles", ForgeRegistries.PARTICLE_TYPES);
        print("effects", ForgeRegistries.MOB_EFFECTS);
        print("enchantments", ForgeRegistries.ENCHANTMENTS);
        io.redspace.ironsspellbooks.api.registry.SpellRegistry.REGISTRY.getEntries().forEach(e -> System.out.printf(Locale.ROOT,
                "[registry] spell %s: mana %d, cooldown %d ticks%n", e.getKey(), e.getValue().getManaCost(e.getValue().getMinLevel()), e.getValue().getSpellCooldown()));
    }

    private static void print(String what, IForgeRegistry<?> registry) {
        System.out.println("[registry] " + what + ": " + registry.getEntries().stream().map(e -> e.getKey().toString()).toList());
    }

    private void console(BufferedReader in, PrintStream out) {
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                if (line.equals("stop")) break;
                try {
                    command(line.split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println("[error] " + line + ": " + e);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.stop();
        if (client) Client.stop();
    }

    private void command(String[] a) {
        switch (a[0]) {
            // Each step advances the server and then the client, and only as many steps as the
            // command asks for, whereas Minecraft's server keeps ticking by itself.
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tick();
                    if (client) Client.tick();
                }
            }
            case "list" -> list();
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
                Entity entity = type == null ? null : type.m_20615_(player.m_9236_());
                if (entity == null) throw new IllegalArgumentException("Unknown entity type " + a[1]);
                entity.m_7678_(d(a[2]), d(a[3]), d(a[4]), 0, 0);
                player.m_9236_().m_7967_(entity);
                System.out.println("[summon] " + entity + " at " + entity.m_20182_());
            }
            case "kill" -> {
                Entity target = target(a[1]);
                if (target instanceof LivingEntity living) living.m_6469_(living.m_269291_().source(DamageTypes.f_286979_, null, null), Float.MAX_VALUE);
                else target.m_146870_();
            }
            case "effect" -> {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(a[3]));
                if (!a[1].equals("give") || effect == null) throw new IllegalArgumentException("Unknown effect " + a[3]);
                int seconds = a.length > 4 ? Integer.parseInt(a[4]) : 30;
                ((LivingEntity) target(a[2])).m_7292_(new MobEffectInstance(effect, seconds * 20, a.length > 5 ? Integer.parseInt(a[5]) : 0));
            }
            case "tp" -> {
                Entity target = a.length > 4 ? target(a[1]) : player;
                int i = a.length - 3;
                target.m_6021_(d(a[i]), d(a[i + 1]), d(a[i + 2]));
            }
            case "look" -> {
                if (client) Client.look(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                else player.f_8906_.handleMovePlayer(ServerboundMovePlayerPacket.rot(Float.parseFloat(a[1]), Float.parseFloat(a[2])));
            }
            case "move" -> player.f_8906_.handleMovePlayer(ServerboundMovePlayerPacket.pos(d(a[1]), d(a[2]), d(a[3])));
            case "action" -> invoke(player.f_8906_, a[1]);
            case "cast" -> {
                var spell = io.redspace.ironsspellbooks.api.registry.SpellRegistry.REGISTRY.getValue(new ResourceLocation(a[1]));
                if (spell == null) throw new IllegalArgumentException("Unknown spell " + a[1]);
                spell.attemptInitiateCast(player, spell.getMinLevel(), io.redspace.ironsspellbooks.api.spells.CastSource.SPELLBOOK);
            }
            case "gamerule" -> {
                // Boolean.parseBoolean turns any text other than "true" (in any case) into false,
                // so a mistyped value switches the rule off, whereas Minecraft's gamerule command
                // rejects it.
                for (ServerLevel level : server.m_129785_()) if (!level.m_46469_().set(a[1], Boolean.parseBoolean(a[2]))) throw new IllegalArgumentException("Unknown game rule " + a[1]);
            }
            case "dimension" -> {
                ServerLevel to = server.level(new ResourceLocation(a[1]));
                if (to == null) throw new IllegalArgumentException("Unknown dimension " + a[1]);
                player.m_8999_(to, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
            }
            case "logout" -> {
                server.logout(player);
                if (client) Client.leave();
            }
            case "login" -> {
                player = server.login(player.m_6302_());
                if (client) Client.join(server, player);
            }
            case "respawn" -> {
                player = server.respawn(player);
                if (client) Client.join(server, player);
            }
            case "probe" -> System.out.println("[probe] " + probe(a[1]));
            default -> {
                if (!client || !Client.command(a)) throw new IllegalArgumentException("Unknown command " + a[0]);
            }
        }
    }

    private void list() {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity e : level.entities()) {
                String health = e instanceof LivingEntity l ? String.format(Locale.ROOT, " health %.2f/%.2f", l.m_21223_(), l.m_21233_()) : "";
                System.out.printf(Locale.ROOT, "[list] %s %s id %d at %s%s%s%n", level.m_46472_().m_135782_(), e.m_6095_(), e.m_19879_(), e.m_20182_(), health,
                        e.m_20094_() > 0 ? " burning" : "");
            }
        }
    }

    /** @p (or @s) is the player; a number is an entity id; a word is a player's name. */
    private Entity target(String name) {
        // Both @p and @s resolve to the one logged-in player, and a run of digits is looked up as
        // a numeric entity id. Minecraft's selectors pick the nearest player or the executor, and
        // its entity arguments take UUIDs, not numeric ids.
        if (name.equals("@p") || name.equals("@s") || name.equals(player.m_6302_())) return player;
        if (name.chars().allMatch(Character::isDigit)) {
            for (ServerLevel level : server.m_129785_()) {
                Entity e = level.m_6815_(Integer.parseInt(name));
                if (e != null) return e;
            }
        }
        throw new IllegalArgumentException("No entity " + name);
    }

    /** For tests: runs a Function<Object, Object> class of the class path against the server, in the game. */
    @SuppressWarnings("unchecked")
    private Object probe(String className) {
        return ((Function<Object, Object>) newInstance(className)).apply(Map.of("server", server, "player", player));
    }

    private static void invoke(Object target, String method) {
        try {
            target.getClass().getMethod(method).invoke(target);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("No action " + method);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, true, Game.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(String name) {
        try {
            return load(name).getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
