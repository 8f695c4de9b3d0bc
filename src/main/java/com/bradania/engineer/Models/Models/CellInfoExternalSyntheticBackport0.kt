/*
 * Declares an empty class with no members, fields or behaviour.
 */
package com.bradania.engineer.Models.Models

 class CellInfoExternalSyntheticBackport0
