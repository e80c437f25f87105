package runtime.platform.functions

/**
 * The kind of a pipeline node that groups children.
 */
interface Keyword
