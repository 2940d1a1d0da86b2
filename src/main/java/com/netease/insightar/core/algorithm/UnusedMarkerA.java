/*
 * Declares an empty final class with no fields, methods or other members.
 */
package com.netease.insightar.core.algorithm;

public final class UnusedMarkerA {
}
