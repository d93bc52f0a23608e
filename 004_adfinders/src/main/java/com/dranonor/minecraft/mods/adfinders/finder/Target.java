package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.Args;
import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adfinders.AdFinders;

import java.util.Objects;

import net.minecraft.block.BlockState;

public class Target {

    /**
     * Sentinel returned for empty or unparsable definitions. exists() checks it by identity.
     */
    public static final Target EMPTY = new Target(UnitId.EMPTY, ColorARGB.DEFAULT, "");

    private final UnitId id;
    private final ColorARGB color;
    private final String name;

    protected Target(UnitId id, ColorARGB color, String name) {
        this.id = id;
        this.color = color;
        this.name = name;
    }

    public static Target from(UnitId id, ColorARGB color, String name) {
        return new Target(id, color, name);
    }

    /**
     * The definition is split by Args into id, colour and an optional name that defaults to the
     * id's registry name. Any parse failure, including too few parts, is logged and yields EMPTY
     * rather than throwing.
     */
    public static Target from(String definition) {
        if (definition.isEmpty()) return EMPTY;
        String[] args = Args.split(definition);
        try {
            UnitId id = UnitId.from(args[0]);
            ColorARGB color = ColorARGB.from(args[1]);
            String name = args.length > 2 ? args[2] : id.getRegName();
            return from(id, color, name);
        } catch (Exception e) {
            AdFinders.getInstance().getLogger().error("Wrong target info in string: '{}'", definition);
        }
        return EMPTY;
    }

    /**
     * Inverse of from(String): Args.join writes what Args.split reads back.
     */
    public static String definition(UnitId blockId, ColorARGB color, String name) {
        return Args.join(blockId.toString(), color.getHexARGB(), name);
    }

    public UnitId getId() {
        return id;
    }

    public ColorARGB getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    /**
     * False for EMPTY and for ids that match no block states.
     */
    public boolean exists() {
        if (this == EMPTY) return false;
        BlockStatesSet states = getId().getAllMatchedBlockStates();
        return states != null && !states.isEmpty();
    }

    public boolean matches(BlockState state) {
        return getId().matches(state);
    }

    /**
     * Compares id, colour and name, the same three fields that hashCode() uses.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Target) {
            Target target = (Target) obj;
            return target.getId().equals(getId()) && target.getColor().equals(getColor()) && target.getName().equals(getName());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getColor(), getName());
    }

    @Override
    public String toString() {
        return Target.class.getSimpleName() + Args.group(getId(), getColor(), getName());
    }
}
