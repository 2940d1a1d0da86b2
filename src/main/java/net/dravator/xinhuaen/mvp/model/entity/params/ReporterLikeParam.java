/*
 * Parameter object that pairs a question id with a type string; base fields come from the
 * application context and both fluent setters return this.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class ReporterLikeParam extends BaseCommParam {

    public long askId;
    public String type;

    public ReporterLikeParam() {
        super(EnApp.getAppContext());
    }

    public ReporterLikeParam askId(long askId) {
        this.askId = askId;
        return this;
    }

    public ReporterLikeParam type(String type) {
        this.type = type;
        return this;
    }
}
