/*
 * Contract that SingletonC implements to inject dependencies into UpcomingApplication.
 */
package com.ixredex.app;

public interface UpcomingApplication_GeneratedInjector {
  void injectUpcomingApplication(UpcomingApplication upcomingApplication);
}
