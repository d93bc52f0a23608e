package com.dranonor.minecraft.mods.adpother.pollution;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

/**
 * Named counts in groups, written as one chat line per group: "Group: name=value, name=value", the
 * names in the text color and the values in the value color.
 */
public class Stats {
    private final ChatFormatting textColor;
    private final ChatFormatting valueColor;
    private final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    private Map<String, Object> current;

    private Stats(ChatFormatting textColor, ChatFormatting valueColor) {
        this.textColor = textColor;
        this.valueColor = valueColor;
    }

    public static Stats of(ChatFormatting textColor, ChatFormatting valueColor) {
        return new Stats(textColor, valueColor);
    }

    /**
     * Starts a group; the values that follow go into it.
     */
    public Stats group(String name) {
        current = groups.computeIfAbsent(name, n -> new LinkedHashMap<>());
        return this;
    }

    public Stats value(String name, Object value) {
        if (current == null) group("");
        current.put(name, value);
        return this;
    }

    public List<String> toList() {
        final List<String> lines = new ArrayList<>();
        groups.forEach((group, values) -> {
            final List<String> parts = new ArrayList<>();
            values.forEach((name, value) -> parts.add(textColor + name + "=" + valueColor + value));
            lines.add(textColor + group + ": " + String.join(textColor + ", ", parts));
        });
        return lines;
    }
}
