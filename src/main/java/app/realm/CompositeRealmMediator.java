/*
 * Combines several mediators into one and routes each class-specific call to the mediator that
 * listed that class. The constructor walks each mediator's e() classes and keys each class by the
 * string f returns. It rejects two different classes that share one key, then freezes the
 * class-to-mediator map that every routing method reads through mediatorFor. A call for a class no
 * mediator listed fails with RealmException, while c() and j() consult the routed mediators.
 */
package app.realm;

import io.realm.exceptions.RealmException;
import io.realm.h_2;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.c_2;
import io.realm.internal.l_2;
import io.realm.internal.m_2;
import io.realm.internal.n_2;
import io.realm.o_2;
import io.realm.v_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class aggregates multiple mediators into one.
 */


public class CompositeRealmMediator extends m_2 {
    /**
     * Maps each class to the mediator that owns it. If several mediators list the same class, the
     * last one in constructor order wins, because put overwrites the earlier entry.
     */
    public final Map<Class<? extends v_2>, m_2> mediatorsByClass;
    /**
     * Maps each key from f to its class. It is filled only during construction to detect clashes
     * and stays a plain mutable HashMap.
     */
    public final Map<String, Class<? extends v_2>> classesByName = new HashMap<>();

    public CompositeRealmMediator(final m_2... mediators) {
        final Map<Class<? extends v_2>, m_2> tmp = new HashMap<>();

        for (m_2 mediator : mediators) {
            for (Class<? extends v_2> clazz : mediator.e()) {
                final String className = mediator.f(clazz);
                final Class<? extends v_2> oldClazz = classesByName.get(className);
                // The same key with the same class passes, so a class repeated across mediators is
                // not an error. Only a different class under an existing key throws.
                if (oldClazz != null && (!oldClazz.equals(clazz))) {
                    // tmp.get(oldClazz) names the mediator that registered the earlier class, so
                    // the message shows both sources.
                    throw new IllegalStateException(String.format("It is not allowed for two different model classes to share the same internal name in Realm. The classes %s and %s are being included from the modules '%s' and '%s' and they share the same internal name '%s'.",
                            oldClazz, clazz, tmp.get(oldClazz), mediator, className));
                }
                tmp.put(clazz, mediator);
                classesByName.put(className, clazz);
            }
        }
        mediatorsByClass = Collections.unmodifiableMap(tmp); // Only make these visible once they have all been validated.
    }

    /**
     * Routes on Util.a applied to the object's runtime class, not on the runtime class itself.
     */
    @Override
    public <E extends v_2> E a(
            o_2 realm, E obj, boolean update,
            Map<v_2, l_2> cache,
            Set<h_2> flags) {
        return mediatorFor(Util.a(obj.getClass())).a(realm, obj, update, cache, flags);
    }

    @Override
    public c_2 b(
            Class<? extends v_2> clazz,
            OsSchemaInfo schemaInfo) {
        return mediatorFor(clazz).b(clazz, schemaInfo);
    }

    @Override
    public Map<Class<? extends v_2>, OsObjectSchemaInfo> c() {
        // Iterates map values, so a mediator owning several classes is queried once per class it
        // owns. putAll replaces equal keys, so the last result for a class is kept.
        final Map<Class<? extends v_2>, OsObjectSchemaInfo> aggregateMap = new HashMap<>();

        // Aggregate all classes and their OsObjectSchemaInfo objects.
        for (m_2 mediator : mediatorsByClass.values()) {
            aggregateMap.putAll(mediator.c());
        }

        return aggregateMap;
    }

    @Override
    public Set<Class<? extends v_2>> e() {
        // Returns an unmodifiable key-set view of the frozen map.
        return mediatorsByClass.keySet();
    }

    @Override
    public String g(Class<? extends v_2> clazz) {
        return mediatorFor(clazz).f(clazz);
    }

    @Override
    public <E extends v_2> boolean h(Class<E> clazz) {
        return mediatorFor(Util.a(clazz)).h(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends v_2> E i(Class<E> clazz, Object value, n_2 excludeFields, c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFieldNames) {
        return mediatorFor(clazz).i(clazz, value, excludeFields, columnInfo, acceptDefaultValue, excludeFieldNames);
    }

    @Override
    public boolean j() {
        // Returns true only when every mediator returns true. With no mediators the loop is
        // skipped and the result is true.
        for (Map.Entry<Class<? extends v_2>, m_2> entry : mediatorsByClass.entrySet()) {
            if (!entry.getValue().j()) {
                return false;
            }
        }
        return true;
    }

    // Returns the mediator for the class or throws an exception if not part of the schema.
    public final m_2 mediatorFor(Class<? extends v_2> clazz) {
        // Looks the class up as an exact Class key, so only classes listed at construction are
        // found.
        m_2 mediator = mediatorsByClass.get(clazz);
        if (mediator == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }
}
