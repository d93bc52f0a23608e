/*
 * JUnit tests for the small shared helpers: parsing and printing key-value pairs, comparing and
 * converting time intervals, weighted and plain random picks, black and white lists, and memoised
 * values. Each test fixes the edge cases (blank input, zero weights, empty collections, null
 * results) that callers rely on.
 */
package com.dranonor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class CommonTest
{
    @Test
    void keyValuePairParsing()
    {
        // Parsing trims around key and value and splits at the first '=' only, so the quoted value
        // keeps its inner '='; toString then parses back to the same pair.
        KeyValuePair pair = KeyValuePair.parse(" id = \"a=b\" ");
        assertEquals(new KeyValuePair("id", "\"a=b\""), pair);
        assertEquals(pair, KeyValuePair.parse(pair.toString()));
        // A line without '=' becomes a key with an empty value and prints back without '='.
        assertEquals(new KeyValuePair("#hardcoded", ""), KeyValuePair.parse("#hardcoded"));
        assertEquals("#hardcoded", KeyValuePair.parse("#hardcoded").toString());
        // Blank and null input both give EMPTY, and a leading '=' gives an empty key.
        assertEquals(KeyValuePair.EMPTY, KeyValuePair.parse("  "));
        assertEquals(KeyValuePair.EMPTY, KeyValuePair.parse(null));
        assertEquals(new KeyValuePair("", "1b"), KeyValuePair.parse("=1b"));
    }

    @Test
    void timeIntervals()
    {
        CommonTime.Interval second = CommonTime.Interval.seconds(1);
        // moreThan and lessThan are strict: 60 seconds is not more than a minute, and no interval
        // is less than itself.
        assertTrue(CommonTime.Interval.minutes(1).moreThan(second.mult(59)));
        assertFalse(CommonTime.Interval.minutes(1).moreThan(second.mult(60)));
        assertFalse(second.lessThan(second));
        assertTrue(CommonTime.Interval.ZERO.lessThan(second));
        assertEquals(7200.0, CommonTime.Interval.hours(2).inSeconds());
        assertEquals(0.25, CommonTime.Interval.seconds(15).inMinutes());

        // The stamp lies 5000 ms before now, so the interval measured from it exceeds 4.9 seconds.
        CommonTime.Stamp past = new CommonTime.Stamp(System.currentTimeMillis() - 5000);
        assertTrue(CommonTime.Interval.passedFrom(past).moreThan(CommonTime.Interval.seconds(4.9)));
        assertTrue(CommonTime.Interval.passedFrom(CommonTime.Stamp.now()).lessThan(second));
    }

    /**
     * The component is named getWeight, so the record's accessor getWeight() supplies each item's
     * weight.
     */
    record Item(String name, int getWeight) implements CommonCollect.IWeighted
    {
    }

    @Test
    void weightedPick()
    {
        CommonCollect.WeightedList<Item> list = new CommonCollect.WeightedList<>();
        assertEquals(Optional.empty(), list.getRandom(new Random(0)));
        Item never = new Item("never", 0), rare = new Item("rare", 1), common = new Item("common", 9);
        list.add(never);
        assertFalse(list.isEmpty());
        // A zero-weight item is stored, so the list is not empty, yet with no positive weight
        // nothing can be drawn.
        assertEquals(Optional.empty(), list.getRandom(new Random(0)), "no positive weight");
        list.add(rare);
        list.add(common);

        // With weights 0, 1 and 9 the rare item should come up a tenth of the time: about 1000 of
        // 10000 draws, accepted between 800 and 1200.
        Random random = new Random(3);
        int rares = 0;
        for (int i = 0; i < 10000; i++)
        {
            Item item = list.getRandom(random).orElseThrow();
            assertTrue(item != never);
            if (item == rare) rares++;
        }
        assertTrue(rares > 800 && rares < 1200, "about a tenth: " + rares);
        // getElements keeps insertion order and still holds the zero-weight item.
        assertEquals(List.of(never, rare, common), list.getElements());

        // getRandomElementFrom reports an empty collection as an empty Optional and also takes
        // sets, while CommonMath.Random.from returns null instead.
        assertEquals(Optional.empty(), CommonCollect.getRandomElementFrom(List.of()));
        assertEquals(Optional.of("a"), CommonCollect.getRandomElementFrom(java.util.Set.of("a"), random));
        assertNull(CommonMath.Random.from(List.of()));
    }

    @Test
    void blackWhiteList()
    {
        // With both lists empty, the list counts as empty and allows every value.
        CommonCollect.BlackWhiteList<String> none = new CommonCollect.BlackWhiteList<>(List.of(), List.of());
        assertTrue(none.isEmpty());
        assertTrue(none.isAllowed("any"));

        CommonCollect.BlackWhiteList<String> black = new CommonCollect.BlackWhiteList<>(List.of("nether"), List.of());
        assertFalse(black.isEmpty());
        assertFalse(black.isAllowed("nether"));
        assertTrue(black.isAllowed("overworld"));

        // Once a white list is given, only its entries pass, and it overrides the black list for
        // "nether".
        CommonCollect.BlackWhiteList<String> both = new CommonCollect.BlackWhiteList<>(List.of("nether"), List.of("nether", "end"));
        assertTrue(both.isAllowed("nether"), "the white list wins");
        assertTrue(both.isAllowed("end"));
        assertFalse(both.isAllowed("overworld"));
    }

    @Test
    void lazyAndCachedValueMemoise()
    {
        AtomicInteger calls = new AtomicInteger();
        // The supplier yields null on its first call; the Lazy must remember that null and never
        // call again, and must not call before the first get.
        Lazy<String> lazy = Lazy.of(() -> calls.incrementAndGet() == 1 ? null : "again");
        assertEquals(0, calls.get());
        assertNull(lazy.get());
        assertNull(lazy.get());
        assertEquals(1, calls.get());

        // calls already stands at 1, so the first get computes 2, and within the hour the second
        // get returns the cached 2 without calling.
        CachedValue<Integer> cached = CachedValue.of(calls::incrementAndGet, CommonTime.Interval.hours(1));
        assertEquals(2, cached.get());
        assertEquals(2, cached.get());
    }
}
