/*
 * Rebuilds a ClientData from a parcel by reading tagged fields up to the end bound and passing
 * them to its constructor.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The value from ta.b_2.C bounds the loop; any field that is not present keeps its default
        // here: 0, null or an empty list.
        int end = ta.b_2.C(parcel);
        List list = ImmutableList.of();
        String s = null;
        String s1 = null;
        String s2 = null;
        ClientData nested = null;
        int i3 = 0;
        int i1 = 0;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int header = ta.b_2.u(parcel);
            // Field ids 1, 2 and 5 hold ints, 3, 4 and 6 strings, 7 a nested ClientData and 8 a
            // list; any other id goes to ta.b_2.B.
            switch (ta.b_2.m(header)) {
                case 1:
                    i1 = ta.b_2.w(parcel, header);
                    break;
                case 2:
                    i2 = ta.b_2.w(parcel, header);
                    break;
                case 3:
                    s = ta.b_2.g(parcel, header);
                    break;
                case 4:
                    s1 = ta.b_2.g(parcel, header);
                    break;
                case 5:
                    i3 = ta.b_2.w(parcel, header);
                    break;
                case 6:
                    s2 = ta.b_2.g(parcel, header);
                    break;
                case 7:
                    nested = ta.b_2.f(parcel, header, ClientData.CREATOR);
                    break;
                case 8:
                    list = ta.b_2.k(parcel, header, na.d_2.CREATOR);
                    break;
                default:
                    ta.b_2.B(parcel, header);
                    break;
            }
        }
        ta.b_2.l(parcel, end);
        // The argument order differs from the id order: field 5 is passed sixth, after the three
        // strings.
        return new ClientData(i1, i2, s, s1, s2, i3, list, nested);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ClientData[i];
    }
}
