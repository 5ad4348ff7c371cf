// Plain stand-in for the host class net.minecraft.advancements.AdvancementProgress.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress implements Comparable<AdvancementProgress> {
    private final Map<String, CriterionProgress> criteria = new LinkedHashMap<>();
    private AdvancementRequirements requirements = AdvancementRequirements.EMPTY;

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
        criteria.keySet().retainAll(requirements.names());
        for (String name : requirements.names()) criteria.putIfAbsent(name, new CriterionProgress());
    }
    public boolean isDone() { return requirements.test(this::isObtained); }
    public boolean hasProgress() { return criteria.values().stream().anyMatch(CriterionProgress::isDone); }
    private boolean isObtained(String name) { CriterionProgress p = criteria.get(name); return p != null && p.isDone(); }
    public boolean grantProgress(String name) {
        CriterionProgress p = criteria.get(name);
        if (p == null || p.isDone()) return false;
        p.grant();
        return true;
    }
    public boolean revokeProgress(String name) {
        CriterionProgress p = criteria.get(name);
        if (p == null || !p.isDone()) return false;
        p.revoke();
        return true;
    }
    public CriterionProgress getCriterion(String name) { return criteria.get(name); }
    public Iterable<String> getRemainingCriteria() {
        List<String> out = new ArrayList<>();
        criteria.forEach((k, v) -> { if (!v.isDone()) out.add(k); });
        return out;
    }
    public Iterable<String> getCompletedCriteria() {
        List<String> out = new ArrayList<>();
        criteria.forEach((k, v) -> { if (v.isDone()) out.add(k); });
        return out;
    }
    public float getPercent() { return criteria.isEmpty() ? 0 : (float) requirements.count(this::isObtained) / requirements.size(); }
    /**
     * This stub orders by completion fraction. Minecraft's AdvancementProgress orders by the
     * earliest time any criterion was obtained and puts progress with no grants last.
     */
    @Override public int compareTo(AdvancementProgress o) { return Float.compare(getPercent(), o.getPercent()); }
}
