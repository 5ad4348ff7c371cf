// Plain stand-in for the host class net.neoforged.api.distmarker.Dist.
package net.neoforged.api.distmarker;

public enum Dist {
}
