/*
 * Dagger factory for the comment model. Each get() takes a CommentPresenter from the provider,
 * passes it through ClientModule.bindClient and returns it as CommentContract.CommentModel. No
 * result is stored, so each get() asks the provider anew.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentContract;
import app.presenter.CommentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientBindingFactory implements Factory<CommentContract.CommentModel> {
  private final ClientModule module;
  private final Provider<CommentPresenter> provider;

  public ClientBindingFactory(ClientModule module, Provider<CommentPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ClientBindingFactory create(ClientModule module, Provider<CommentPresenter> provider) {
    return new ClientBindingFactory(module, provider);
  }

  /**
   * Throws NullPointerException if bindClient returns null.
   */
  public static CommentContract.CommentModel proxyBindClient(ClientModule instance, CommentPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindClient(model));
  }

  @Override
  public CommentContract.CommentModel get() {
    return proxyBindClient(module, provider.get());
  }
}
