// Stand-in for the language plug-in's interface, which no registry serves; left out of the jar.
package com.gs.gapp.language.gapp.resource.gapp;

import java.net.URL;
import java.util.Set;

public interface GappParserExtension {

    Set<URL> getAssets();
}
