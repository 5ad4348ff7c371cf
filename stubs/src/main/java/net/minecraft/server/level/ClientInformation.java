// Plain stand-in for the host class net.minecraft.server.level.ClientInformation.
package net.minecraft.server.level;

public record ClientInformation() {
    public static ClientInformation createDefault() { return new ClientInformation(); }
}
