// Stand-in for Forge's RegistryObject: the handle of a registered value.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public interface RegistryObject<T> extends Supplier<T>
{
}
