package runtime.async

/**
 * The context a pipeline node transforms within.
 */
interface Callback
