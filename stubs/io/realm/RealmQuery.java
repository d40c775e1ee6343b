// Stand-in for Realm's RealmQuery (io.realm): filters the stored objects of one class by field values
// read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps only rows whose reflected field values equal every equalTo string, then fills a plain list
 * once when findAll runs, unlike Realm's live results, which update themselves.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (Object row : realm.rows(clazz)) {
            if (matches(row)) {
                results.add(clazz.cast(Realm.copy(row)));
            }
        }
        return results;
    }

    private boolean matches(Object row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Objects.equals(Realm.value(fields.get(i), row), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
