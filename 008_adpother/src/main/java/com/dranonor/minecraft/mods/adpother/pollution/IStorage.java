/*
 * Tracks pollutant filters held by some storage object: each installed filter is a map entry from
 * a pollutant to how full it is, and all filters share one capacity. Implementations supply three
 * things: how to fetch a Content for a storage, its starting capacity, and how to persist a
 * changed Content. The default methods fetch the content and apply one change. Only if the content
 * flagged itself as changed do they pass it to onContentChanged and then clear the flag. Content
 * also reads and writes itself as a "Fullness" compound, keyed by pollutant simple name plus a
 * "capacity" entry.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/*
 * Interface for any pollutant filter storage of arbitrary type.
 */
public interface IStorage<S> {

    Content getContent (S storage);
    int getInitialCapacity (S storage);
    void onContentChanged (Content content, S storage);

    /**
     * Shared tail of every mutating default method. The flag is cleared only after the callback,
     * so a later call with no new edits triggers no further write-back.
     */
    default void _handleChanges(Content content, S storage) {
        if (content.changed) {
            onContentChanged(content, storage);
            content.changed = false;
        }
    }

    default void removeFiltersFor(S storage, Pollutant<?>... pollutants) {
        Content content = getContent(storage).removeFiltersFor(pollutants);
        _handleChanges(content, storage);
    }

    /**
     * Every listed pollutant is reset to fullness 0, even one already installed. The capacity from
     * getInitialCapacity then applies to all filters, not just the new ones. For example,
     * installing B into content with A at 40 of 100 and an initial capacity of 50 leaves A at 40
     * of 50.
     */
    default void installFiltersFor(S storage, Pollutant<?>... pollutants) {
        Content content = getContent(storage);
        int capacity = getInitialCapacity(storage);
        content.installFiltersFor(capacity, pollutants);
        _handleChanges(content, storage);
    }

    /**
     * Returns how much was actually absorbed, which can be less than amount. A non-positive amount
     * returns 0 before the content is even fetched.
     */
    default int fill(S storage, Pollutant<?> pollutant, int amount) {
        if (amount <= 0) return 0;
        Content content = getContent(storage);
        int count = content.fillWith(pollutant, amount);
        _handleChanges(content, storage);
        return count;
    }

    default int free(S storage, Pollutant<?> pollutant, int amount) {
        if (amount <= 0) return 0;
        Content content = getContent(storage);
        int count = content.freeFrom(pollutant, amount);
        _handleChanges(content, storage);
        return count;
    }

    class Content {

        /**
         * Having a key is what "filter installed" means; the value is how full that filter is, in
         * the same units as capacity.
         */
        protected final Map<Pollutant<?>, Integer> fullnessMap = new HashMap<>();
        protected int capacity = 0;
        /**
         * Set by every method that alters the map or the capacity; the owning IStorage clears it
         * after handing the content to onContentChanged.
         */
        public boolean changed = false;

        public Content(int capacity) {
            this.capacity = capacity;
        }

        /**
         * Starts at capacity 0 and then loads from the compound. Loading goes through
         * setFullnessWith and setCapacity, so a compound with any filter or a non-zero capacity
         * yields content that is already flagged as changed. The next IStorage operation on it
         * therefore writes it back even if it alters nothing else.
         */
        public static Content from(CompoundTag compound) {
            var content = new Content(0);
            content.readFromNBT(compound);
            return content;
        }

        public int getFullnessWith (Pollutant<?> pollutant) {
            return fullnessMap.getOrDefault(pollutant, 0);
        }

        public int getCapacity() {
            return capacity;
        }

        public int getFiltersAmount() {
            return fullnessMap.size();
        }

        public Percentage getFullnessPercentageFor (Pollutant<?> pollutant) {
            return Percentage.from(getFullnessWith(pollutant), getCapacity());
        }

        /**
         * Zero when no filter is installed, so by this value alone a missing filter looks like a
         * full one. For example, capacity 100 and fullness 30 gives 70.
         */
        public int getFreeSpaceFor(Pollutant<?> pollutant) {
            return hasFilterFor(pollutant) ? getCapacity() - getFullnessWith(pollutant) : 0;
        }

        /**
         * Returns 0 for an empty map, the same as when every filter is empty.
         */
        public int getHighestFullness() {
            int maxFullness = 0;
            for (int fullness : fullnessMap.values()) {
                if (fullness > maxFullness) {
                    maxFullness = fullness;
                }
            }
            return maxFullness;
        }

        public Percentage getHighestFullnessPercentage() {
            return Percentage.from(getHighestFullness(), getCapacity());
        }

