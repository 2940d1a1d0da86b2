/*
 * Empty class with no members, state or behaviour.
 */
package com.dravator.xinhuasdk.widget.webview;

public class WebViewStub {
}
