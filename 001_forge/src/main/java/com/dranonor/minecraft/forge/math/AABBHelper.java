package com.dranonor.minecraft.forge.math;

import net.minecraft.world.phys.AABB;

/**
 * Common bounding boxes.
 */
public final class AABBHelper
{
    /**
     * Empty box at the origin: what a missing entity or position measures.
     */
    public static final AABB ZERO = new AABB(0, 0, 0, 0, 0, 0);

    private AABBHelper()
    {
    }

    /**
     * The box of one block at the origin.
     */
    public static final AABB BLOCK = new AABB(0, 0, 0, 1, 1, 1);
}
