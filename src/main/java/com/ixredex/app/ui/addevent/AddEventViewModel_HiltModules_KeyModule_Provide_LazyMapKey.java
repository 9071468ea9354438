/*
 * Holds the same class-name key string, here for KeyModule's provide entry.
 */
package com.ixredex.app.ui.addevent;

public final class AddEventViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddEventViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ixredex.app.ui.addevent.AddEventViewModel";
}
