/*
 * Listens for telephony callbacks and copies their data into fields of the shared bw object: the
 * cell location with the time it arrived, whether the phone is in service along with its parsed
 * country and network codes, and a signal level. Each handler catches every exception, so if a
 * callback fails partway, whatever fields were already written stay as they are.
 */
package com.autonavi.tbt;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class by extends PhoneStateListener
{
  private bw a;
  
  private by(bw cellState)
  {
    this.a = cellState;
  }
  
  by(bw cellState, byte unused)
  {
    this(cellState);
  }
  
  @Override
  public final void onCellLocationChanged(CellLocation cellLocation)
  {
    try
    {
      this.a.t = System.currentTimeMillis();
      this.a.x = cellLocation;
      super.onCellLocationChanged(cellLocation);
    }
    catch (Exception ignored)
    {
    }
  }
  
  @Override
  public final void onServiceStateChanged(ServiceState serviceState)
  {
    try
    {
      // State 0 is ServiceState.STATE_IN_SERVICE. If parseInt throws, k has already been set to
      // true while o and p keep their old values.
      if (serviceState.getState() == 0)
      {
        this.a.k = true;
        String[] mccMnc = bw.access$7900(this.a.b);
        this.a.o = Integer.parseInt(mccMnc[0]);
        this.a.p = Integer.parseInt(mccMnc[1]);
      }
      else
      {
        this.a.k = false;
      }
      super.onServiceStateChanged(serviceState);
    }
    catch (Exception ignored) {}
  }
  
  @Override
  public final void onSignalStrengthsChanged(SignalStrength signalStrength)
  {
    try
    {
      if (this.a.i)
      {
        this.a.j = signalStrength.getCdmaDbm();
      }
      else
      {
        this.a.j = signalStrength.getGsmSignalStrength();
        // 99 means unknown; otherwise convert the GSM ASU value to dBm
        if (this.a.j == 99) {
          this.a.j = -1;
        } else {
          // For example, an ASU of 10 gives 10 * 2 - 113 = -93 dBm.
          this.a.j = ((this.a.j * 2) - 113);
        }
      }
      super.onSignalStrengthsChanged(signalStrength);
    }
    catch (Exception ignored) {}
  }
}
