/*
 * A request body for a shared reading image. It holds two text strings and an image value, all
 * passed to the constructor, with the application context used for the common fields.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class ReadShareImageParam extends BaseCommParam {

    private String chTxt;
    private String enTxt;
    private String shareImg;

    public ReadShareImageParam(String chTxt, String enTxt, String shareImg) {
        super(EnApp.getInstance());
        this.chTxt = chTxt;
        this.enTxt = enTxt;
        this.shareImg = shareImg;
    }

}
