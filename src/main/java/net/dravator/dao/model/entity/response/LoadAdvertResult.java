/*
 * Describes one advert: id, title, image, jump source and type, open type, staySecond, link and a
 * full-screen flag.
 */
package net.dravator.dao.model.entity.response;

public class LoadAdvertResult {

    /**
     * jumpType:网页跳转 H5APP 拍客
     */

    public long id;
    public String title;
    public String imgUrl;
    public String jumpSource;
    public String jumpType;
    public int openType;
    public int staySecond;
    public String hrefUrl;
    public int isFullScreen;
}
