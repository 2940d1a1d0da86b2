/*
 * Supplies a PushListContract.PushListModel by fetching a PushPresenter from its provider and
 * passing it through CommentModule.bindComment. Nothing is stored, so each get() call repeats both
 * steps.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PushListContract;
import app.presenter.PushPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CommentBindFactory implements Factory<PushListContract.PushListModel> {
  private final CommentModule module;
  private final Provider<PushPresenter> provider;

  public CommentBindFactory(CommentModule module, Provider<PushPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CommentBindFactory create(CommentModule module,
      Provider<PushPresenter> provider) {
    return new CommentBindFactory(module, provider);
  }

  /**
   * Takes the module and presenter directly; a null result from bindComment throws
   * NullPointerException here rather than reaching the caller.
   */
  public static PushListContract.PushListModel proxyBindComment(CommentModule instance,
      PushPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindComment(model));
  }

  @Override
  public PushListContract.PushListModel get() {
    return proxyBindComment(module, provider.get());
  }
}
