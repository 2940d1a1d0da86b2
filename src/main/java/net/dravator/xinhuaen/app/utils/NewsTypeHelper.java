/*
 * Maps a news item's contentType and showType codes to a string key. getNewsTypeName reads a
 * NewsData through its safe getters, and getDetailTypeName reads a NewDetailData's fields
 * directly, using the same rules. showType 3014 or 3015 decides the result before contentType is
 * looked at. Otherwise contentType picks a group and showType picks the variant within it, and a
 * null item or an unmatched pair gives an empty string.
 */
package net.dravator.xinhuaen.app.utils;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;

/**
 * 新闻类型
 */

public class NewsTypeHelper {

    public static String getNewsTypeName(NewsData leading) {
        if (leading == null) {
            return "";
        }
        String type = "";
        int contentType = leading.getContentTypeSafe();
        int showType = leading.getShowTypeSafe();

        // Checked before contentType, so contentType 1106 with showType 3014 gives "followRead",
        // not "live".
        if (showType == 3014) {
            return "followRead";
        }
        if (showType == 3015) {
            return "VR";
        }
        // Within a group, a showType with no branch leaves type empty; for example, 1001 with 3005
        // returns "".
        if (contentType == 1001) {
            if (showType == 3001) {
                type = "text";
            } else if (showType == 3002) {
                type = "textImage";
            } else if (showType == 3003) {
                type = "textBigImage";
            } else if (showType == 3004) {
                type = "textThreeImage";
            } else if (showType == 3007) {
                type = "textVideo";
            } else if (showType == 3008) {
                type = "textBigVideo";
            } else if (showType == 3016) {
                type = "catchWord";
            }
        } else if (contentType == 1106) {
            // For this contentType every showType gives "live".
            type = "live";

        } else if (contentType == 1108) {
            //AR
            if (showType == 3002) {
                type = "textImageAR";

            } else if (showType == 3003) {
                type = "bigImageAR";
            }
        } else if (contentType == 1002) {
            //专题
            if (showType == 3032) {
                type = "cardSpecial";
            } else if (showType == 3034) {
                type = "textImageSpecial";
            } else if (showType == 3035) {
                type = "graphSpecial";
            } else if (showType == 3036) {
                type = "scrollSpecial";
            } else if (showType == 3037) {
                type = "followReadSpecial";
            }

        } else if (contentType == 1004) {
            // 3007 and 3008 are excluded first; only 3002, 3003 and 3004 match below, so they
            // would give "" anyway.
            if (showType != 3008 && showType != 3007) {
                if (showType == 3004) {
                    type = "threeImageHyperlink";

                } else if (showType == 3003) {
                    type = "bigImageHyperlink";
                } else if (showType == 3002) {
                    type = "textImageHyperlink";
                }
            }
        }


        return type;
    }

    /**
     * Same rules as getNewsTypeName but reading contentType and showType fields directly; a
     * mapping changed in one method must be changed in the other for equal codes to give equal
     * keys.
     */
    public static String getDetailTypeName(NewDetailData leading) {
        if (leading == null) {
            return "";
        }
        String type = "";
        int contentType = leading.contentType;
        int showType = leading.showType;
        if (showType == 3014) {
            return "followRead";
        }
        if (showType == 3015) {
            return "VR";
        }
        if (contentType == 1001) {
            if (showType == 3001) {
                type = "text";
            } else if (showType == 3002) {
                type = "textImage";
            } else if (showType == 3003) {
                type = "textBigImage";
            } else if (showType == 3004) {
                type = "textThreeImage";
            } else if (showType == 3007) {
                type = "textVideo";
            } else if (showType == 3008) {
                type = "textBigVideo";
            } else if (showType == 3016) {
                type = "catchWord";
            }
        } else if (contentType == 1106) {
            type = "live";

        } else if (contentType == 1108) {
            //AR
            if (showType == 3002) {
                type = "textImageAR";

            } else if (showType == 3003) {
                type = "bigImageAR";
            }
        } else if (contentType == 1002) {
            //专题
            if (showType == 3032) {
                type = "cardSpecial";
            } else if (showType == 3034) {
                type = "textImageSpecial";
            } else if (showType == 3035) {
                type = "graphSpecial";
            } else if (showType == 3036) {
                type = "scrollSpecial";
            } else if (showType == 3037) {
                type = "followReadSpecial";
            }

        } else if (contentType == 1004) {
            if (showType != 3008 && showType != 3007) {
                if (showType == 3004) {
                    type = "threeImageHyperlink";

                } else if (showType == 3003) {
                    type = "bigImageHyperlink";
                } else if (showType == 3002) {
                    type = "textImageHyperlink";
                }
            }
        }


        return type;
    }
}
