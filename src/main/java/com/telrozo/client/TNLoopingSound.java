/*
 * Builds a sound that loops at the given volume and pitch 1.0 on the MASTER source, placed
 * relative to the listener with no distance attenuation.
 */
package com.telrozo.client;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * 循环播放、相对听者定位且不随距离衰减的音源。
 */
public class TNLoopingSound extends AbstractSoundInstance {

    public TNLoopingSound(ResourceLocation sound, float volume) {
        super(sound, SoundSource.MASTER, SoundInstance.m_235150_());
        this.f_119578_ = true; // looping
        // The volume is stored as given, with no clamping here.
        this.f_119573_ = volume;
        this.f_119574_ = 1.0f; // pitch
        this.f_119582_ = true; // relative:相对听者定位
        this.f_119580_ = SoundInstance.Attenuation.NONE; // 不随距离衰减
    }
}
