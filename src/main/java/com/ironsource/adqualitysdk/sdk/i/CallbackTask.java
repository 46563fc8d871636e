/*
 * A task that, when run, asks the owner for the target stored under its key and hands it the
 * callback, or does nothing if there is none.
 */
package com.ironsource.adqualitysdk.sdk.i;

final class CallbackTask extends it
{
  private bb owner;
  private boolean flag;
  private String key;
  private cn_2 callback;
  
  CallbackTask(bb owner, String key, cn_2 callback, boolean flag) {
    this.owner = owner;
    this.key = key;
    this.callback = callback;
    this.flag = flag;
  }
  
  @Override
  public final void run()
  {
    ba target = bb.access$15200(owner, key);
    if (target != null) {
      target.deliver(callback);
    }
  }
}
