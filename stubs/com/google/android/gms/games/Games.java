// Stand-in for Google Play Games' Games entry points (play-services-games is not served and no
// Play services run here). h = Achievements, f = Leaderboards, i = Players; each a(client) needs
// a signed-in client, and the stand-in client stays signed out, so each refuses.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final Achievements h = new Achievements();
    public static final Leaderboards f = new Leaderboards();
    public static final Players i = new Players();

    static IllegalStateException notSignedIn() {
        return new IllegalStateException("Not signed in to Play Games");
    }

    public static final class Achievements {
        /** getAchievementsIntent(client). */
        public Intent a(GoogleApiClient client) {
            throw notSignedIn();
        }
    }

    public static final class Leaderboards {
        /** getAllLeaderboardsIntent(client). */
        public Intent a(GoogleApiClient client) {
            throw notSignedIn();
        }
    }

    public static final class Players {
        /** getCurrentPlayer(client). */
        public Player a(GoogleApiClient client) {
            throw notSignedIn();
        }
    }
}
