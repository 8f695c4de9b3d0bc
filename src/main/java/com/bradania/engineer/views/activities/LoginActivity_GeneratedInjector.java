/*
 * Declares the method through which LoginActivity receives its injected dependencies.
 */
package com.bradania.engineer.views.activities;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
