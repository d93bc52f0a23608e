package com.dranonor.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.random.RandomGenerator;

/**
 * Collection helpers: random picks, weighted picks and allow/deny lists.
 */
public final class CommonCollect
{
    private CommonCollect()
    {
    }

    //==================================================================================================================
    // Random picks

    public static <T> Optional<T> getRandomElementFrom(final Collection<? extends T> collection)
    {
        return getRandomElementFrom(collection, ThreadLocalRandom.current());
    }

    /**
     * Every element has the same chance; an empty collection gives empty. Null elements give empty too.
     */
    public static <T> Optional<T> getRandomElementFrom(final Collection<? extends T> collection, final RandomGenerator random)
    {
        if (collection.isEmpty()) return Optional.empty();
        int index = random.nextInt(collection.size());
        if (collection instanceof List<? extends T> list) return Optional.ofNullable(list.get(index));
        final Iterator<? extends T> iterator = collection.iterator();
        while (index-- > 0) iterator.next();
        return Optional.ofNullable(iterator.next());
    }

    //==================================================================================================================
    // Weighted list

    public interface IWeighted
    {
        int getWeight();
    }

    /**
     * Elements picked at random in proportion to their weight. An element of weight 0 or less is kept
     * but never picked.
     */
    public static class WeightedList<T extends IWeighted>
    {
        private final List<T> elements = new ArrayList<>();
        private long totalWeight;

        public void add(final T element)
        {
            elements.add(element);
            totalWeight += Math.max(0, element.getWeight());
        }

        public boolean isEmpty()
        {
            return elements.isEmpty();
        }

        public List<T> getElements()
        {
            return Collections.unmodifiableList(elements);
        }

        /**
         * Empty when the list is empty or no element has a positive weight.
         */
        public Optional<T> getRandom(final RandomGenerator random)
        {
            if (totalWeight <= 0) return Optional.empty();
            long roll = random.nextLong(totalWeight);
            for (T element : elements)
            {
                roll -= Math.max(0, element.getWeight());
                if (roll < 0) return Optional.of(element);
            }
            return Optional.empty();
        }
    }

    //==================================================================================================================
    // Black and white list

    /**
     * Allows a value by two lists: when the white list has entries only they are allowed (the black list
     * is then ignored); otherwise everything but the black list's entries is allowed.
     */
    public static class BlackWhiteList<T>
    {
        private final List<T> black;
        private final List<T> white;

        public BlackWhiteList(final Collection<? extends T> black, final Collection<? extends T> white)
        {
            this.black = List.copyOf(black);
            this.white = List.copyOf(white);
        }

        public boolean isAllowed(final T value)
        {
            return white.isEmpty() ? !black.contains(value) : white.contains(value);
        }

        public boolean isEmpty()
        {
            return black.isEmpty() && white.isEmpty();
        }
    }
}
