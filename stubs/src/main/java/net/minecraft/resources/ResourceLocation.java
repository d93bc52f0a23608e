// Stand-in for Minecraft's ResourceLocation ("namespace:path"; the namespace defaults to minecraft).
// Identifier, its later name, extends it: the stand-in hands out Identifiers where either name is read.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation>
{
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    public ResourceLocation(final String namespace, final String path)
    {
        this.namespace = namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace;
        this.path = path;
    }

    /** "ns:path", or "path" in the default namespace. */
    public ResourceLocation(final String location)
    {
        this(namespaceOf(location), pathOf(location));
    }

    protected static String namespaceOf(final String location)
    {
        final int i = location.indexOf(':');
        return i < 0 ? DEFAULT_NAMESPACE : location.substring(0, i);
    }

    protected static String pathOf(final String location)
    {
        return location.substring(location.indexOf(':') + 1);
    }

    public static ResourceLocation parse(final String location) { return new ResourceLocation(location); }

    public String getNamespace() { return namespace; }

    public String m_135827_() { return getNamespace(); }

    public String getPath() { return path; }

    public String m_135815_() { return getPath(); }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(final ResourceLocation o)
    {
        final int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() { return namespace + ":" + path; }

    public static ResourceLocation fromNamespaceAndPath(final String namespace, final String path) { return Identifier.fromNamespaceAndPath(namespace, path); }

    public static ResourceLocation withDefaultNamespace(final String path) { return Identifier.fromNamespaceAndPath(DEFAULT_NAMESPACE, path); }

    /** The location the text names; null when it is not one (characters outside [a-z0-9_.-/:]). */
    @javax.annotation.Nullable
    public static ResourceLocation tryParse(final String location) { return Identifier.tryParse(location); }
}
