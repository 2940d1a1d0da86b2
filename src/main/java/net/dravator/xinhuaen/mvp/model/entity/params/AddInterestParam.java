/*
 * A request body that sends a list of interest entries along with the common device fields. The
 * list is stored by reference, not copied.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

import java.util.List;

public class AddInterestParam extends BaseCommParam {

    public List<InterestParamData> interest;

    public AddInterestParam(Context context) {
        super(context);
    }

    public AddInterestParam interest(List<InterestParamData> interest) {
        this.interest = interest;
        return this;
    }


}
