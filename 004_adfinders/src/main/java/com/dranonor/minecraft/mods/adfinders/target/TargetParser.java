/*
 * Parses target definitions of the form id,colour[,name] into Target objects. regex() assembles
 * the anchored pattern from named groups, and parse() reads the groups back out by name. A missing
 * or empty ID, or a missing colour, throws.
 */
package com.dranonor.minecraft.mods.adfinders.target;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.Parsers;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.StringJoiner;

public class TargetParser extends Parsers.AbstractParser
{
    @Override
    public Target parse(CharSequence string) throws Exception
    {
        UnitId id = getGroup("id", string)
            .map(UnitId::from).filter(UnitId::notEmpty)
            .orElseThrow(() -> new Exception("Invalid target ID"));

        ColorARGB color = getGroup("color", string)
            .map(ColorARGB::parse)
            .orElseThrow(() -> new Exception("Invalid color"));

        // With no name group present, the ID's registry name is used instead.
        String name = getGroup("name", string)
            .map(String::trim)
            .orElse(id.getRegName());

        return Target.from(id, color, name);
    }

    /**
     * Accepts an optional # or 0x prefix, then six hex digits and an optional two more, for
     * example #FF8800 or 0x80FF8800.
     */
    protected String color() { return "(#|0[xX])?[0-9a-fA-F]{6}([0-9a-fA-F]{2})?"; }

    /**
     * The lookahead rejects a name made only of spaces, so a name that matches always has visible
     * text left after trimming.
     */
    protected String name() { return "(?! *$).+"; }

    @Override
    protected String regex()
    {
        StringJoiner joiner = new StringJoiner("");
        joiner.add("^");
        joiner.add(grp("id", unit_id()));
        joiner.add(delim(","));
        joiner.add(grp("color", color()));
        joiner.add(grp_non(delim(",") + grp("name", name()), true));
        joiner.add("$");
        return joiner.toString();
    }
}
