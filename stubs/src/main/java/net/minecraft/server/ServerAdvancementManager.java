// Plain stand-in for the host class net.minecraft.server.ServerAdvancementManager.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/** The advancements of every data/<namespace>/advancement/**.json on the class path. */
public class ServerAdvancementManager {
    private static final Pattern FILE = Pattern.compile("data/([a-z0-9_.-]+)/advancement/([a-z0-9_/.-]+)\\.json");
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * Reads the listed class-path paths rather than loading data packs.
     */
    public ServerAdvancementManager(Iterable<String> resources) {
        ClassLoader cl = ServerAdvancementManager.class.getClassLoader();
        for (String path : resources) {
            Matcher m = FILE.matcher(path);
            if (!m.matches()) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2));
            try (InputStream in = cl.getResourceAsStream(path)) {
                // If a file fails to parse, this throws; the game logs the error and skips that
                // advancement.
                Advancement a = Advancement.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))).getOrThrow();
                advancements.put(id, new AdvancementHolder(id, a));
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
        }
    }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
