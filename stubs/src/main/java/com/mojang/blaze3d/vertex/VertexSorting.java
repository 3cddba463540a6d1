// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

import java.util.Arrays;
import java.util.Comparator;

import org.joml.Vector3f;

/** Orders the quads of a sorted buffer by their centres; the result lists quad indices in draw order. */
@FunctionalInterface
public interface VertexSorting {
    /** Farthest from the origin (the camera, for camera-relative geometry) first. */
    VertexSorting f_276450_ = centres -> {
        Integer[] order = new Integer[centres.length];
        for (int i = 0; i < order.length; i++) order[i] = i;
        Arrays.sort(order, Comparator.comparingDouble(i -> -centres[i].lengthSquared()));
        return Arrays.stream(order).mapToInt(Integer::intValue).toArray();
    };

    int[] sort(Vector3f[] centres);
}
