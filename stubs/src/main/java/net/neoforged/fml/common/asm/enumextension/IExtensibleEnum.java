// Plain stand-in for the host class net.neoforged.fml.common.asm.enumextension.IExtensibleEnum.
package net.neoforged.fml.common.asm.enumextension;

public interface IExtensibleEnum {
}
