// Stand-in for the host's app settings singleton.
package settings;

/**
 * Stand-in for the host's app settings singleton (a "measuring, show no app-open ad" flag that
 * nothing here reads): the flag is not kept.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
    }

    public void setValue(Boolean value) {
    }
}
