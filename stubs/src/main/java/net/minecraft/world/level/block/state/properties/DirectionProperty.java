// Stand-in for Minecraft's DirectionProperty: an EnumProperty over (some) directions.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction>
{
    protected DirectionProperty(final String name, final Collection<Direction> values) { super(name, Direction.class, values); }

    public static DirectionProperty create(final String name, final Predicate<Direction> filter)
    {
        return new DirectionProperty(name, Arrays.stream(Direction.values()).filter(filter).toList());
    }

    public static DirectionProperty create(final String name, final Direction... values)
    {
        return new DirectionProperty(name, Arrays.asList(values));
    }
}
