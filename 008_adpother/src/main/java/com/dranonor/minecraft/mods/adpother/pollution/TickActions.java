/*
 * Keeps named tick actions in a fixed order, with each name stored at most once, and lets callers
 * add, move, remove or swap an action relative to the others by name. Every method that inserts
 * works on the same name-keyed map, so re-adding an existing name moves or overwrites it rather
 * than duplicating it. putAfter, putBefore and putFirst build a new map and assign it to the
 * field, so views taken earlier from keySet, values or entrySet keep showing the old map.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.world.BiomeId;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("UnusedReturnValue")
public class TickActions {

    /**
     * Iteration order is insertion order, which is the order callers rely on when walking values
     * or entrySet.
     */
    private LinkedHashMap<String, ITickAction> actions = new LinkedHashMap<>();

    @FunctionalInterface
    public interface ITickAction {
        boolean perform(BlockState oldState,
                        ServerLevel level, BlockPos pos, BiomeId biome);
    }

    public boolean isEmpty() {
        return actions.isEmpty();
    }

    public TickActions put(String name, ITickAction action) {
        actions.put(name, action);
        return this;
    }

    /**
     * Moves or adds name right after target, e.g. order a,b,c with putAfter("a","c",x) gives
     * a,c,b; if target is absent nothing changes, and name is not even removed.
     */
    public TickActions putAfter(String target, String name, ITickAction action) {
        // With target equal to name there is no neighbour to place against, so only an existing
        // entry's action is swapped in place; an absent name stays absent.
        if (target.equals(name)) {
            return replace(name, action);
        } else if (actions.containsKey(target)) {
            // Removing name before copying keeps its old entry from reappearing at its former
            // position during the loop.
            actions.remove(name);
            LinkedHashMap<String, ITickAction> newActions = new LinkedHashMap<>();
            for (Map.Entry<String, ITickAction> entry : actions.entrySet()) {
                newActions.put(entry.getKey(), entry.getValue());
                if (entry.getKey().equals(target)) {
                    newActions.put(name, action);
                }
            }
            actions = newActions;
        }
        return this;
    }

    /**
     * Mirror of putAfter, placing name just before target; order a,b,c with putBefore("c","a",x)
     * gives b,a,c.
     */
    public TickActions putBefore(String target, String name, ITickAction action) {
        if (target.equals(name)) {
            return replace(name, action);
        } else if (actions.containsKey(target)) {
            actions.remove(name);
            LinkedHashMap<String, ITickAction> newActions = new LinkedHashMap<>();
            for (Map.Entry<String, ITickAction> entry : actions.entrySet()) {
                if (entry.getKey().equals(target)) {
                    newActions.put(name, action);
                }
                newActions.put(entry.getKey(), entry.getValue());
            }
            actions = newActions;
        }
        return this;
    }

    /**
     * Unlike putAfter and putBefore, this always adds name, even when it was not present.
     */
    public TickActions putFirst(String name, ITickAction action) {
        LinkedHashMap<String, ITickAction> newActions = new LinkedHashMap<>();
        newActions.put(name, action);
        // Without this removal, putAll would overwrite the new action with the old one under the
        // same key.
        actions.remove(name);
        newActions.putAll(actions);
        actions = newActions;
        return this;
    }

    public TickActions putLast(String name, ITickAction action) {
        // A plain put on an existing key would keep its old position, so removing first moves it
        // to the end.
        actions.remove(name);
        actions.put(name, action);
        return this;
    }

    public TickActions remove(String name) {
        actions.remove(name);
        return this;
    }

    /**
     * Changes only an existing entry's action and leaves order untouched; unknown names are
     * ignored.
     */
    public TickActions replace(String name, ITickAction action) {
        actions.replace(name, action);
        return this;
    }

    /**
     * These views belong to the map held right now; a later rebuilding call leaves them pointing
     * at the old map.
     */
    public Set<String> keySet() {
        return actions.keySet();
    }

    public Collection<ITickAction> values() {
        return actions.values();
    }

    public Set<Map.Entry<String, ITickAction>> entrySet() {
        return actions.entrySet();
    }

}
