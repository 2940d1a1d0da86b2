/*
 * Declares an empty final class with no fields or methods.
 */
package com.dravator.share;

public final class ShareConfig {

}
