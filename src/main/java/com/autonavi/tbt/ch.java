/*
 * Runs a loop that calls bk.access$7700 with field D, the value 1 and the current time, then
 * sleeps for p milliseconds, and repeats while flag k stays true.
 */
package com.autonavi.tbt;

public final class ch
  extends Thread
{
  private bk a;
  
  ch(bk engine)
  {
    this.a = engine;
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
        catch (Exception ignored) {}
      }
      return;
    }
    catch (Exception ignored) {}
  }
}
