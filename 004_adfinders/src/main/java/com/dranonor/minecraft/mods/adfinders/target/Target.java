/*
 * Holds a search target as a block unit ID, an ARGB colour and a display name. Targets are built
 * directly or from a definition string of the form id,colour with an optional name, parsed by the
 * shared TargetParser. On a parse failure the error is logged and EMPTY is returned instead.
 * definition() joins the three parts back into such a string.
 */
package com.dranonor.minecraft.mods.adfinders.target;

import com.dranonor.common.Args;
import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adfinders.AdFinders;

import java.util.Objects;

import net.minecraft.world.level.block.state.BlockState;

public class Target
{
    /**
     * Sentinel for "no target"; exists() recognises it only by identity.
     */
    public static final Target EMPTY = new Target(UnitId.EMPTY, ColorARGB.DEFAULT, "");
    public static final TargetParser PARSER = new TargetParser();

    private final UnitId id;
    private final ColorARGB color;
    private final String name;

    protected Target(UnitId id, ColorARGB color, String name)
    {
        this.id = id;
        this.color = color;
        this.name = name;
    }

    public static Target from(UnitId id, ColorARGB color, String name) { return new Target(id, color, name); }

    /**
     * An empty string returns EMPTY without logging; any exception thrown by the parser is logged
     * and also yields EMPTY.
     */
    public static Target from(String definition)
    {
        if (definition.isEmpty()) return EMPTY;
        try
            { return PARSER.parse(definition); }
        catch (Exception ex)
            { PARSER.logError(AdFinders.getInstance(), "Target", definition, ex); }
        return EMPTY;
    }

    public static String definition(UnitId blockId, ColorARGB color, String name)
        { return Args.join(blockId.toString(), color.getHexARGB(), name); }

    public UnitId getId() { return id; }

    public ColorARGB getColor() { return color; }

    public String getName() { return name; }

    public boolean exists()
    {
        // A different instance whose fields equal EMPTY's is not caught here and goes on to the
        // block state lookup.
        if (this == EMPTY) return false;
        BlockStatesSet states = getId().getAllMatchedBlockStates();
        // A null set and an empty set both mean the ID matches no block state.
        return states != null && !states.isEmpty();
    }

    public boolean matches(BlockState state) { return getId().matches(state); }

    @Override
    public boolean equals(Object obj)
    {
        // Equal only when ID, colour and name all match, consistent with hashCode.
        if (obj instanceof Target)
            return ((Target) obj).getId().equals(getId())
                && ((Target) obj).getColor().equals(getColor())
                && ((Target) obj).getName().equals(getName());
        return super.equals(obj);
    }

    @Override
    public int hashCode() { return Objects.hash(getId(), getColor(), getName()); }

    @Override
    public String toString()
    {
        return Target.class.getSimpleName() + Args.group(
            getId(),
            getColor(),
            getName()
        );
    }
}
