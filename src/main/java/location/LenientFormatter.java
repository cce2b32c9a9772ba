/*
 * Builds a message by replacing each %s in the template with the next argument's text, without
 * failing when an argument's toString throws.
 */
package location;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LenientFormatter {
    public static String lenientFormat(String template, Object... args) {
        // Each argument is turned into a String in place in the args array. null becomes "null". A
        // toString that throws is logged and replaced by the class name, identity hash and
        // exception class.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    String append = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(append), e);
                    arg = "<" + append + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = arg;
        }
        // The capacity estimate allows 16 characters per argument on top of the template.
        StringBuilder builder = new StringBuilder((template.length() + (args.length * 16)));
        int argIndex = 0;
        int templateStart = 0;
        // Placeholders are filled in order; a %s with no argument left stays literal, e.g. "%s and
        // %s" with the single argument x gives "x and %s".
        while (argIndex < args.length) {
            int index = template.indexOf("%s", templateStart);
            if (index == -1) {
                break;
            }
            builder.append(template, templateStart, index);
            builder.append(args[argIndex]);
            templateStart = index + 2;
            argIndex++;
        }
        builder.append(template, templateStart, template.length());
        // Arguments without a placeholder are appended in brackets; e.g. "a %s" with 1 and 2 gives
        // "a 1 [2]".
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
