/*
 * Makes Robolectric build every Android sandbox from a wrapped copy of the requested
 * instrumentation configuration whose acquire rule also accepts javax.microedition.* names.
 * getAndroidSandbox swaps in the wrapper and passes the SDK and all modes through to the
 * superclass unchanged. The Acquiring wrapper rebuilds itself from the base configuration's
 * private field values, which it reads reflectively. It overrides only shouldAcquire, so
 * instrumentation rules and name translations stay as the base configuration set them.
 */
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.plugins.SdkCollection;

/**
 * Robolectric never loads "javax." classes inside its sandbox, so the J2ME host (javax.microedition.*) would run
 * against un-shadowed Android. This plugin (META-INF/services/org.robolectric.internal.SandboxManager) makes every
 * sandbox load javax.microedition.* itself, like the app's other classes.
 */
public class JavaxSandboxManager extends SandboxManager {
	@Inject
	public JavaxSandboxManager(SandboxBuilder sandboxBuilder, SdkCollection sdkCollection) {
		super(sandboxBuilder, sdkCollection);
	}

	@Override
	public synchronized AndroidSandbox getAndroidSandbox(InstrumentationConfiguration config, Sdk sdk,
			ResourcesMode.Mode resourcesMode, LooperMode.Mode looperMode, SQLiteMode.Mode sqliteMode,
			GraphicsMode.Mode graphicsMode) {
		// A new wrapper is made on each call, and only the configuration argument differs from
		// what the caller asked for.
		return super.getAndroidSandbox(new Acquiring(config), sdk, resourcesMode, looperMode, sqliteMode, graphicsMode);
	}

	/** the same configuration, acquiring javax.microedition.* too **/
	private static class Acquiring extends InstrumentationConfiguration {
		/**
		 * The casts are unchecked because get returns Object. The names and argument order must
		 * match InstrumentationConfiguration's private fields and constructor parameters, or
		 * construction fails on the first sandbox request.
		 */
		@SuppressWarnings("unchecked")
		Acquiring(InstrumentationConfiguration base) {
			super((Map<String, String>) get(base, "classNameTranslations"), (Collection) get(base, "interceptedMethods"),
					(Collection<String>) get(base, "instrumentedPackages"), (Collection<String>) get(base, "instrumentedClasses"),
					(Collection<String>) get(base, "classesToNotAcquire"), (Collection<String>) get(base, "packagesToNotAcquire"),
					(Collection<String>) get(base, "classesToNotInstrument"), (Collection<String>) get(base, "packagesToNotInstrument"),
					(String) get(base, "classesToNotInstrumentRegex"));
		}

		/**
		 * Reads one private field of the base configuration by its exact name. A missing or
		 * inaccessible field turns into IllegalStateException, so a mismatch stops the run instead
		 * of silently dropping a setting.
		 */
		private static Object get(InstrumentationConfiguration base, String name) {
			try {
				Field field = InstrumentationConfiguration.class.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(base);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean shouldAcquire(String name) {
			// The prefix test comes first, so these classes are acquired even where the base rule
			// would refuse them. For example, "javax.microedition.lcdui.Canvas" gives true, while
			// "javax.inject.Inject" falls through to the base rule.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
