/*
 * Two public flags in one AppConfig that only the nested ConfigHolder creates.
 */
package app.config;

public class AppConfig {
    public boolean enabled = true;
    public boolean wbToken;

    private AppConfig() {

    }

    public static class ConfigHolder {
        public static AppConfig instance = new AppConfig();
    }
}
