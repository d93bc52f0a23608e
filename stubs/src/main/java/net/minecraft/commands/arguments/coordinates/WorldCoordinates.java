// Stand-in for Minecraft's WorldCoordinates: three coordinates, each absolute or relative (~) to the source's.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class WorldCoordinates implements Coordinates
{
    private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(
        new LiteralMessage("Incomplete (expected 3 coordinates)"));

    private final double[] values;
    private final boolean[] relative;

    private WorldCoordinates(final double[] values, final boolean[] relative)
    {
        this.values = values;
        this.relative = relative;
    }

    /** Reads "x y z"; integers only when blockOnly. */
    public static WorldCoordinates parse(final StringReader reader, final boolean blockOnly) throws CommandSyntaxException
    {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        int start = reader.getCursor();
        for (int i = 0; i < 3; i++)
        {
            if (i > 0)
            {
                if (!reader.canRead() || reader.peek() != ' ')
                {
                    reader.setCursor(start);
                    throw INCOMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) reader.skip();
            boolean hasNumber = reader.canRead() && reader.peek() != ' ';
            // When blockOnly, this stub reads an offset after ~ as an integer, so "~0.5" fails;
            // Minecraft reads a double after ~ and needs integers only for absolute values.
            values[i] = !hasNumber ? 0 : blockOnly ? reader.readInt() : reader.readDouble();
        }
        return new WorldCoordinates(values, relative);
    }

    @Override
    public Vec3 getPosition(final CommandSourceStack source)
    {
        Vec3 origin = source.getPosition();
        return new Vec3(relative[0] ? origin.x + values[0] : values[0],
            relative[1] ? origin.y + values[1] : values[1],
            relative[2] ? origin.z + values[2] : values[2]);
    }
}
