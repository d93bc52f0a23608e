// Stand-in for Minecraft's IntegerProperty: an int block-state property over min..max inclusive.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class IntegerProperty extends Property<Integer>
{
    private final List<Integer> values = new ArrayList<>();
    public final int min;
    public final int max;

    protected IntegerProperty(final String name, final int min, final int max)
    {
        super(name, Integer.class);
        if(min < 0 || max <= min) throw new IllegalArgumentException("Bad range " + min + ".." + max + " for " + name);
        this.min = min;
        this.max = max;
        for(int i = min; i <= max; i++) values.add(i);
    }

    public static IntegerProperty create(final String name, final int min, final int max) { return new IntegerProperty(name, min, max); }

    /**
     * Returns the stub's own backing list, which can be modified, whereas Minecraft's
     * IntegerProperty gives an immutable collection of its values.
     */
    @Override
    public Collection<Integer> getPossibleValues() { return values; }

    @Override
    public String getName(final Integer value) { return value.toString(); }

    @Override
    public Optional<Integer> getValue(final String name)
    {
        try
        {
            final int value = Integer.parseInt(name);
            return value >= min && value <= max ? Optional.of(value) : Optional.empty();
        }
        catch(final NumberFormatException e)
        {
            return Optional.empty();
        }
    }
}
