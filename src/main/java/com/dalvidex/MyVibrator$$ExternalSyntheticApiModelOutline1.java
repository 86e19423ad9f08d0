/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.dalvidex;

public final class MyVibrator$$ExternalSyntheticApiModelOutline1 {
}
