package com.autonavi.tbt;

public final class ch
  extends Thread
{
  private bk a;
  
  ch(bk a)
  {
    this.a = a;
  }
  
  @Override
  public final void run()
  {
    try
    {
      while (this.a.k)
      {
        bk.access$7700(this.a, this.a.D, 1, System.currentTimeMillis());
        try
        {
          Thread.sleep(this.a.p);
        }
        catch (Exception localException) {}
      }
      return;
    }
    catch (Exception localException) {}
  }
}
