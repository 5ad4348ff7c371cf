// Plain stand-in for the host class net.minecraft.core.HolderSet.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();
    int size();
    boolean contains(Holder<T> holder);
    default Holder<T> get(int i) { return stream().toList().get(i); }

    @SafeVarargs
    static <T> HolderSet.Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }
    static <T> HolderSet.Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;
        Direct(List<? extends Holder<T>> contents) { this.contents = List.copyOf(contents); }
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public int size() { return contents.size(); }
        @Override public boolean contains(Holder<T> holder) { return contents.contains(holder); }
        @Override public Holder<T> get(int i) { return contents.get(i); }
        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
    }
}
