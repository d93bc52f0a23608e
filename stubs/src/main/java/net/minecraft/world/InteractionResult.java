// Stand-in for Minecraft's InteractionResult: the outcome of using an item or a block.
package net.minecraft.world;

public enum InteractionResult
{
    SUCCESS,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL,
    /** From a block used with an item: go on as if the hand were empty (1.21.2+). */
    TRY_WITH_EMPTY_HAND;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }

    /** The client reports SUCCESS (swings the arm), the server CONSUME. */
    public static InteractionResult sidedSuccess(final boolean isClientSide) { return isClientSide ? SUCCESS : CONSUME; }

    public static InteractionResult m_19078_(final boolean isClientSide) { return sidedSuccess(isClientSide); }
}
