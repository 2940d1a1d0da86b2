/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galnetra.xhchatrobot.sdk.config;

class ConfigMarker {
}
