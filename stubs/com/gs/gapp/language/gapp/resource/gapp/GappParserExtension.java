// Stand-in for the language plug-in's GappParserExtension, which no registry serves; not packaged.
package com.gs.gapp.language.gapp.resource.gapp;

import java.net.URL;
import java.util.Set;

public interface GappParserExtension {

    Set<URL> getAssets();
}
