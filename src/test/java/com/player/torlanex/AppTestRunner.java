package com.player.torlanex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, whose sandbox also loads the app's own class kotlin.text.u_2 (and its
 * nested classes). Robolectric shares every "kotlin." class with the outside class loader, so
 * u_2 would otherwise see the outside copies of MainActivity, FileSync and the Android classes.
 * The rest of "kotlin." stays shared.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final String APP_CLASS = "kotlin.text.u_2";

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new Configuration(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
    }

    /**
     * Robolectric's configuration, plus u_2 acquired. Equal to (and hashed like) another one built from an
     * equal configuration, so the tests still share one sandbox; hashed apart from a plain configuration.
     */
    static class Configuration extends InstrumentationConfiguration {
        Configuration(InstrumentationConfiguration.Builder config) {
            super(config.classNameTranslations, config.interceptedMethods, sorted(config.instrumentedPackages),
                    config.instrumentedClasses, config.classesToNotAcquire, config.packagesToNotAcquire,
                    config.classesToNotInstrument, config.packagesToNotInstrument, config.classesToNotInstrumentRegex);
        }

        private static List<String> sorted(java.util.Collection<String> packages) {
            List<String> list = new ArrayList<>(packages);
            Collections.sort(list);
            return list;
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.equals(APP_CLASS) || name.startsWith(APP_CLASS + "$") || super.shouldAcquire(name);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Configuration && super.equals(other);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + APP_CLASS.hashCode();
        }
    }
}
