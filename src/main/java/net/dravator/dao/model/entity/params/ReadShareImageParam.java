/*
 * Request parameters for a share image: Chinese text, English text and an image value, all fixed
 * by the constructor.
 */
package net.dravator.dao.model.entity.params;

public class ReadShareImageParam extends BaseCommParam {
    private String chTxt;
    private String enTxt;
    private String shareImg;

    public ReadShareImageParam(String chTxt, String enTxt, String shareImg) {
        this.chTxt = chTxt;
        this.enTxt = enTxt;
        this.shareImg = shareImg;
    }
}
