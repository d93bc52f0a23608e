// Stand-in for Minecraft's BlockStateArgument: a block id with an optional list of properties,
// "modid:name[property=value,...]"; properties not given keep the block's default.
package net.minecraft.commands.arguments.blocks;

import java.util.Optional;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockStateArgument implements ArgumentType<BlockInput>
{
    private static final DynamicCommandExceptionType UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown block type '" + id + "'"));
    private static final DynamicCommandExceptionType UNKNOWN_PROPERTY = new DynamicCommandExceptionType(name -> new LiteralMessage("Unknown property '" + name + "'"));
    private static final DynamicCommandExceptionType INVALID_VALUE = new DynamicCommandExceptionType(value -> new LiteralMessage("Invalid value '" + value + "'"));

    /**
     * The build context is ignored in this stub; Minecraft's argument keeps it and looks blocks up
     * through it.
     */
    public static BlockStateArgument block(final CommandBuildContext context)
    {
        return new BlockStateArgument();
    }

    public static BlockInput getBlock(final CommandContext<?> context, final String name)
    {
        return context.getArgument(name, BlockInput.class);
    }

    @Override
    public BlockInput parse(final StringReader reader) throws CommandSyntaxException
    {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocationArgument.read(reader);
        Block block = BuiltInRegistries.BLOCK.get(id);
        if (block == null)
        {
            reader.setCursor(start);
            throw UNKNOWN_BLOCK.createWithContext(reader, id);
        }
        BlockState state = block.defaultBlockState();
        // Only a property list is read here, unlike Minecraft, which also parses an NBT block
        // {...} after it and rejects a property given twice; here a repeated property just
        // overrides the earlier one.
        if (reader.canRead() && reader.peek() == '[')
        {
            reader.skip();
            while (reader.canRead() && reader.peek() != ']')
            {
                String name = reader.readUnquotedString();
                Property<?> property = block.getStateDefinition().getProperty(name);
                if (property == null) throw UNKNOWN_PROPERTY.createWithContext(reader, name);
                reader.expect('=');
                String value = reader.readUnquotedString();
                state = with(state, property, value).orElseThrow(() -> INVALID_VALUE.createWithContext(reader, value));
                if (reader.canRead() && reader.peek() == ',') reader.skip();
            }
            reader.expect(']');
        }
        return new BlockInput(state);
    }

    private static <T extends Comparable<T>> Optional<BlockState> with(final BlockState state, final Property<T> property, final String value)
    {
        return property.getValue(value).map(v -> state.setValue(property, v));
    }
}
