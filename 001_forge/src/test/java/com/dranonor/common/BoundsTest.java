/*
 * JUnit tests that fix the exact results of IntBounds, FloatBounds and CommonMath.Interpolation.
 * They cover ordering of the ends, clamping, inclusive containment and iteration, fitting one
 * range into another, growing, shrinking and uniting ranges, interpolation both ways, and random
 * draws. Each random test seeds its own Random, so every run draws the same values.
 */
package com.dranonor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class BoundsTest
{
    @Test
    void intBoundsOrderEnclosingAndIteration()
    {
        // between accepts its ends in either order, so (5, -2) equals (-2, 5); length is the
        // difference 5 - (-2) = 7, not the count of 8 values.
        IntBounds bounds = IntBounds.between(5, -2);
        assertEquals(IntBounds.between(-2, 5), bounds);
        assertEquals(7, bounds.length());
        assertEquals(-2, bounds.enclose(-10));
        assertEquals(5, bounds.enclose(10));
        assertEquals(3, bounds.enclose(3));
        // encloses is inclusive at both ends, and corners holds only at the two ends, not inside.
        assertTrue(bounds.encloses(5));
        assertFalse(bounds.encloses(6));
        assertTrue(bounds.corners(-2) && bounds.corners(5) && !bounds.corners(0));

        List<Integer> values = new ArrayList<>();
        IntBounds.between(1, 3).forEach(values::add);
        assertEquals(List.of(1, 2, 3), values);
        List<Integer> top = new ArrayList<>();
        // A one-value range at Integer.MAX_VALUE must yield that value once and then stop, so the
        // iteration cannot step past its upper end.
        IntBounds.of(Integer.MAX_VALUE).forEach(top::add);
        assertEquals(List.of(Integer.MAX_VALUE), top);
    }

    @Test
    void intBoundsFitExtendReduceUnite()
    {
        IntBounds world = IntBounds.between(-64, 319);
        // fit clamps the other range into this one: -100..-30 keeps -30 and raises -100 to -64,
        // while 400..500, wholly above, collapses to the single top 319.
        assertEquals(IntBounds.between(-64, -30), world.fit(IntBounds.between(-100, -30)));
        assertEquals(IntBounds.of(319), world.fit(IntBounds.between(400, 500)));
        assertTrue(IntBounds.between(0, 10).within(world));
        assertFalse(IntBounds.between(-70, 0).within(world));

        assertEquals(IntBounds.between(7, 13), IntBounds.of(10).extend(3));
        // reduce narrows both ends; by 6 the ends would cross (6 > 4), so the range collapses to
        // its midpoint 5.
        assertEquals(IntBounds.between(2, 8), IntBounds.between(0, 10).reduce(2));
        assertEquals(IntBounds.of(5), IntBounds.between(0, 10).reduce(6));
        // offset(3) moves 0..4 to 3..7, and uniting it with 0..4 gives the covering range 0..7.
        assertEquals(IntBounds.between(0, 7), IntBounds.between(0, 4).offset(3).unite(IntBounds.between(0, 4)));
        assertEquals(IntBounds.of(Integer.MIN_VALUE), IntBounds.INTEGER.fit(IntBounds.of(Integer.MIN_VALUE)));
    }

    @Test
    void intBoundsInterpolationAndRandom()
    {
        IntBounds bounds = IntBounds.between(0, 16);
        // interpolateDown runs from the top at 0 to the bottom at 1, so 0.5 gives 16 - 8 = 8.
        assertEquals(16, bounds.interpolateDown(0f));
        assertEquals(0, bounds.interpolateDown(1f));
        assertEquals(8, bounds.interpolateDown(0.5f));
        assertEquals(8, CommonMath.Interpolation.up(0.5f, bounds));
        // Interpolation.up does not clamp its factor: 2 gives 0 + 2 * 16 = 32.
        assertEquals(32, CommonMath.Interpolation.up(2f, bounds));

        Random random = new Random(1);
        IntBounds small = IntBounds.between(3, 4);
        // With only 3 and 4 possible, 100 draws must hit both, which proves randomBetween includes
        // the upper end.
        boolean three = false, four = false;
        for (int i = 0; i < 100; i++)
        {
            int value = small.randomBetween(random);
            assertTrue(small.encloses(value));
            three |= value == 3;
            four |= value == 4;
        }
        assertTrue(three && four, "both ends are drawn");
        // A draw over the whole int range must still land inside it, whose span does not fit in an
        // int.
        assertTrue(IntBounds.INTEGER.encloses(IntBounds.INTEGER.randomBetween(random)));
    }

    @Test
    void floatBoundsInterpolation()
    {
        FloatBounds bounds = FloatBounds.between(180, 0);
        assertEquals(0f, bounds.interpolateUp(0f));
        // The ends are reordered to 0..180, so a quarter up is 45 and a quarter down is 180 - 45 =
        // 135.
        assertEquals(45f, bounds.interpolateUp(0.25f));
        assertEquals(135f, bounds.interpolateDown(0.25f));
        // interpolationFactor inverts the interpolation and clamps to 0..1: -5 gives 0 and 500
        // gives 1.
        assertEquals(0.5f, bounds.interpolationFactor(90f));
        assertEquals(0f, bounds.interpolationFactor(-5f));
        assertEquals(1f, bounds.interpolationFactor(500f));
        // An empty range 2..2 gives factor 0 at its value and 1 above it, without dividing by
        // zero.
        assertEquals(0f, FloatBounds.between(2, 2).interpolationFactor(2f));
        assertEquals(1f, FloatBounds.between(2, 2).interpolationFactor(3f));

        FloatBounds.Mapping mapping = FloatBounds.between(4, 8).interpolateTo(FloatBounds.between(0, 1));
        // backward runs from the top of 4..8: 7 gives (8 - 7) / 4 = 0.25, values below 4 give 1
        // and values above 8 give 0.
        assertEquals(1f, mapping.backward(2f));
        assertEquals(0.25f, mapping.backward(7f));
        assertEquals(0f, mapping.backward(20f));
    }

    @Test
    void floatBoundsEncloseReduceScale()
    {
        FloatBounds bounds = FloatBounds.between(0, 1);
        assertEquals(1f, bounds.enclose(1.5f));
        assertEquals(0f, bounds.enclose(-0.5f));
        assertTrue(bounds.encloses(1f));
        assertFalse(bounds.encloses(1.01f));
        assertEquals(FloatBounds.between(0.25f, 0.75f), bounds.reduce(0.25f));
        // Reducing 0..1 by 0.75 would cross the ends, so it collapses to the midpoint 0.5.
        assertEquals(FloatBounds.between(0.5f, 0.5f), bounds.reduce(0.75f));
        // scale(100) multiplies both ends, and IntBounds.of turns the float range -30..30 into
        // whole ends.
        assertEquals(IntBounds.between(-30, 30), IntBounds.of(FloatBounds.between(-0.3f, 0.3f).scale(100)));

        Random random = new Random(2);
        for (int i = 0; i < 50; i++) assertTrue(bounds.encloses(bounds.randomBetween(random)));
    }
}
