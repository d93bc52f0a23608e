// Stand-in for Minecraft's BooleanOp: how two shapes combine at each point.
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp
{
    /** Points of the first shape outside the second. */
    BooleanOp ONLY_FIRST = (first, second) -> first && !second;
    /** Points of the second shape outside the first. */
    BooleanOp ONLY_SECOND = (first, second) -> !first && second;

    /** Points of either shape. */
    BooleanOp OR = (first, second) -> first || second;

    boolean apply(boolean first, boolean second);

    /** Points in both shapes. */
    BooleanOp AND = (first, second) -> first && second;
}
