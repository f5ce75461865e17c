// Stand-in for the Play services wallet constants (the wallet package is not on the class path):
// the two environments a payments client is created for.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
