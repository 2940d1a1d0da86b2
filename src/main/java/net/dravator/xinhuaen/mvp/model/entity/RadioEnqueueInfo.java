/*
 * Keeps static lists shared by every caller: radio item entries looked up by docId and
 * TtsAudioManager instances looked up by radio id. Both main lists receive new elements at index
 * 0, so the front holds the latest addition, which getTopId reads and deleteRadioItemInfo removes.
 * Lookups scan linearly and return a fallback (empty string, null, 0, 3 or -1) on a miss.
 * clearRepeatId trims both lists to the size of EnApp.newsDetailStack. None of the methods
 * synchronize access to the lists.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.TtsAudioManager;

/**
 * 类描述：广播的管理器，将多广播数据在这边统一管理
 */

public class RadioEnqueueInfo {


  /**
   * Ordered newest first, because addRadioItemInfo inserts at index 0; clearRepeatId keeps only
   * the leading entries.
   */
  public static List<RadioItemInfo> mRadioItemInfos = new ArrayList<>();
  public static List<TtsAudioManager> mTtsAudioMgrList = new ArrayList<>();
  public static List<Long> mNewsIdList = new ArrayList<>();


  /**
   * The duplicate check passes only when a non-empty content is already stored for docId. Example:
   * adding docId 5 twice with non-empty text stores one entry. If the stored content is empty, or
   * docId is 0 (the lookup then returns ""), another entry is added.
   */
  public static void addRadioItemInfo(String content, long docId) {
    //去重操作
    if (!TextUtils.isEmpty(getRadioItemPlayerContent(docId))) {
      return;
    }


    RadioItemInfo radioItemInfo = new RadioItemInfo();
    radioItemInfo.voiceContent = content;
    radioItemInfo.docId = docId;
    mRadioItemInfos.add(0, radioItemInfo);
  }

  /**
   * Does nothing when isNew is false. Otherwise it tags the instance returned by
   * TtsAudioManager.getInstance with the radio id and puts it at the front of the manager list.
   */
  public static void addMgr(long parentVertift, boolean isNew) {
    if (isNew) {
      //新建一个mgr
      TtsAudioManager ttsAudioManager = TtsAudioManager.getInstance();
      ttsAudioManager.setRadioId(parentVertift);
      mTtsAudioMgrList.add(0, ttsAudioManager);
    }
  }

  /**
   * Sets playState on every entry with a matching docId, not just the first; when no entry
   * matches, the list is left unchanged.
   */
  public static void updateRadioItemPlayerState(int playState, long pageDocId) {
    if (mRadioItemInfos != null && mRadioItemInfos.size() > 0) {
      for (RadioItemInfo radioItemInfo : mRadioItemInfos) {
        if (radioItemInfo.docId == pageDocId) {
          radioItemInfo.playState = playState;
        }
      }
    }
  }

  /**
   * Scans from the front and returns the first manager whose radio id matches, or null when none
   * does.
   */
  public static TtsAudioManager getTtsMangerById(long radioId) {
    if (mTtsAudioMgrList != null && !mTtsAudioMgrList.isEmpty()) {
      for (TtsAudioManager audioManager : mTtsAudioMgrList) {
        if (audioManager.getRadioId() == radioId) {
          return audioManager;
        }
      }
    }
    return null;
  }

  /**
   * Returns the docId at index 0, the latest entry added, or 0 when the list is empty.
   */
  public static long getTopId() {
    if (mRadioItemInfos != null && mRadioItemInfos.size() > 0) {
      return mRadioItemInfos.get(0).docId;
    }
    return 0;
  }

  /**
   * 获得指定id管理器的校验码，没有则返回0
   */
  public static long getVertifyCode(long radioId){
    TtsAudioManager ttsAudioManager = getTtsMangerById(radioId);
    if (ttsAudioManager == null){
      return 0;
    }
    // The code is the found manager's int hashCode widened to long.
    return ttsAudioManager.hashCode();
  }



  /**
   * 删除顶部数据
   */
  public static void deleteRadioItemInfo(long pageDocId) {
    // Removes index 0 only while at least two entries exist, so the last entry is never removed
    // here. Example: with two entries one is removed; with one entry nothing happens.
    if (mRadioItemInfos != null && mRadioItemInfos.size() > 1) {
      mRadioItemInfos.remove(0);
    }
  }

