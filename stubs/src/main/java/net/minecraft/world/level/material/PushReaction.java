// Stand-in for Minecraft's PushReaction: what pistons do to a block.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY, PUSH }
