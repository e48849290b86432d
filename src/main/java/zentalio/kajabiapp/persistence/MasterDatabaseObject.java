/*
 * Realm-stored record holding an id string and a JSON text payload, with Gson names "id" and
 * "jsonString".
 */
package zentalio.kajabiapp.persistence;

import io.realm.RealmObject;
import io.realm.zentalio_kajabiapp_persistence_MasterDatabaseObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import com.google.gson.annotations.SerializedName;

public class MasterDatabaseObject extends RealmObject implements zentalio_kajabiapp_persistence_MasterDatabaseObjectRealmProxyInterface {

    @SerializedName("id")
    public String objectId;

    @SerializedName("jsonString")
    public String jsonData;

    public MasterDatabaseObject() {
        // For a Realm proxy instance, this binds the object to its Realm context as it is
        // constructed.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$jsonData() {
        return jsonData;
    }

    @Override
    public String realmGet$objectId() {
        return objectId;
    }
}
