/*
 * Declares an empty final class with no fields or methods.
 */
package com.bytedance.dr.impl;

public final class ApiModelOutline0 {}
