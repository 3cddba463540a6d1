/*
 * Static access to one shared SceneSnapshot. Every method forwards to that single instance, so
 * capture, seeding, reads and release all act on the same state.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.pipeline.TextureTarget;

public final class WaterSceneCapture {
  private static final SceneSnapshot SCENE = new SceneSnapshot();

  private WaterSceneCapture() {}

  public static int color() { return SCENE.color(); }

  public static int depth() { return SCENE.depth(); }

  public static boolean available() { return SCENE.available(); }

  public static boolean capture() { return SCENE.capture(); }

  public static boolean seed(TextureTarget destination) {
    return SCENE.blitColorTo(destination);
  }

  public static void release() { SCENE.release(); }
}
