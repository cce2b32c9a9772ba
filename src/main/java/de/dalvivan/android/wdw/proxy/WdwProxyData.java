/*
 * Holds one JSON payload string from the SDK and turns it into OkHttp request bodies:
 * gzip-compressed for upload through getData, or uncompressed through getRawData, which the mocker
 * uses for logging.
 */
package de.dalvivan.android.wdw.proxy;

import de.dalvivan.android.utils.ExceptionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WdwProxyData {

  private final String rawData;

  public static WdwProxyData fromString(String rawData) {
    return new WdwProxyData(rawData);
  }

  private WdwProxyData(String rawData) {
    this.rawData = rawData;
  }

  RequestBody getRawData() {
    return RequestBody.create(MediaType.parse("application/json"), rawData);
  }

  /**
   * On any exception from compression, the error is reported through ExceptionUtils and null is
   * returned instead of a body.
   */
  public RequestBody getData() {
    try {
      return compress(rawData);
    } catch (Exception e) {
      ExceptionUtils.logAndSend(e);
    }
    return null;
  }

  private RequestBody compress(String data) throws IOException {
    // The buffer starts at the character count, e.g. 1000 bytes for a 1000-character string, and
    // grows if the output needs more.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length());
    GZIPOutputStream os = new GZIPOutputStream(baos);
    os.write(data.getBytes("UTF-8"));
    // Closing the gzip stream writes its trailer, so the bytes must be read only after this call.
    os.close();
    byte[] compressedBytes = baos.toByteArray();
    baos.close();

    return RequestBody.create(MediaType.parse("application/json"), compressedBytes);
  }

}
