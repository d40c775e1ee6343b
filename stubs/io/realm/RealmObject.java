// Stand-in for Realm's RealmObject (io.realm), the base class of stored models. It holds no fields,
// because the Realm stand-in reads and writes the models with Gson.
package io.realm;

public abstract class RealmObject {
}
