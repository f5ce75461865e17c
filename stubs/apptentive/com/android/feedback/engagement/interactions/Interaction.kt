// Stand-in for the Apptentive feedback SDK's interaction base class (not on the class path).
package apptentive.com.android.feedback.engagement.interactions

abstract class Interaction(val id: String, val type: InteractionType)
