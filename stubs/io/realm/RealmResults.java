// Stand-in for Realm Java's RealmResults: the rows a query of the in-memory Realm stand-in found.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    public RealmResults() {
        super();
    }

    public RealmResults(Collection<? extends E> items) {
        super(items);
    }
}
