// Stand-in for Mojang's Transformation (stubs/, no part of the mod): how a display entity is moved, turned and scaled.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public record Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
}
