/*
 * Looks up the loading bar, web view wrapper and error view of a LayoutHybrid by id, checking each
 * view's type, and sets all three to null on unbind.
 */
package de.dalvivan.android.hybrid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

public class LayoutHybrid_ViewBinding implements Unbinder {
  private LayoutHybrid target;

  public LayoutHybrid_ViewBinding(LayoutHybrid target) {
    this(target, target);
  }

  public LayoutHybrid_ViewBinding(LayoutHybrid target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class, so an incomplete
    // layout fails at bind time.
    target.hybridLoadingBar = Utils.findRequiredViewAsType(source, R.id.layout_hybrid_loading_bar, "field 'hybridLoadingBar'", HybridLoadingBar.class);
    target.webViewWrapper = Utils.findRequiredViewAsType(source, R.id.hybrid_webview, "field 'webViewWrapper'", WebViewWrapper.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.hybrid_error, "field 'errorView'", LoadingErrorView.class);
  }

  @Override
  public void unbind() {
    LayoutHybrid target = this.target;
    // Unbinding a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hybridLoadingBar = null;
    target.webViewWrapper = null;
    target.errorView = null;
  }
}
