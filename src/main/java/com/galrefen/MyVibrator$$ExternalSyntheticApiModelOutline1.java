/*
 * Declares an empty final class; it holds no members or behavior.
 */
package com.galrefen;

public final class MyVibrator$$ExternalSyntheticApiModelOutline1 {
}
