/*
 * Declares whether a fragment asks for immersive display.
 */
package com.dravator.xinhuasdk.base.fragment;

public interface FragmentFlags {

    boolean isImmersive();
}
