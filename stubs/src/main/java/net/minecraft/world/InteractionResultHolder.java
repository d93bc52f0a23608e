// Stand-in for Minecraft's InteractionResultHolder: an interaction result with the object it produced.
package net.minecraft.world;

public class InteractionResultHolder<T>
{
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(final InteractionResult result, final T object)
    {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> success(final T object) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, object); }

    public static <T> InteractionResultHolder<T> pass(final T object) { return new InteractionResultHolder<>(InteractionResult.PASS, object); }

    public static <T> InteractionResultHolder<T> fail(final T object) { return new InteractionResultHolder<>(InteractionResult.FAIL, object); }

    public InteractionResult getResult() { return result; }

    public T getObject() { return object; }
}
