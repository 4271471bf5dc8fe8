package app.core;

import android.os.Build;
import android.view.Gravity;

public class FlagUtil {
    static FlagOps impl;

    public static int clearFlags(int flags, int option) {
        // The implementation is chosen once, by API level, when the class loads.
        return impl.apply(flags, option);
    }

    static class ModernImpl implements FlagUtil.FlagOps {
        @Override
        public int apply(int flags, int option) {
            return Gravity.getAbsoluteGravity(flags, option);
        }
    }

    static class LegacyImpl implements FlagUtil.FlagOps {
        // Clears bit 0x800000.
        @Override
        public int apply(int flags, int option) {
            // Ignores option.
            return -8388609 & flags;
        }
    }

    interface FlagOps {
        int apply(int flags, int option);
    }

    static {
        if(Build.VERSION.SDK_INT >= 17) {
            impl = new FlagUtil.ModernImpl();
        } else {
            impl = new FlagUtil.LegacyImpl();
        }

    }
}
