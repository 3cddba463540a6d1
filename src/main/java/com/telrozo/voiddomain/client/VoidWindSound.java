/*
 * A looping, non-attenuated sound tied to one domain and the client level it started in. Each tick
 * it stops itself if the level changes, the player is missing or not alive, or the domain expires.
 * Otherwise it eases its volume toward a target built from reveal, gust, domain visibility and
 * camera range. cancel stops it from outside.
 */
package com.telrozo.voiddomain.client;

import com.telrozo.register.TNSounds;
import com.telrozo.voiddomain.platform.Numbers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

final class VoidWindSound extends AbstractTickableSoundInstance {
  private static final SoundEvent AIR = TNSounds.VOID_AIR_FRICTION.get();

  private final UnlimitedVoid domain;
  private final ClientLevel owner;

  VoidWindSound(UnlimitedVoid domain, ClientLevel owner) {
    super(AIR, SoundSource.PLAYERS, SoundInstance.m_235150_());
    this.domain = domain;
    this.owner = owner;
    f_119578_ = true;
    f_119579_ = 0;
    f_119582_ = true;
    f_119580_ = SoundInstance.Attenuation.NONE;
    f_119573_ = 0.0f;
    f_119574_ = 1.0f;
  }

  @Override public boolean m_7784_() { return true; }
  @Override public boolean m_7767_() { return !m_7801_(); }

  @Override public void m_7788_() {
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91073_ != owner || mc.f_91074_ == null || !mc.f_91074_.m_6084_()
        || domain.expired(ClientEffectClock.ticks())) {
      m_119609_(); return;
    }
    long now = ClientEffectClock.ticks();
    float age = domain.age(now, 0.0f);
    // Smoothstep reveal from age 0.94 to 1.74.
    float reveal = Numbers.clamp((age - 0.94f) / 0.80f, 0.0f, 1.0f);
    reveal = reveal * reveal * (3.0f - 2.0f * reveal);
    float gust = VoidFeedback.gust(domain, age);
    float target = (0.50f + gust * 0.16f) * reveal * domain.visibility(now, 0.0f)
        * VoidFeedback.range(domain, mc.f_91063_.m_109153_().m_90583_());
    // Closes 32% of the gap each tick: from 0 toward 0.5 it goes 0.16, then 0.2688.
    f_119573_ += (target - f_119573_) * 0.32f;
    // Rises with gust: gust 1 gives 1.07.
    f_119574_ = 1.0f + gust * 0.07f;
  }

  void cancel() { m_119609_(); Minecraft.m_91087_().m_91106_().m_120399_(this); }
}
