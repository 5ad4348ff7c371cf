// Plain stand-in for the host class net.minecraft.advancements.AdvancementRequirements.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

// Every inner list must have at least one obtained criterion.
public record AdvancementRequirements(List<List<String>> requirements) {
    public static final Codec<AdvancementRequirements> CODEC = Codec.STRING.listOf().listOf().xmap(AdvancementRequirements::new, AdvancementRequirements::requirements);
    public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());

    public static AdvancementRequirements allOf(Collection<String> criteria) {
        List<List<String>> out = new ArrayList<>();
        for (String c : criteria) out.add(List.of(c));
        return new AdvancementRequirements(out);
    }
    public static AdvancementRequirements anyOf(Collection<String> criteria) { return new AdvancementRequirements(List.of(List.copyOf(criteria))); }

    public int size() { return requirements.size(); }
    public boolean isEmpty() { return requirements.isEmpty(); }
    public boolean test(Predicate<String> obtained) {
        if (requirements.isEmpty()) return false;
        for (List<String> group : requirements) if (group.stream().noneMatch(obtained)) return false;
        return true;
    }
    public int count(Predicate<String> obtained) {
        int n = 0;
        for (List<String> group : requirements) if (group.stream().anyMatch(obtained)) n++;
        return n;
    }
    public Set<String> names() {
        Set<String> out = new LinkedHashSet<>();
        requirements.forEach(out::addAll);
        return out;
    }
}
