/*
 * Declares an empty final class with no fields or methods.
 */
package com.selveza;

public final class ApiModelOutline2 {}
