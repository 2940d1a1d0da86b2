/*
 * Parcelable holder of paired Chinese and English text with audio, share image and four keyword
 * index values. Every field is private with only getters, and the one constructor reads from a
 * Parcel, so in this file instances come from CREATOR. writeToParcel and that constructor must
 * keep the same order: four strings, then four ints.
 */
package net.dravator.dao.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsReadResult implements Parcelable {

    private String chTxt;
    private String enTxt;
    private String audio;
    private String shareImg;
    private int enTxtKeywordStart;
    private int enTxtKeywordEnd;
    private int chTxtKeywordStart;
    private int chTxtKeywordEnd;


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other shifts every later value.
     */
    protected NewsReadResult(Parcel in) {
        chTxt = in.readString();
        enTxt = in.readString();
        audio = in.readString();
        shareImg = in.readString();
        enTxtKeywordStart = in.readInt();
        enTxtKeywordEnd = in.readInt();
        chTxtKeywordStart = in.readInt();
        chTxtKeywordEnd = in.readInt();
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

    /**
     * Required by Parcelable so the system can rebuild single instances and arrays from a Parcel.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chTxt);
        dest.writeString(enTxt);
        dest.writeString(audio);
        dest.writeString(shareImg);
        // The English pair of ints is written before the Chinese pair, and the reader mirrors that
        // order.
        dest.writeInt(enTxtKeywordStart);
        dest.writeInt(enTxtKeywordEnd);
        dest.writeInt(chTxtKeywordStart);
        dest.writeInt(chTxtKeywordEnd);
    }
}
