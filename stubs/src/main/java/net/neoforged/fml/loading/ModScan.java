// Plain stand-in for the host loader's mod scan and enum extension (net.neoforged.fml.loading).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;

/** Finds the mod's classes on the class path and reads the annotations the loader acts on. */
public final class ModScan {
    private static final byte[] MOD = "Lnet/neoforged/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    public final List<Class<?>> modClasses = new ArrayList<>();
    public final List<Class<?>> subscribers = new ArrayList<>();
    private final ClassLoader loader;

    public ModScan(ClassLoader loader) {
        this.loader = loader;
        for (Path root : roots()) scan(root);
    }

    /** Class path directories, plus every root that carries a neoforge.mods.toml (directory or jar). */
    private Set<Path> roots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String e : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!e.isEmpty() && Files.isDirectory(Paths.get(e))) roots.add(Paths.get(e).toAbsolutePath());
        }
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                String s = url.toString();
                if (s.startsWith("jar:")) {
                    FileSystem fs = FileSystems.newFileSystem(Paths.get(new java.net.URI(s.substring(4, s.indexOf("!/")))), (ClassLoader) null);
                    roots.add(fs.getPath("/"));
                } else {
                    roots.add(Paths.get(url.toURI()).getParent().getParent().toAbsolutePath());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the mod roots", e);
        }
        return roots;
    }

    private void scan(Path root) {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                byte[] bytes = Files.readAllBytes(p);
                boolean mod = contains(bytes, MOD), sub = contains(bytes, SUBSCRIBER);
                if (!mod && !sub) continue;
                String rel = root.relativize(p).toString().replace('\\', '/').replace('/', '.');
                Class<?> c = Class.forName(rel.substring(0, rel.length() - 6), false, loader);
                if (c.isAnnotationPresent(Mod.class) && !modClasses.contains(c)) modClasses.add(c);
                if (c.isAnnotationPresent(EventBusSubscriber.class) && !subscribers.contains(c)) subscribers.add(c);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    public List<String> modIds() {
        return modClasses.stream().map(c -> c.getAnnotation(Mod.class).value()).toList();
    }

    /**
     * Applies META-INF/enumextensions.json: each entry adds a constant to an enum, with the
     * fields filled from the parameters in constructor order, and hands it to its EnumProxy.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void extendEnums() {
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/enumextensions.json"))) {
                JsonObject json;
                try (InputStream in = url.openStream()) {
                    json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
                for (JsonElement el : json.getAsJsonArray("entries")) {
                    JsonObject entry = el.getAsJsonObject();
                    // Nothing here checks that the enum implements IExtensibleEnum, which NeoForge
                    // requires of any enum it extends.
                    Class<? extends Enum> type = (Class<? extends Enum>) Class.forName(
                            entry.get("enum").getAsString().replace('/', '.'), true, loader);
                    JsonElement params = entry.get("parameters");
                    EnumProxy proxy = null;
                    List<Object> args;
                    if (params.isJsonObject()) {
                        Field f = Class.forName(params.getAsJsonObject().get("class").getAsString().replace('/', '.'), true, loader)
                                .getDeclaredField(params.getAsJsonObject().get("field").getAsString());
                        f.setAccessible(true);
                        proxy = (EnumProxy) f.get(null);
                        args = proxy.getParameters();
                    } else {
                        args = new ArrayList<>();
                        for (JsonElement a : (JsonArray) params) {
                            args.add(a.isJsonNull() ? null : a.getAsJsonPrimitive().isBoolean() ? a.getAsBoolean()
                                    : a.getAsJsonPrimitive().isNumber() ? a.getAsNumber() : a.getAsString());
                        }
                    }
                    // The entry's constructor descriptor is never read: NeoForge runs that
                    // constructor, while this builds the constant with Unsafe and no constructor
                    // at all, so code in enum constructors does not run for added constants.
                    Enum value = addConstant(type, entry.get("name").getAsString(), args);
                    if (proxy != null) proxy.setValue(value);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot apply enum extensions", e);
        }
    }

    private static <E extends Enum<E>> E addConstant(Class<E> type, String name, List<Object> args) throws Exception {
        Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        sun.misc.Unsafe u = (sun.misc.Unsafe) uf.get(null);
        @SuppressWarnings("unchecked") E[] old = (E[]) type.getMethod("values").invoke(null);
        E value = type.cast(u.allocateInstance(type));
        u.putObject(value, u.objectFieldOffset(Enum.class.getDeclaredField("name")), name);
        u.putInt(value, u.objectFieldOffset(Enum.class.getDeclaredField("ordinal")), old.length);
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) fields.add(f);
        }
        // Stands in for the constructor call: each argument, in order, goes to the first
        // still-unfilled non-static field returned by getDeclaredFields whose type accepts it, and
        // a field that takes an argument is removed from the list.
        for (Object arg : args) {
            for (Field f : fields) {
                Class<?> t = f.getType();
                boolean fits = t.isPrimitive() ? arg != null && box(t) == arg.getClass() : arg == null || t.isInstance(arg);
                if (!fits) continue;
                long off = u.objectFieldOffset(f);
                if (t == boolean.class) u.putBoolean(value, off, (Boolean) arg);
                else if (t == int.class) u.putInt(value, off, (Integer) arg);
                else if (t == float.class) u.putFloat(value, off, (Float) arg);
                else if (t == double.class) u.putDouble(value, off, (Double) arg);
                else if (t.isPrimitive()) continue;
                else u.putObject(value, off, arg);
                fields.remove(f);
                break;
            }
        }
        for (Field f : type.getDeclaredFields()) {
            if (f.getType() == old.getClass() && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                E[] grown = Arrays.copyOf(old, old.length + 1);
                grown[old.length] = value;
                u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), grown);
            }
        }
        return value;
    }

    private static Class<?> box(Class<?> p) {
        return Map.of(boolean.class, Boolean.class, int.class, Integer.class, float.class, Float.class,
                double.class, Double.class, long.class, Long.class).get(p);
    }
}
