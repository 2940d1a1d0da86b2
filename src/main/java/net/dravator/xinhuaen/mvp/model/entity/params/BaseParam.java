/*
 * An empty root type marking classes that serve as request parameters.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

public abstract class BaseParam {
}
