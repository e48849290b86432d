/*
 * Narrows a delegate mediator to a fixed set of classes. The constructor keeps only the requested
 * classes that the delegate's e() also contains. Each class-specific method runs checkAllowed and
 * then forwards the same arguments to the delegate. c() returns the delegate's map minus
 * disallowed keys, e() reports the narrowed set and j() defers to the delegate.
 */
package app.realm;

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

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class wraps a delegate mediator and will check if it the operation is performed on one of a
 * set of allowed class. Otherwise it will throw an IllegalArgumentException.
 */

public class FilteredRealmMediator extends m_2 {

    /**
     * Holds the intersection of the requested classes with the delegate's classes. It is
     * unmodifiable, and empty when the delegate is null, in which case every check fails.
     */
    public final Set<Class<? extends v_2>> allowedClasses;
    public final m_2 delegate;

    public FilteredRealmMediator(m_2 delegate, Collection<Class<? extends v_2>> allowedClasses) {
        this.delegate = delegate;
        Set<Class<? extends v_2>> allowedSubset = new HashSet<>();
        if (delegate != null) {
            Set<Class<? extends v_2>> modelClasses = delegate.e();
            // Requested classes the delegate does not list are dropped silently. For example,
            // requesting {A, B} from a delegate listing {A, C} keeps only {A}.
            for (Class<? extends v_2> allowedClass : allowedClasses) {
                if (modelClasses.contains(allowedClass))  {
                    allowedSubset.add(allowedClass);
                }
            }
        }
        // Prevent modifications later on
        this.allowedClasses = Collections.unmodifiableSet(allowedSubset);
    }

    /**
     * Checks the class Util.a derives from the object's runtime class, before the delegate ever
     * sees the object.
     */
    @Override
    public <E extends v_2> E a(o_2 realm, E obj, boolean update, Map<v_2, l_2> cache, Set<h_2> flags) {

        //noinspection ConstantConditions
        checkAllowed(Util.a(obj.getClass()));
        //noinspection UnnecessaryLocalVariable
        E result = delegate.a(realm, obj, update, cache, flags);
        return result;
    }

    @Override
    public c_2 b(Class<? extends v_2> clazz, OsSchemaInfo schemaInfo) {
        checkAllowed(clazz);
        return delegate.b(clazz, schemaInfo);
    }

    @Override
    public Map<Class<? extends v_2>, OsObjectSchemaInfo> c() {
        Map<Class<? extends v_2>, OsObjectSchemaInfo> map = new HashMap<>();
        // Copies into a new map so the delegate's own map is left untouched, and skips keys
        // outside allowedClasses.
        for (Map.Entry<Class<? extends v_2>, OsObjectSchemaInfo> entry : delegate.c().entrySet()) {
            if (allowedClasses.contains(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    @Override
    public Set<Class<? extends v_2>> e() {
        // Returns the frozen set itself, so callers cannot modify it.
        return allowedClasses;
    }

    @Override
    public String g(Class<? extends v_2> clazz) {
        checkAllowed(clazz);
        return delegate.f(clazz);
    }

    @Override
    public <E extends v_2> boolean h(Class<E> clazz) {
        //noinspection ConstantConditions
        checkAllowed(Util.a(clazz));
        return delegate.h(clazz);
    }

    @Override
    public <E extends v_2> E i(Class<E> clazz, Object value, n_2 excludeFields, c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFieldNames) {
        checkAllowed(clazz);
        return delegate.i(clazz, value, excludeFields, columnInfo, acceptDefaultValue, excludeFieldNames);
    }

    @Override
    public boolean j() {
        // With no delegate there is nothing to consult, so the answer is true.
        if (delegate == null) {
            return true;
        } else {
            return delegate.j();
        }
    }

    /**
     * Membership is by exact Class equality. The failure is IllegalArgumentException, unlike the
     * RealmException that CompositeRealmMediator throws.
     */
    public final void checkAllowed(Class<? extends v_2> originalClass) {
        if (!allowedClasses.contains(originalClass)) {
            throw new IllegalArgumentException(originalClass.getSimpleName() + " is not part of the schema for this Realm");
        }
    }
}
