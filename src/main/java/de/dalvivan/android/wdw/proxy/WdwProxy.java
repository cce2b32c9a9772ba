package de.dalvivan.android.wdw.proxy;

/** Proxies data collected by SDK */
public interface WdwProxy {

  /** Sends observed data provided by SDK */
  void sendData(WdwProxyData wdwProxyData);

  /**
   * Outcome of one transmission; exactly one of the two is called per send.
   */
  interface TransmitCallback {
    void onSuccess();
    void onFailure();
  }
}
