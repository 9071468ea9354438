/*
 * Contract that ActivityC implements to inject dependencies into a MainActivity.
 */
package com.ixredex.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
