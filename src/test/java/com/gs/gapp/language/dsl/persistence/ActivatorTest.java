/*
 * Tests the bundle's Activator inside an OSGi framework launched through ServiceLoader. Each test
 * starts the framework held in a field, and the @After method stops it again. The first test
 * starts the bundle and checks that it registers one GappParserExtension service whose assets are
 * four readable .gapp files, then stops the bundle and checks that the service and the static
 * default are gone. The second test checks that stopping without a prior start throws nothing.
 */
package com.gs.gapp.language.dsl.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gs.gapp.language.gapp.resource.gapp.GappParserExtension;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

// Starts the bundle in a real Equinox framework, as a host does.
public class ActivatorTest {

    /**
     * The extra system package lets the bundle and this test share one GappParserExtension class,
     * so the service lookup by class matches.
     */
    private final Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
            "org.osgi.framework.storage", "target/osgi",
            "org.osgi.framework.storage.clean", "onFirstInit",
            "org.osgi.framework.system.packages.extra", "com.gs.gapp.language.gapp.resource.gapp"));

    @After
    public void stopHost() throws Exception {
        framework.stop();
        // stop() is asynchronous, so this waits up to ten seconds.
        framework.waitForStop(10000);
    }

    @Test
    public void startRegistersTheExtensionWithItsAssetsAndStopWithdrawsIt() throws Exception {
        framework.start();
        BundleContext context = framework.getBundleContext();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // Picks platform jars from the class path, skipping the org.eclipse.osgi jar that the
            // framework itself runs from.
            if (entry.matches(".*/org/(eclipse/platform|osgi)/.*") && !entry.contains("/org.eclipse.osgi/")) {
                context.installBundle("reference:" + new File(entry).toURI());
            }
        }
        Bundle bundle = context.installBundle("reference:" + new File("target/classes").toURI());
        // Loads Activator through the bundle, because the test's own Activator class holds
        // separate static state.
        Method getDefault = bundle.loadClass(Activator.class.getName()).getMethod("getDefault");

        bundle.start();
        assertEquals(1, context.getServiceReferences(GappParserExtension.class, null).size());
        assertNotNull(getDefault.invoke(null));

        GappParserExtension extension = context.getService(context.getServiceReference(GappParserExtension.class));
        Set<URL> assets = extension.getAssets();
        Set<String> paths = new HashSet<>();
        for (URL url : assets) {
            try (InputStream in = url.openStream()) {
                assertTrue(in.read() >= 0);
            }
            // For example, "/assets/persistence/JPAOptions.gapp" becomes "JPAOptions.gapp".
            paths.add(url.getPath().replace("/assets/persistence/", ""));
        }
        assertEquals(Set.of("PersistenceModuleTypes.gapp", "PersistenceElementDefinitions.gapp", "PersistenceOptions.gapp",
                "JPAOptions.gapp"), paths);
        // Repeated calls must return the same set instance.
        assertSame(assets, extension.getAssets());

        bundle.stop();
        assertEquals(0, context.getServiceReferences(GappParserExtension.class, null).size());
        assertNull(getDefault.invoke(null));
    }

    @Test
    public void stopWithoutRegistrationThrowsNothing() throws Exception {
        framework.start();
        // Uses a fresh Activator that never started, so stop has nothing registered to withdraw.
        new Activator().stop(framework.getBundleContext());
    }
}
