// Plain stand-in for the host class com.mojang.serialization.DynamicOps.
package com.mojang.serialization;

// The stand-in's codecs work on a plain Java tree (Number, Boolean, String, List, Map<String, Object>);
// an ops turns that tree into its own format and back.
public interface DynamicOps<T> {
    T empty();
    T fromTree(Object tree);
    Object toTree(T value);
}
