/*
 * Empty package-private class that declares no fields or methods.
 */
package com.galnetra.xhchatrobot.sdk.asr;

class AsrStub {
}
