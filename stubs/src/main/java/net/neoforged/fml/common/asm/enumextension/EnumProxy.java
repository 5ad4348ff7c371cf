// Plain stand-in for the host class net.neoforged.fml.common.asm.enumextension.EnumProxy.
package net.neoforged.fml.common.asm.enumextension;

public class EnumProxy<E extends Enum<E>> {
}
