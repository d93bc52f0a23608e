// Stand-in for Minecraft's BlockPosArgument: a block position "x y z" (each may be relative, ~).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<Coordinates>
{
    public static final SimpleCommandExceptionType ERROR_NOT_LOADED = new SimpleCommandExceptionType(new LiteralMessage("That position is not loaded"));
    public static final SimpleCommandExceptionType ERROR_OUT_OF_WORLD = new SimpleCommandExceptionType(new LiteralMessage("That position is out of this world!"));

    public static BlockPosArgument blockPos()
    {
        return new BlockPosArgument();
    }

    /** The position, which must be inside the level's height. */
    public static BlockPos getLoadedBlockPos(final CommandContext<CommandSourceStack> context, final String name) throws CommandSyntaxException
    {
        CommandSourceStack source = context.getSource();
        BlockPos pos = context.getArgument(name, Coordinates.class).getBlockPos(source);
        // Only the build height is checked here; Minecraft also throws ERROR_NOT_LOADED for an
        // unloaded chunk and rejects positions past the horizontal world bounds.
        if (source.getLevel().isOutsideBuildHeight(pos)) throw ERROR_OUT_OF_WORLD.create();
        return pos;
    }

    @Override
    public Coordinates parse(final StringReader reader) throws CommandSyntaxException
    {
        return WorldCoordinates.parse(reader, true);
    }
}
