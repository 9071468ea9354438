/*
 * Holds the class-name string used as AddEventViewModel's lazy key in BindsModule.
 */
package com.ixredex.app.ui.addevent;

public final class AddEventViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddEventViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ixredex.app.ui.addevent.AddEventViewModel";
}
