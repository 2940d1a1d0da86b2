/*
 * Holds one reporter's profile and moves it across Android Parcels. writeToParcel writes the ten
 * fields in a fixed order, and both the Parcel constructor (reached through CREATOR) and
 * readFromParcel read them back in exactly that order. Changing the sequence in one of these three
 * places without the others shifts every later value into the wrong field.
 */
package net.dravator.dao.model.entity.reporter;

import android.os.Parcel;
import android.os.Parcelable;

public class ReporterInfo implements Parcelable {

    private String country;

    private String email;

    private long id;

    private String mobile;

    private String password;

    private String realName;

    private String reporterHead;

    private String reporterNick;

    private int status;

    private String introduce;

    public ReporterInfo() {
    }

    /**
     * Reads country, email, id, mobile, password, realName, reporterHead, reporterNick, status,
     * introduce. A Parcel stores no field names, so this list must match writeToParcel one to one,
     * including the long for id and the int for status.
     */
    protected ReporterInfo(Parcel in) {
        country = in.readString();
        email = in.readString();
        id = in.readLong();
        mobile = in.readString();
        password = in.readString();
        realName = in.readString();
        reporterHead = in.readString();
        reporterNick = in.readString();
        status = in.readInt();
        introduce = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild a single ReporterInfo, or an array of them, when one is
     * read back from a Parcel.
     */
    public static final Creator<ReporterInfo> CREATOR = new Creator<ReporterInfo>() {
        @Override
        public ReporterInfo createFromParcel(Parcel in) {
            return new ReporterInfo(in);
        }

        @Override
        public ReporterInfo[] newArray(int size) {
            return new ReporterInfo[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getReporterHead() {
        return reporterHead;
    }

    public void setReporterHead(String reporterHead) {
        this.reporterHead = reporterHead;
    }

    public String getReporterNick() {
        return reporterNick;
    }

    public void setReporterNick(String reporterNick) {
        this.reporterNick = reporterNick;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills an existing instance using the same reads as the Parcel constructor and overwrites
     * every field; CREATOR does not call it.
     */
    public void readFromParcel(Parcel source) {
        this.country = source.readString();
        this.email = source.readString();
        this.id = source.readLong();
        this.mobile = source.readString();
        this.password = source.readString();
        this.realName = source.readString();
        this.reporterHead = source.readString();
        this.reporterNick = source.readString();
        this.status = source.readInt();
        this.introduce = source.readString();
    }

    /**
     * flags goes unused because every value is a string or a primitive; a null string is written
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeString(this.email);
        dest.writeLong(this.id);
        dest.writeString(this.mobile);
        dest.writeString(this.password);
        dest.writeString(this.realName);
        dest.writeString(this.reporterHead);
        dest.writeString(this.reporterNick);
        dest.writeInt(this.status);
        dest.writeString(this.introduce);
    }
}
