// Stand-in for Google Play Games' Player: l() is getDisplayName().
package com.google.android.gms.games;

public interface Player {

    String l();
}
