package com.autonavi.tbt;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class by extends PhoneStateListener
{
  private bw a;
  
  private by(bw paramBw)
  {
    this.a = paramBw;
  }
  
  by(bw paramBw, byte paramByte)
  {
    this(paramBw);
  }
  
  @Override
  public final void onCellLocationChanged(CellLocation paramCellLocation)
  {
    try
    {
      this.a.t = System.currentTimeMillis();
      this.a.x = paramCellLocation;
      super.onCellLocationChanged(paramCellLocation);
    }
    catch (Exception localException)
    {
    }
  }
  
  @Override
  public final void onServiceStateChanged(ServiceState paramServiceState)
  {
    try
    {
      if (paramServiceState.getState() == 0)
      {
        this.a.k = true;
        String[] arrayOfString = bw.access$7900(this.a.b);
        this.a.o = Integer.parseInt(arrayOfString[0]);
        this.a.p = Integer.parseInt(arrayOfString[1]);
      }
      else
      {
        this.a.k = false;
      }
      super.onServiceStateChanged(paramServiceState);
    }
    catch (Exception localException) {}
  }
  
  @Override
  public final void onSignalStrengthsChanged(SignalStrength paramSignalStrength)
  {
    try
    {
      if (this.a.i)
      {
        this.a.j = paramSignalStrength.getCdmaDbm();
      }
      else
      {
        this.a.j = paramSignalStrength.getGsmSignalStrength();
        // 99 means unknown; otherwise convert the GSM ASU value to dBm
        if (this.a.j == 99) {
          this.a.j = -1;
        } else {
          this.a.j = ((this.a.j * 2) - 113);
        }
      }
      super.onSignalStrengthsChanged(paramSignalStrength);
    }
    catch (Exception localException) {}
  }
}
