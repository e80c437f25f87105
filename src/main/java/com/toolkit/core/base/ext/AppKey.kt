package com.toolkit.core.base.ext

/**
 * Runs the block with the joke server's app key, a setting of the machine: the system property
 * "jisu.appkey" (empty when not set).
 */
fun withAppKey(block: (String) -> Unit) = block(System.getProperty("jisu.appkey", ""))
