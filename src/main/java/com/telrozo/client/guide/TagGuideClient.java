package com.telrozo.client.guide;

import net.minecraft.client.Minecraft;

/** Client entry for the guide: opens the guide screen. */
public final class TagGuideClient {

    private TagGuideClient() {}

    /**
     * A new TagGuideScreen is built on each call; none is kept.
     */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new TagGuideScreen());
    }
}
