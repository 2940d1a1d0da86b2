// Stand-in for Umeng U-Share's SHARE_MEDIA (com.umeng.socialize.bean): the share/login platforms the
// app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL, DINGTALK, FACEBOOK, TWITTER, INSTAGRAM, PINTEREST,
    TUMBLR, POCKET, FLICKR, FOURSQUARE, EVERNOTE, YNOTE, MORE
}
