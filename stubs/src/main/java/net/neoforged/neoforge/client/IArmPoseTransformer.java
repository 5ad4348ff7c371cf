// Plain stand-in for the host class net.neoforged.neoforge.client.IArmPoseTransformer.
package net.neoforged.neoforge.client;

public interface IArmPoseTransformer {
}
