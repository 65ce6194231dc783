/*
 * Builds a JDA client from the ZEUS_TOKEN environment variable, which may be null, and stores it
 * in ZeusInstance.
 */
package org.bralaza.zeus

import net.dv8tion.jda.api.JDA
import net.dv8tion.jda.api.JDABuilder

class Zeus(token: String?) {
    val jda: JDA = JDABuilder.createDefault(token).build()
}

fun main() {
    ZeusInstance.instance = Zeus(System.getenv("ZEUS_TOKEN"))
}
