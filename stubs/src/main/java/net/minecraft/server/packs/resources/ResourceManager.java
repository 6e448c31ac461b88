// Stand-in for Minecraft's ResourceManager: reads the assets/ or data/ files found on the class path.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Reads resource text from the class path under a fixed root, assets or data, mapping id
 * namespace:path to root/namespace/path; listResources scans directory and jar roots and reads
 * each accepted file through getResource.
 */
public class ResourceManager {
    public static final ResourceManager ASSETS = new ResourceManager("assets");
    public static final ResourceManager DATA = new ResourceManager("data");

    private final String root;

    public ResourceManager(String root) {
        this.root = root;
    }

    /** The text of root/namespace/path, if present. */
    public Optional<String> getResource(ResourceLocation id) {
        // In the game ResourceManager is an interface over loaded packs that hands back Resource
        // objects, not the file's text.
        String name = root + "/" + id.m_135827_() + "/" + id.m_135815_();
        try (InputStream in = loader().getResourceAsStream(name)) {
            return in == null ? Optional.empty() : Optional.of(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    /** Every file under root/namespace/path/ whose id ("namespace:path/...") passes the filter, with its text. */
    public Map<ResourceLocation, String> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, String> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            add(found, dir.relativize(f).toString().replace('\\', '/'), path, filter);
                        }
                    }
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    for (JarEntry e : (Iterable<JarEntry>) jar.getJarFile().stream()::iterator) {
                        if (!e.isDirectory() && e.getName().startsWith(root + "/")) {
                            add(found, e.getName().substring(root.length() + 1), path, filter);
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            // an unreadable class path entry is skipped
        }
        return found;
    }

    private void add(Map<ResourceLocation, String> found, String rel, String path, Predicate<ResourceLocation> filter) {
        int slash = rel.indexOf('/');
        if (slash < 0 || !rel.startsWith(path + "/", slash + 1)) return;
        ResourceLocation id = ResourceLocation.m_135820_(rel.substring(0, slash) + ":" + rel.substring(slash + 1));
        if (id != null && !found.containsKey(id) && filter.test(id)) getResource(id).ifPresent(t -> found.put(id, t));
    }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ResourceManager.class.getClassLoader();
    }
}
