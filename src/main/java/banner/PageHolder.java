package banner;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * One banner page: createView makes its view, bindData fills it.
 */
public interface PageHolder<T> extends Holder<T> {
}
