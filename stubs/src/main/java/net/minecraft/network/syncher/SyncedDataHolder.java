// Plain stand-in for the host class net.minecraft.network.syncher.SyncedDataHolder.
package net.minecraft.network.syncher;

import java.util.List;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);
    void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values);
}
