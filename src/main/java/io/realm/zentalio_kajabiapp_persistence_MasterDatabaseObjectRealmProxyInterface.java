/*
 * Declares the two getters that persistence code reads from a stored master object: its id and its
 * JSON text.
 */
package io.realm;

/**
 * The accessor interface that Realm's annotation processor generates for MasterDatabaseObject.
 * The build runs no annotation processor, so it is kept here by hand, with the members in use.
 */
public interface zentalio_kajabiapp_persistence_MasterDatabaseObjectRealmProxyInterface {
    public String realmGet$objectId();
    public String realmGet$jsonData();
}
