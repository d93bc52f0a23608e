// Stand-in for Minecraft's HolderSet: a list of holders, given directly or as the members of a tag.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>>
{
    Stream<Holder<T>> stream();

    default Stream<Holder<T>> m_203614_() { return stream(); }

    default int size() { return (int) stream().count(); }

    @Override
    default java.util.Iterator<Holder<T>> iterator() { return stream().iterator(); }

    static <T> HolderSet<T> direct(final List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    abstract class ListBacked<T> implements HolderSet<T>
    {
        protected abstract List<Holder<T>> contents();

        @Override
        public Stream<Holder<T>> stream() { return contents().stream(); }
    }

    final class Direct<T> extends ListBacked<T>
    {
        private final List<Holder<T>> contents;

        Direct(final List<Holder<T>> contents) { this.contents = contents; }

        @Override
        protected List<Holder<T>> contents() { return contents; }
    }

    final class Named<T> extends ListBacked<T>
    {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        /**
         * The members are given when the set is built and never change, unlike Minecraft, where a
         * named set is bound to its tag's members later and can be bound again on reload.
         */
        public Named(final TagKey<T> key, final List<Holder<T>> contents)
        {
            this.key = key;
            this.contents = contents;
        }

        public TagKey<T> key() { return key; }

        @Override
        protected List<Holder<T>> contents() { return contents; }
    }
}
