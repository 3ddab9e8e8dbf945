package unnamed

/**
 * Read by nothing; its JSON object is taken without fields.
 */
class PrevisionAbstract
