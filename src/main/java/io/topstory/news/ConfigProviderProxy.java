/*
 * Lazily builds one shared ConfigProvider by loading a class by name through reflection and
 * calling its no-argument constructor, which need not be public. The result is wrapped, and every
 * getter forwards unchanged to that delegate. Callers reach the configuration only through
 * getInstance: the first call creates the delegate and later calls reuse it. Any reflection
 * failure is rethrown as an unchecked RuntimeException, so an absent or non-instantiable class
 * fails at first use instead of yielding null.
 */
package io.topstory.news;

import io.topstory.news.data.EntryPoint;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Delegates the app configuration to the provider class loaded by reflection.
 */
public class ConfigProviderProxy implements ConfigProvider {
    /**
     * Set only after construction succeeds, so a call that threw leaves it null and the next call
     * tries again.
     */
    private static ConfigProviderProxy instance;

    public static final ConfigProviderProxy getInstance() {
        if (instance == null) {
            try {
                // The empty parameter-type array selects the no-argument constructor.
                Constructor constructor = Class.forName("io.topstory.news.bh").getDeclaredConstructor(new Class[0]);
                constructor.setAccessible(true);
                // The cast throws ClassCastException, which none of the catches below handle, if
                // the loaded class does not implement ConfigProvider.
                instance = new ConfigProviderProxy((ConfigProvider)constructor.newInstance());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // Wraps any exception thrown by the loaded class's constructor itself.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    private ConfigProvider delegate;

    private ConfigProviderProxy(ConfigProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getChannelId() {
        return this.delegate.getChannelId();
    }

    @Override
    public String getVersionName() {
        return this.delegate.getVersionName();
    }

    @Override
    public int getVersionCode() {
        return this.delegate.getVersionCode();
    }

    @Override
    public String getAccountId() {
        return this.delegate.getAccountId();
    }

    @Override
    public String getServerHost() {
        return this.delegate.getServerHost();
    }

    @Override
    public String getDeviceModel() {
        return this.delegate.getDeviceModel();
    }

    @Override
    public EntryPoint getHomeTabType() {
        return this.delegate.getHomeTabType();
    }

    @Override
    public EntryPoint getTopTabType() {
        return this.delegate.getTopTabType();
    }

    @Override
    public File getFileDir(int timelineStatus) {
        return this.delegate.getFileDir(timelineStatus);
    }

    @Override
    public File getTempDir(int timelineStatus) { return this.delegate.getTempDir(timelineStatus); }

    @Override
    public File getDataDir() {
        return this.delegate.getDataDir();
    }

    @Override
    public String getFallbackName() {
        return this.delegate.getFallbackName();
    }

    @Override
    public String getUserAgent() {
        return this.delegate.getUserAgent();
    }
}
