/*
 * Declares the method through which MainActivity receives its injected dependencies.
 */
package com.bradania.engineer.views.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
