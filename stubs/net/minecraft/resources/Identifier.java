// Stand-in for Minecraft (not served here): a namespaced id such as runeborn:main.
package net.minecraft.resources;

public final class Identifier implements Comparable<Identifier> {
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!valid(namespace) || !valid(path)) throw new IllegalArgumentException("Bad id " + namespace + ":" + path);
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    public static Identifier parse(String text) {
        Identifier id = tryParse(text);
        if (id == null) throw new IllegalArgumentException("Bad id " + text);
        return id;
    }

    /** Null when the text is not a valid id; a bare path takes the minecraft namespace. */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        String ns = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = colon < 0 ? text : text.substring(colon + 1);
        return valid(ns) && valid(path) ? new Identifier(ns, path) : null;
    }

    private static boolean valid(String s) {
        if (s.isEmpty()) return false;
        for (char c : s.toCharArray()) {
            // Both parts pass the same character test, so '/' is accepted in a namespace here;
            // Minecraft allows it only in the path.
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == '/')) return false;
        }
        return true;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof Identifier i && i.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    /**
     * Orders by the whole namespace:path text, so minecraft:b sorts before runeborn:a; Minecraft
     * compares paths first, then namespaces.
     */
    @Override public int compareTo(Identifier o) { return toString().compareTo(o.toString()); }
}
