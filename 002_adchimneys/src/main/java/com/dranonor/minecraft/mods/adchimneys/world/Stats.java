/*
 * Builds colored lines of the form "name (a: 1, b: 2)", one per group, switching between text and
 * value colors. Callers chain group() and value(), then toList() closes any open group.
 */
package com.dranonor.minecraft.mods.adchimneys.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;

public class Stats {

    protected final ChatFormatting textColor;
    protected final ChatFormatting valueColor;
    protected final List<String> groups = new ArrayList<>();
    /**
     * Text of the group being built; empty means no group is open.
     */
    protected String group = "";

    protected Stats(ChatFormatting textColor, ChatFormatting valueColor) {
        this.textColor = textColor;
        this.valueColor = valueColor;
    }

    public static Stats of(ChatFormatting textColor, ChatFormatting valueColor) {
        return new Stats(textColor, valueColor);
    }

    protected void endGroup() {
        group += ")";
        groups.add(group);
        group = "";
    }

    public Stats group(String name) {
        if (!group.isEmpty()) {
            endGroup();
        }
        // A trailing "(" marks a group with no values yet, so value() adds no separator.
        group = textColor + name + " (";
        return this;
    }

    public Stats value(String name, int value) {
        if (!group.endsWith("(")) {
            group += ", ";
        }
        group += textColor + name + ": " + valueColor + value + textColor;
        return this;
    }

    public List<String> toList() {
        if (!group.isEmpty()) {
            endGroup();
        }
        // A read-only view backed by groups, so groups closed later also appear in it.
        return Collections.unmodifiableList(groups);
    }

}
