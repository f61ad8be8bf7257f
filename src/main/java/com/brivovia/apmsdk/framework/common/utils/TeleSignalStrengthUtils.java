/*
 * Tracks the phone's cellular signal strength as a level from 0 to 4. startListen registers one
 * shared PhoneStateListener with the TelephonyManager, and each signal callback runs getLevel and
 * stores the result in the static sSignalLevel. getSignalLevel returns that value until stopListen
 * unregisters the same listener. getLevel picks GSM or CDMA/EVDO scoring, and each scorer maps raw
 * readings to a level through fixed thresholds, keeping the weaker of its two readings.
 */
package com.brivovia.apmsdk.framework.common.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.brivovia.apmsdk.framework.common.CommonVars;

public class TeleSignalStrengthUtils {
  /**
   * Holds the last computed level. It stays 0 (none or unknown) until the first callback after
   * startListen.
   */
  public static int sSignalLevel;
  /**
   * Signal strength classes that run from NONE_OR_UNKNOWN (0) to GREAT (4).
   */
  public static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
  public static final int SIGNAL_STRENGTH_POOR = 1;
  public static final int SIGNAL_STRENGTH_MODERATE = 2;
  public static final int SIGNAL_STRENGTH_GOOD = 3;
  public static final int SIGNAL_STRENGTH_GREAT = 4;
  public static final int NUM_SIGNAL_STRENGTH_BINS = 5;

  /**
   * A single static instance lets stopListen unregister exactly the listener that startListen
   * registered.
   */
  private static final PhoneStateListener mListener = new PhoneStateListener() {
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
      sSignalLevel = getLevel(signalStrength);
    }
  };

  public static void startListen(Context context) {
    try {
      ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(mListener,
          PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void stopListen(Context context) {
    try {
      ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(mListener,
          PhoneStateListener.LISTEN_NONE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取信号强度
   */
  public static int getSignalLevel() {
    return sSignalLevel;
  }

  public static int getLevel(SignalStrength signalStrength) {
    if (signalStrength.isGsm()) {
        // For a GSM-type reading, an LTE subtype reported by NetWorkInfoUtil yields GREAT at once
        // without looking at the reading. Any other subtype falls through to the GSM ASU value.
        boolean isLteSignal = NetWorkInfoUtil.getSubTypeName(CommonVars.context).equalsIgnoreCase("LTE");
      int level = isLteSignal ? SIGNAL_STRENGTH_GREAT : SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
      if (level == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
        level = getGsmLevel(signalStrength.getGsmSignalStrength());
      }
      return level;
    } else {
      int level = getCdmaLevel(signalStrength.getCdmaDbm(), signalStrength.getCdmaEcio());
      int evdoLevel = getEvdoLevel(signalStrength.getEvdoDbm(), signalStrength.getEvdoSnr());
      // An EVDO level of 0 leaves the CDMA level unchanged, and a CDMA level of 0 takes the EVDO
      // level. When both are nonzero the lower wins, so CDMA 3 and EVDO 2 give 2.
      if (evdoLevel == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
      } else if (level == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
        level = evdoLevel;
      } else {
        if (level >= evdoLevel) {
          level = evdoLevel;
        }
      }
      return level;
    }
  }

  /**
   * Each reading scores 4 at or above its first threshold, down to 0 below its last, and the lower
   * score is returned. For example, -90 dBm scores 2 and Ec/Io -100 scores 3, giving 2.
   */
  public static int getCdmaLevel(int cdmaDbm, int cdmaEcio) {
    final int cdmaDbmThresholds[] = { -75, -85, -95, -100 };
    final int cdmaEcioThresholds[] = { -90, -110, -130, -150 };

    int levelDbm;
    int levelEcio;

    if (cdmaDbm >= cdmaDbmThresholds[0]) {
      levelDbm = 4;
    } else if (cdmaDbm >= cdmaDbmThresholds[1]) {
      levelDbm = 3;
    } else if (cdmaDbm >= cdmaDbmThresholds[2]) {
      levelDbm = 2;
    } else if (cdmaDbm >= cdmaDbmThresholds[3]) {
      levelDbm = 1;
    } else {
      levelDbm = 0;
    }

    // Ec/Io are in dB*10
    if (cdmaEcio >= cdmaEcioThresholds[0]) {
      levelEcio = 4;
    } else if (cdmaEcio >= cdmaEcioThresholds[1]) {
      levelEcio = 3;
    } else if (cdmaEcio >= cdmaEcioThresholds[2]) {
      levelEcio = 2;
    } else if (cdmaEcio >= cdmaEcioThresholds[3]) {
      levelEcio = 1;
    } else {
      levelEcio = 0;
    }

    return (levelDbm < levelEcio) ? levelDbm : levelEcio;
  }

  /**
   * Uses the same min-of-two scoring as the CDMA case. For example, -80 dBm scores 2 (below -75
   * but at or above -90) and SNR 6 scores 3 (at least 5), so 2 is returned.
   */
  public static int getEvdoLevel(int evdoDbm, int evdoSnr) {
    int levelEvdoDbm;
    int levelEvdoSnr;

    final int evdoDbmThresholds[] = {-65, -75, -90, -105};
    if (evdoDbm >= evdoDbmThresholds[0]) {
      levelEvdoDbm = 4;
    } else if (evdoDbm >= evdoDbmThresholds[1]) {
      levelEvdoDbm = 3;
    } else if (evdoDbm >= evdoDbmThresholds[2]) {
      levelEvdoDbm = 2;
    } else if (evdoDbm >= evdoDbmThresholds[3]) {
      levelEvdoDbm = 1;
    } else {
      levelEvdoDbm = 0;
    }


    if (evdoSnr >= 7) {
      levelEvdoSnr = 4;
    } else if (evdoSnr >= 5) {
      levelEvdoSnr= 3;
    } else if (evdoSnr >= 3) {
      levelEvdoSnr= 2;
    } else if (evdoSnr >= 1) {
      levelEvdoSnr = 1;
    } else {
      levelEvdoSnr = 0;
    }

    return (levelEvdoDbm < levelEvdoSnr) ? levelEvdoDbm : levelEvdoSnr;
  }

  /**
   * Get signal level as an int from 0..4
   */
  public static int getGsmLevel(int asu) {
    /**
     * Valid values are (0-31, 99). See Android documentation for more info
     */
    int level = asu;
    // ASU values 0 to 2 and the unknown marker 99 give 0. Then 3–4 give POOR, 5–7 MODERATE, 8–11
    // GOOD, and 12 or more GREAT, so ASU 10 gives GOOD.
    if ((level <= 2) || (level == 99)) {
      level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    } else if (level >= 12) {
      level = SIGNAL_STRENGTH_GREAT;
    } else if (level >= 8) {
      level = SIGNAL_STRENGTH_GOOD;
    } else if (level >= 5) {
      level = SIGNAL_STRENGTH_MODERATE;
    } else {
      level = SIGNAL_STRENGTH_POOR;
    }
    return level;
  }
}
