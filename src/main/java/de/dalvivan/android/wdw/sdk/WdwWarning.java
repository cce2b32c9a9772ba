/*
 * Parcelable value for one warning passed to the app: a Type, either the driver itself or one
 * ahead, plus its creation time in milliseconds. WdwSdkWrapper builds it through the two factory
 * methods. Type is written into the parcel as a nested Parcelable holding its ordinal.
 */
package de.dalvivan.android.wdw.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class WdwWarning implements Parcelable {
  private final Type type;
  private final long date;

  public static WdwWarning iAmWrongWayDriver() {
    return new WdwWarning(Type.SELF);
  }

  public static WdwWarning wrongWayDriverInFront() {
    return new WdwWarning(Type.OTHER);
  }

  public enum Type implements Parcelable {
    SELF,
    OTHER;

    public static final Creator<Type> CREATOR =
        new Creator<Type>() {
          private final Type[] ALL = values();

          @Override
          public Type createFromParcel(Parcel source) {
            // Maps the stored ordinal back to a constant, e.g. 1 gives OTHER; a value outside 0..1
            // throws ArrayIndexOutOfBoundsException, and reordering the constants changes what
            // stored ordinals mean.
            return ALL[source.readInt()];
          }

          @Override
          public Type[] newArray(int size) {
            return new Type[size];
          }
        };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(ordinal());
    }
  }

  public static final Creator<WdwWarning> CREATOR =
      new Creator<WdwWarning>() {
        @Override
        public WdwWarning createFromParcel(Parcel source) {
          return new WdwWarning(source);
        }

        @Override
        public WdwWarning[] newArray(int size) {
          return new WdwWarning[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes type then date; the parcel constructor must read them in this same order.
    dest.writeParcelable(type, 0);
    dest.writeLong(date);
  }

  private WdwWarning(Parcel src) {
    // The class loader lets readParcelable find Type.CREATOR.
    type = (Type) src.readParcelable(getClass().getClassLoader());
    date = src.readLong();
  }

  public Type getType() {
    return type;
  }

  public long getDate() {
    return date;
  }

  public WdwWarning(Type type) {
    this.type = type;
    // Stamps the moment this object is created, in milliseconds since the epoch.
    this.date = System.currentTimeMillis();
  }

  @Override
  public String toString() {
    return "WdwWarning{" + "type=" + type + ", date=" + date + '}';
  }
}
