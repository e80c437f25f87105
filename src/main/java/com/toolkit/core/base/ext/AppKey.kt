package com.toolkit.core.base.ext

/**
 * Runs the block with the joke server's app key, a setting: the system property "jisu.appkey",
 * by default the key of this machine's stand-in joke server (stubs/java/standin/server).
 */
fun withAppKey(block: (String) -> Unit) = block(System.getProperty("jisu.appkey", "standin-jisu-appkey"))
