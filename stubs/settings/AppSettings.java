package settings;

/**
 * Stand-in for the host's app settings singleton (a "measuring, show no app-open ad" flag that
 * nothing here reads): it only holds the flag.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private boolean active;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setValue(Boolean value) {
        active = value;
    }
}
