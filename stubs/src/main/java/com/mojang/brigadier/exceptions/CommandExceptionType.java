// Plain stand-in for the host class com.mojang.brigadier.exceptions.CommandExceptionType.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
