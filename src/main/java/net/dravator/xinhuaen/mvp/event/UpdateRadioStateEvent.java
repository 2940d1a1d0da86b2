/*
 * Holds a player state and document id and implements Parcelable, so the pair can be written into
 * an Android Parcel and rebuilt later through CREATOR.
 */
package net.dravator.xinhuaen.mvp.event;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateRadioStateEvent implements Parcelable {

  //播放state
  public int playerState;
  public long docId;

  public UpdateRadioStateEvent(int playerState, long docId) {
    this.playerState = playerState;
    this.docId = docId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.playerState);
    dest.writeLong(this.docId);
  }

  /**
   * Reads the int and then the long, the same order writeToParcel writes them; if the two orders
   * differed, bytes would be read into the wrong fields.
   */
  protected UpdateRadioStateEvent(Parcel in) {
    this.playerState = in.readInt();
    this.docId = in.readLong();
  }

  public static final Parcelable.Creator<UpdateRadioStateEvent> CREATOR = new Parcelable.Creator<UpdateRadioStateEvent>() {
    @Override
    public UpdateRadioStateEvent createFromParcel(Parcel source) {
      return new UpdateRadioStateEvent(source);
    }

    @Override
    public UpdateRadioStateEvent[] newArray(int size) {
      return new UpdateRadioStateEvent[size];
    }
  };
}
