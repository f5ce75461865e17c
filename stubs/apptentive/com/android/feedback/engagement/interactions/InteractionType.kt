// Stand-in for the Apptentive feedback SDK's interaction types (not on the class path).
package apptentive.com.android.feedback.engagement.interactions

@Suppress("EnumEntryName")
enum class InteractionType { navigateToLink }
