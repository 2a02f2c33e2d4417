// Stand-in for Google Play Games' Games entry points (play-services-games is not served and no
// Play services run here). Achievements, Leaderboards and Players each need a signed-in client,
// and the stand-in client stays signed out, so each refuses.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Players Players = new Players();

    static IllegalStateException notSignedIn() {
        return new IllegalStateException("Not signed in to Play Games");
    }

    public static final class Achievements {
        public Intent getAchievementsIntent(GoogleApiClient client) {
            throw notSignedIn();
        }
    }

    public static final class Leaderboards {
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            throw notSignedIn();
        }
    }

    public static final class Players {
        public Player getCurrentPlayer(GoogleApiClient client) {
            throw notSignedIn();
        }
    }
}