        /**
         * True when at least one installed filter is below capacity; false when there are no
         * filters or when every filter is at or above capacity.
         */
        public boolean hasFunctionalFilters() {
            for (int fullness : fullnessMap.values()) {
                if (fullness < getCapacity()) return true;
            }
            return false;
        }

        public Content setCapacity(int capacity) {
            int old = this.capacity;
            if (old != capacity) {
                this.capacity = capacity;
                changed = true;
            }
            return this;
        }

        public boolean hasFilterFor (Pollutant<?> pollutant) {
            return fullnessMap.containsKey(pollutant);
        }

        /**
         * Also installs the filter if the pollutant had no entry. The flag is set for a new key or
         * a different value, never for rewriting the same number.
         */
        public Content setFullnessWith (Pollutant<?> pollutant, int fullness) {
            Integer old = fullnessMap.put(pollutant, fullness);
            if (old == null || old != fullness) changed = true;
            return this;
        }

        /**
         * Absorbs at most the filter's free space. For example, capacity 100, fullness 90 and
         * amount 25 stores 10 and returns 10. Without a filter nothing is stored.
         */
        public int fillWith(Pollutant<?> pollutant, int amount) {
            if (amount <= 0 || !hasFilterFor(pollutant)) return 0;
            int count = Math.min(getFreeSpaceFor(pollutant), amount);
            if (count > 0) {
                int fullness = getFullnessWith(pollutant);
                fullness = fullness + count;
                setFullnessWith(pollutant, fullness);
            }
            return count;
        }

        /**
         * Releases at most what the filter holds; for example, fullness 10 and amount 25 brings it
         * to 0 and returns 10.
         */
        public int freeFrom(Pollutant<?> pollutant, int amount) {
            if (amount <= 0 || !hasFilterFor(pollutant)) return 0;
            int fullness = getFullnessWith(pollutant);
            int count = Math.min(fullness, amount);
            if (count > 0) {
                fullness = fullness - count;
                setFullnessWith(pollutant, fullness);
            }
            return count;
        }

        public Content installFiltersFor(int capacity, Pollutant<?>... pollutants) {
            for (Pollutant<?> pollutant : pollutants) {
                setFullnessWith(pollutant, 0);
            }
            setCapacity(capacity);
            return this;
        }

        /**
         * Only pollutants that actually had a filter set the flag, so removing absent ones causes
         * no write-back.
         */
        public Content removeFiltersFor(Pollutant<?>... pollutants) {
            for (Pollutant<?> pollutant : pollutants) {
                if (fullnessMap.remove(pollutant) != null) changed = true;
            }
            return this;
        }

        public Content removeAllFilters() {
            if (!fullnessMap.isEmpty()) {
                fullnessMap.clear();
                changed = true;
            }
            return this;
        }

        /**
         * Leaves the content untouched when the input has no "Fullness" entry.
         */
        public void readFrom(ValueInput input) {
            input.read("Fullness", CompoundTag.CODEC).ifPresent(this::deserialize);
        }

        public void readFromNBT(CompoundTag compound) {
            if (compound.contains("Fullness")) deserialize(compound.getCompound("Fullness"));
        }

        /**
         * Walks every registered pollutant rather than the tag's keys. Keys for names that are not
         * registered are ignored, and a registered pollutant missing from the tag loses its
         * filter. Capacity falls back to 0 when absent.
         */
        protected void deserialize(CompoundTag tag) {
            for (Pollutant<?> pollutant : AdPother.getInstance().pollutants.streamAll().toList()) {
                String key = pollutant.getSimpleName();
                if (tag.contains(key)) setFullnessWith(pollutant, tag.getInt(key));
                else removeFiltersFor(pollutant);
            }
            setCapacity(tag.getIntOr("capacity", 0));
        }

        public void writeTo(ValueOutput output) {
            output.store("Fullness", CompoundTag.CODEC, serialize());
        }

        public void writeToNBT(CompoundTag compound) {
            compound.put("Fullness", serialize());
        }

        /**
         * Mirror of deserialize: one int per installed filter under the pollutant's simple name,
         * plus the shared capacity. The changed flag is not stored.
         */
        protected CompoundTag serialize() {
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<Pollutant<?>, Integer> entry : fullnessMap.entrySet()) {
                Pollutant<?> pollutant = entry.getKey();
                int fullness = entry.getValue();
                String key = pollutant.getSimpleName();
                tag.putInt(key, fullness);
            }
            tag.putInt("capacity", getCapacity());

            return tag;
        }

    }

}
