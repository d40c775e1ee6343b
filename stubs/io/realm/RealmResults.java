// Stand-in for Realm's RealmResults (io.realm): the detached objects a RealmQuery found, as a list.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
    }
}
