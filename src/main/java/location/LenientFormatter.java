package location;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fills each "%s" in order with an argument and never throws because an argument's toString fails.
 */
public final class LenientFormatter {
    public static String lenientFormat(String template, Object... args) {
        // Writes the string form back into args, so the caller's array is overwritten.
        for (int i = 0; i < args.length; i++) {
            Object obj2 = args[i];
            if (obj2 == null) {
                obj2 = "null";
            } else {
                try {
                    obj2 = obj2.toString();
                } catch (Exception e) {
                    String str = "com.google.common.base.Strings";
                    String append = obj2.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj2));
                    Logger.getLogger(str).logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(append), e);
                    obj2 = "<" + append + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = obj2;
        }
        // Sizes the buffer at 16 characters per argument. A null template throws
        // NullPointerException here.
        StringBuilder builder = new StringBuilder((template.length() + (args.length * 16)));
        int i2 = 0;
        int i3 = 0;
        while (i2 < args.length) {
            int index = template.indexOf("%s", i3);
            if (index == -1) {
                break;
            }
            builder.append(template, i3, index);
            builder.append(args[i2]);
            i3 = index + 2;
            i2++;
        }
        builder.append(template, i3, template.length());
        // Arguments without a placeholder are appended in brackets, e.g. ("a %s", 1, 2) gives "a 1
        // [2]".
        if (i2 < args.length) {
            builder.append(" [");
            builder.append(args[i2]);
            for (int i4 = i2 + 1; i4 < args.length; i4++) {
                builder.append(", ");
                builder.append(args[i4]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
