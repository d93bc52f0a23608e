// Stand-in for Minecraft's Identifier (1.21.11 name of ResourceLocation). Registries and keys hand out
// Identifiers, which are ResourceLocations too, so code of either release reads them.
package net.minecraft.resources;

public class Identifier extends ResourceLocation
{
    protected Identifier(final String namespace, final String path) { super(namespace, path); }

    public static Identifier fromNamespaceAndPath(final String namespace, final String path) { return new Identifier(namespace, path); }

    public static Identifier parse(final String location) { return new Identifier(namespaceOf(location), pathOf(location)); }

    public static Identifier of(final ResourceLocation location)
    {
        return location instanceof Identifier id ? id : new Identifier(location.getNamespace(), location.getPath());
    }

    @javax.annotation.Nullable
    public static Identifier tryParse(final String location)
    {
        return location != null && location.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? parse(location) : null;
    }
}
