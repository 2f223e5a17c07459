/*
 * Gives the Gapp parser the URLs of four bundled persistence .gapp asset files. getAssets reads
 * them through Activator.getDefault, so it must run after the plug-in has started. The set is
 * static, so every instance shares it.
 */
package com.gs.gapp.language.dsl.persistence;

import com.gs.gapp.language.gapp.resource.gapp.GappParserExtension;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class PersistenceParserExtension implements GappParserExtension {

    static final Set<URL> assets = new HashSet<URL>();
    
    /* (non-Javadoc)
     * @see com.gs.gapp.language.gapp.resource.gapp.GappParserExtension#getAssets()
     */
    @Override
    public Set<URL> getAssets() {

        // the shared set is filled only once
        synchronized(assets) {
            // An empty set means nothing has been loaded yet, so the four resources are added
            // once.
            if(assets.size() == 0) {
                assets.add(Activator.getDefault().getBundle().getResource("assets/persistence/PersistenceModuleTypes.gapp"));
                assets.add(Activator.getDefault().getBundle().getResource("assets/persistence/PersistenceElementDefinitions.gapp"));
                assets.add(Activator.getDefault().getBundle().getResource("assets/persistence/PersistenceOptions.gapp"));
                assets.add(Activator.getDefault().getBundle().getResource("assets/persistence/JPAOptions.gapp"));
            }
        }
        
        // The shared set itself is returned, not a copy, and this happens after the lock is
        // released.
        return assets;
    }

}
