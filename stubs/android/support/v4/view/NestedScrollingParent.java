// Stand-in for the support library's android.support.v4.view.NestedScrollingParent (com.android.support,
// not served here), which the served SmartRefreshLayout 2.1.0 implements; it is AndroidX's interface
// under the old name, so the AndroidX nested-scroll dispatch reaches the layout.
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
