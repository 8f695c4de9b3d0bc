/*
 * Empty final class that declares no members and holds no state.
 */
package com.bradania.engineer;

public final class App_ComponentTreeDeps {
}
