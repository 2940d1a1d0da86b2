/*
 * Yields the column-news view stored in ParserModule2 when it was constructed, read via
 * provideParser on every get and null-checked.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ColumnNewsContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParserModuleViewFactory implements Factory<ColumnNewsContract.ColumnNewsView> {
  private final ParserModule2 module;

  public ParserModuleViewFactory(ParserModule2 module) {
    this.module = module;
  }

  public static ParserModuleViewFactory create(ParserModule2 module) {
    return new ParserModuleViewFactory(module);
  }

  public static ColumnNewsContract.ColumnNewsView proxyProvideParser(ParserModule2 instance) {
    // A module built with a null view makes this throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideParser());
  }

  @Override
  public ColumnNewsContract.ColumnNewsView get() {
    return proxyProvideParser(module);
  }
}
