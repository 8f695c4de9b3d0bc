/*
 * Injection hook for App, implemented by the root component SingletonC.
 */
package com.bradania.engineer;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
