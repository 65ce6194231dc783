/*
 * Holds one process-wide, mutable Zeus reference, which stays null until something assigns it.
 */
package org.bralaza.zeus

object ZeusInstance {
    var instance : Zeus? = null
}
