package com.fenrofen.mts

import stubserver.MtsServer

/** The replacement backend, started once for the test JVM; the app's base-URL setting points at it. */
object Backend {
    val server: MtsServer by lazy { MtsServer.start(0).also { System.setProperty("mts.server", it.url()) } }

    fun start(): MtsServer = server
}
