// Stand-in for Realm's ImportFlag (io.realm). Skipping unchanged values only saves change
// notifications in Realm, so the stand-in stores the same result with or without the flag.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
