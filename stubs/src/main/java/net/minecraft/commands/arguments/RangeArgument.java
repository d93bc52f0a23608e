// Stand-in for Minecraft's RangeArgument: a command argument read as a MinMaxBounds range.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.advancements.predicates.MinMaxBounds;

public interface RangeArgument<T extends MinMaxBounds> extends ArgumentType<T>
{
    static Ints intRange() { return new Ints(); }

    /**
     * Examples are the default empty list here, unlike Minecraft, which lists sample ranges such
     * as 0..5.
     */
    class Ints implements RangeArgument<MinMaxBounds.Ints>
    {
        @Override
        public MinMaxBounds.Ints parse(final StringReader reader) throws CommandSyntaxException { return MinMaxBounds.Ints.fromReader(reader); }
    }
}
