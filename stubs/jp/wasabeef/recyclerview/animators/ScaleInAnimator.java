// Stand-in for wasabeef's ScaleInAnimator (not served here): RecyclerView's default item animator.
package jp.wasabeef.recyclerview.animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ScaleInAnimator extends DefaultItemAnimator {
}
