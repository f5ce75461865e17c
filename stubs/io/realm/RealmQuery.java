// Stand-in for Realm Java's RealmQuery over the in-memory Realm stand-in.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object fieldValue = Realm.readField(row, fieldName);
            // Compares string forms, so the long 5 matches the String "5", and an unknown field
            // matches only a null value.
            if (fieldValue == null ? value == null : value != null && String.valueOf(fieldValue).equals(String.valueOf(value))) {
                kept.add(row);
            }
        }
        rows.clear();
        rows.addAll(kept);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return rows.size();
    }
}