  /**
   * 清除所有数据
   */
  public static void clearRadioList(){
    if (mRadioItemInfos != null) {
      mRadioItemInfos.clear();
    }
  }

  /**
   * 删除指定位置的数据
   */
  public static void deleteIndexRadioItemInfo(int index) {
    // Removes only when index is below the list size; an index equal to or above the size leaves
    // the list unchanged.
    if (mRadioItemInfos != null && mRadioItemInfos.size() > index) {
      mRadioItemInfos.remove(index);
    }
  }

  /**
   * 获取语音内容
   */
  public static String getRadioItemPlayerContent(long pageDocId) {
    // A docId of 0 returns "" without scanning; otherwise the first matching entry's content is
    // returned.
    if (mRadioItemInfos != null && pageDocId != 0 && mRadioItemInfos.size() > 0) {
      for (RadioItemInfo radioItemInfo : mRadioItemInfos) {
        if (radioItemInfo.docId == pageDocId) {
          return radioItemInfo.voiceContent;
        }
      }
    }
    return "";
  }

  /**
   * Runs the same scan as getRadioItemPlayerContent but reports presence, so it returns true even
   * for an entry whose content is empty.
   */
  public static boolean isAddPlayerContent(long pageDocId) {
    if (mRadioItemInfos != null && pageDocId != 0 && mRadioItemInfos.size() > 0) {
      for (RadioItemInfo radioItemInfo : mRadioItemInfos) {
        if (radioItemInfo.docId == pageDocId) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 获取播放状态，未找到时返回3
   */
  public static int getRadioItemPlayerState(long pageDocId) {
    // The fallback of 3 is also returned for docId 0 or an empty list, before any scan.
    if (mRadioItemInfos != null && pageDocId != 0 && mRadioItemInfos.size() > 0) {
      for (RadioItemInfo radioItemInfo : mRadioItemInfos) {
        if (radioItemInfo.docId == pageDocId) {
          return radioItemInfo.playState;
        }
      }
    }
    return 3;
  }

  /**
   * 获取播放状态，未找到时返回-1
   */
  public static int getRadioItemPlayerStateNo(long pageDocId) {
    // Uses the same lookup as getRadioItemPlayerState; only the value for a miss, docId 0 or an
    // empty list differs.
    if (mRadioItemInfos != null && pageDocId != 0 && mRadioItemInfos.size() > 0) {
      for (RadioItemInfo radioItemInfo : mRadioItemInfos) {
        if (radioItemInfo.docId == pageDocId) {
          return radioItemInfo.playState;
        }
      }
    }
    return -1;
  }


  /**
   * 实体
   */
  public static class RadioItemInfo {
    /**
     * An entry left at "" counts as absent to the duplicate check in addRadioItemInfo.
     */
    public String voiceContent = "";//语音内容
    /**
     * Entries start at 4 until updateRadioItemPlayerState changes them.
     */
    public int playState = 4;//播放状态
    public long docId;
  }


  /**
   * 释放并移除超出详情页栈数量的管理器和数据
   */
  public static void clearRepeatId( long docId){
    // Let N be EnApp.newsDetailStack.size(). The method keeps the first N elements of each list
    // and releases and resets every manager beyond N before removing it. Example: N is 2 with 4
    // managers, so the managers at indices 2 and 3 are released, reset and dropped. It runs only
    // when more than one manager exists. If N exceeds a list's size, subList throws and the catch
    // prints the stack trace.
    try {
      if (mTtsAudioMgrList.size() > 1) {
        List<TtsAudioManager> ttsAudioManagerList = mTtsAudioMgrList.subList(EnApp.newsDetailStack.size(), mTtsAudioMgrList.size());
        for (int i = 0; i < ttsAudioManagerList.size(); i++){
          ttsAudioManagerList.get(i).release();
          ttsAudioManagerList.get(i).reset();
        }
        // removeAll matches by equals across the whole list, so a manager before position N that
        // is equal to a trailing one is also removed.
        mTtsAudioMgrList.removeAll(ttsAudioManagerList);
        // Trims the item list to the same N, measured against the item list's own length rather
        // than the manager count.
        List<RadioItemInfo> showInfos =  mRadioItemInfos.subList(EnApp.newsDetailStack.size(), mRadioItemInfos.size());
        mRadioItemInfos.removeAll(showInfos);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
