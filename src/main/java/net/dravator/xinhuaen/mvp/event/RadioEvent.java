/*
 * Carries a player state and document id; the constructor leaves vertifyCode at 0 and isCloseFloat
 * false until they are assigned.
 */
package net.dravator.xinhuaen.mvp.event;

public class RadioEvent {
  //播放state
  public int playerState;
  public long docId;

  //验证码
  public long vertifyCode;

  //是否需要关闭播放器
  public boolean isCloseFloat;

  public RadioEvent(int playerState,long docId){
    this.playerState = playerState;
    this.docId = docId;
  }
}
