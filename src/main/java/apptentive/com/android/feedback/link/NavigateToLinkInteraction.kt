/*
 * Models an interaction that carries a URL and a Target saying how that link should be opened,
 * built on Interaction with the navigateToLink type. Target.parse turns an optional string into an
 * enum value and falls back to new. Equality and hashing use only url and target, so instances
 * with different ids compare equal.
 */
package apptentive.com.android.feedback.link

import apptentive.com.android.feedback.engagement.interactions.Interaction
import apptentive.com.android.feedback.engagement.interactions.InteractionType

class NavigateToLinkInteraction(
    id: String,
    val url: String,
    val target: Target
) : Interaction(id = id, type = InteractionType.navigateToLink) {

    /**
     * Target determines how URL links should be opened.
     */
    enum class Target {
        new,
        self;

        companion object {
            /**
             * Both a null value and any string that valueOf rejects, such as "Self" with different
             * case, give new.
             */
            fun parse(value: String?): Target {
                return try {
                    value?.let { valueOf(it) } ?: new
                } catch (exception: Exception) {
                    new
                }
            }
        }
    }

    override fun toString(): String {
        return "${javaClass.simpleName}(id=$id, url=\"$url\", target=$target)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigateToLinkInteraction) return false

        if (url != other.url) return false
        if (target != other.target) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + target.hashCode()
        return result
    }
}
