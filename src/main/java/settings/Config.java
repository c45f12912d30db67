/*
 * Holds one shared Config whose named values come from a pluggable Provider. getValues returns
 * null until a provider is assigned.
 */
package settings;

/**
 * 通过 {@link Provider} 按名称获取配置值.
 *
 */
public class Config {

    public Provider provider = null;

    public static Config getInstance() {
        return InstanceHolder.get();
    }

    public Config() {

    }

    public String[] getValues(String name) {
        // Without a provider the result is null, not an empty array.
        return provider != null ? provider.load(name) : null;
    }

    public interface Provider {
        String[] load(String name);
    }

    public static class InstanceHolder {
        public static final Config sInstance = new Config();

        public static Config get() {
            return sInstance;
        }
    }
}
