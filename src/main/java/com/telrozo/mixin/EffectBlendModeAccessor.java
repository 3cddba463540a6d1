/*
 * Gives static read and write access to BlendMode's static lastApplied field. Each accessor body
 * calls BlendModeFallback, which looks the field up by reflection on first use and caches the
 * result. Any failure turns a read into null and a write into a no-op, so callers must accept a
 * null blend mode.
 */
package com.telrozo.mixin;

import com.mojang.blaze3d.shaders.BlendMode;

import java.lang.reflect.Field;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读写 BlendMode.lastApplied；若 Mixin 访问器未生效，则退回反射访问，
 * 反射也不可用时只记一次警告并跳过。
 */
@Mixin(BlendMode.class)
public interface EffectBlendModeAccessor {
	@Accessor("lastApplied")
	static BlendMode telrozo$getLastApplied() {
		return BlendModeFallback.get();
	}

	@Accessor("lastApplied")
	static void telrozo$setLastApplied(BlendMode blend) {
		BlendModeFallback.set(blend);
	}

	final class BlendModeFallback {
		/**
		 * Set on the first resolve, so the lookup runs at most once per run; a failed lookup
		 * leaves field null for good and is never retried.
		 */
		private static boolean lookedUp;
		private static Field field;
		private static boolean warned;

		private BlendModeFallback() {
		}

		static synchronized BlendMode get() {
			Field f = resolve();
			if (f == null) {
				return null;
			}
			try {
				return (BlendMode) f.get(null);
			} catch (ReflectiveOperationException e) {
				warn(e);
				return null;
			}
		}

		static synchronized void set(BlendMode blend) {
			Field f = resolve();
			if (f == null) {
				return;
			}
			try {
				f.set(null, blend);
			} catch (ReflectiveOperationException e) {
				warn(e);
			}
		}

		private static Field resolve() {
			if (lookedUp) {
				return field;
			}
			lookedUp = true;
			try {
				Field f = BlendMode.class.getDeclaredField("lastApplied");
				f.setAccessible(true);
				field = f;
				// This is logged even when reflection succeeds, because reaching this code means
				// the accessor bodies ran instead of Mixin accessors.
				warnOnce("Mixin accessor EffectBlendModeAccessor was not applied; using reflection for BlendMode.lastApplied.");
			} catch (ReflectiveOperationException | RuntimeException e) {
				warn(e);
			}
			return field;
		}

		private static void warn(Throwable t) {
			warnOnce("BlendMode.lastApplied is not reachable; blend state restore is skipped: " + t);
		}

		/**
		 * Both messages share the warned flag, so only the first one ever appears in the log.
		 */
		private static void warnOnce(String message) {
			if (warned) {
				return;
			}
			warned = true;
			LoggerFactory.getLogger("telrozo").warn("[telrozo] {}", message);
		}
	}
}
