/*
 * Reads the asset test_data.json into a static WdwProxyData that getMockData returns afterwards;
 * until a load succeeds, getMockData returns null.
 */
package de.dalvivan.android.wdw.proxy;

import android.content.Context;

import de.dalvivan.android.utils.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Loads test data from the assets */
public class WdwProxyDataMocker {

  /**
   * Shared by all callers and replaced on each successful load.
   */
  private static WdwProxyData wdwProxyData;

  public static WdwProxyData getMockData() {
    return wdwProxyData;
  }

  public static void loadMockData(Context context) {
    Timber.v(false, "loadMockData()");
    try {
      StringBuilder buf = new StringBuilder();
      InputStream json = context.getAssets().open("test_data.json");
      BufferedReader in =
          new BufferedReader(new InputStreamReader(json, "UTF-8"));

      String line;

      // readLine drops line breaks, so lines are joined with no separator: the lines {, "a":1 and
      // } become {"a":1}.
      while ((line = in.readLine()) != null) {
        buf.append(line);
      }

      wdwProxyData = WdwProxyData.fromString(buf.toString());
      Timber.v(false, "wdwProxyData = %s", wdwProxyData.getRawData());
      in.close();
    } catch (IOException e) {
      // On a read failure the error is logged and any previously loaded data stays in place.
      Timber.e(e);
    }
  }
}
