/*
 * Manages the plug-in life cycle. On start it records itself as the shared instance and registers
 * a PersistenceParserExtension as an OSGi GappParserExtension service. On stop it unregisters that
 * service and clears the shared instance. Between start and stop, getDefault returns the instance
 * that the extension uses to load bundle resources.
 */
package com.gs.gapp.language.dsl.persistence;

import com.gs.gapp.language.gapp.resource.gapp.GappParserExtension;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {

    private ServiceRegistration<GappParserExtension> registration = null;

    // The shared instance
    private static Activator singleton = null;

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);

        singleton = this;

        GappParserExtension extension = new PersistenceParserExtension();

        // The registration is kept so that stop can withdraw this service; null passes no service
        // properties.
        registration = context.registerService(GappParserExtension.class, extension, null);
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        // The registration stays null if start failed before it reached the registration call.
        if(registration != null) {
            registration.unregister();
        }

        singleton = null;

        super.stop(context);
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static Activator getDefault() {
        return singleton;
    }

}
