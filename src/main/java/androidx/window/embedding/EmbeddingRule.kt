package androidx.window.embedding

/**
 * Base class for embedding rules. Two rules are equal when their tags are equal.
 */
abstract class EmbeddingRule(private val tag: String?) {
    fun getTag(): String? = tag

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is EmbeddingRule) {
            return false
        }

        // Only tags are compared, so rules of different subclasses, or two untagged rules, are
        // equal.
        return tag == other.tag
    }

    override fun hashCode(): Int = tag?.hashCode() ?: 0
}
