// Stand-in for RePlugin PluginInfo: a plugin's description.
package com.qihoo360.replugin.model;

public class PluginInfo {
}
