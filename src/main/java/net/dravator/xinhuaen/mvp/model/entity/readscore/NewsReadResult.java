/*
 * Parcelable value object holding a Chinese text and an English text, the keyword start and end
 * offsets in each, and audio and share-image strings. The only constructor reads from a Parcel,
 * and CREATOR calls it. writeToParcel emits the same fields so the object can be passed between
 * Android components.
 */
package net.dravator.xinhuaen.mvp.model.entity.readscore;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsReadResult implements Parcelable {

    private int chTxtKeywordStart;
    private int chTxtKeywordEnd;
    private int enTxtKeywordStart;
    private int enTxtKeywordEnd;
    private String chTxt;
    private String enTxt;
    private String audio;
    private String shareImg;

    /**
     * Reads the strings and then the ints in exactly the order writeToParcel writes them, with the
     * English offsets before the Chinese ones, which differs from the field declaration order.
     * Changing either side alone would misread every value after the change.
     */
    protected NewsReadResult(Parcel in) {
        chTxt = in.readString();
        enTxt = in.readString();
        audio = in.readString();
        shareImg = in.readString();
        enTxtKeywordStart = in.readInt();
        enTxtKeywordEnd = in.readInt();
        chTxtKeywordStart = in.readInt();
        chTxtKeywordEnd= in.readInt();
    }

    public String getAudio() {
        return audio;
    }

    public String getChTxt() {
        return chTxt;
    }

    public int getChTxtKeywordEnd() {
        return chTxtKeywordEnd;
    }

    public int getChTxtKeywordStart() {
        return chTxtKeywordStart;
    }

    public String getEnTxt() {
        return enTxt;
    }

    public int getEnTxtKeywordEnd() {
        return enTxtKeywordEnd;
    }

    public int getEnTxtKeywordStart() {
        return enTxtKeywordStart;
    }

    public String getShareImg() {
        return shareImg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chTxt);
        dest.writeString(enTxt);
        dest.writeString(audio);
        dest.writeString(shareImg);
        dest.writeInt(enTxtKeywordStart);
        dest.writeInt(enTxtKeywordEnd);
        dest.writeInt(chTxtKeywordStart);
        dest.writeInt(chTxtKeywordEnd);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<NewsReadResult> CREATOR = new Creator<NewsReadResult>() {
        @Override
        public NewsReadResult createFromParcel(Parcel in) {
            return new NewsReadResult(in);
        }

        @Override
        public NewsReadResult[] newArray(int size) {
            return new NewsReadResult[size];
        }
    };
}
