/*
 * Empty class that declares no fields or methods.
 */
package com.bradania.engineer;

public class DataBindingTriggerClass {
}
