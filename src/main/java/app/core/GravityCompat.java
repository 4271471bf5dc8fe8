/*
 * Resolves relative gravity flags to absolute ones through one strategy that the static
 * initializer picks when the class loads. From API 17 it delegates to Gravity.getAbsoluteGravity
 * with the layout direction; older releases only clear the relative flag.
 */
package app.core;

import android.os.Build;
import android.view.Gravity;

public class GravityCompat {
    static FlagOps impl;

    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return impl.apply(gravity, layoutDirection);
    }

    static class ModernImpl implements GravityCompat.FlagOps {
        @Override
        public int apply(int flags, int option) {
            return Gravity.getAbsoluteGravity(flags, option);
        }
    }

    static class LegacyImpl implements GravityCompat.FlagOps {
        // Clears bit 0x800000.
        @Override
        public int apply(int flags, int option) {
            // Example: START (0x800003) becomes LEFT (0x3); option is ignored.
            return ~Gravity.RELATIVE_LAYOUT_DIRECTION & flags;
        }
    }

    interface FlagOps {
        int apply(int flags, int option);
    }

    static {
        if(Build.VERSION.SDK_INT >= 17) {
            impl = new GravityCompat.ModernImpl();
        } else {
            impl = new GravityCompat.LegacyImpl();
        }

    }
}
