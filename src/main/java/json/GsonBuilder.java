/*
 * Holds the settings for a Gson instance in public fields and assembles them in create(). create()
 * builds a fresh factory list on each call, in a fixed order: the registered factories reversed,
 * then the hierarchy factories reversed, then the date adapters when both date and time styles are
 * set. The date step adds the SqlTypesSupport timestamp and date adapters only when
 * SqlTypesSupport.SUPPORTS_SQL_TYPES is true. Because create() copies the lists instead of
 * changing them in place, the builder can be used again after it has built an instance.
 */
package json;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bind.DefaultDateTypeAdapter;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.LongSerializationPolicy;
import internal.Excluder;
import sql.SqlTypesSupport;

public final class GsonBuilder {
	public Excluder excluder = Excluder.DEFAULT;
	public LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
	public FieldNamingStrategy fieldNamingStrategy = FieldNamingPolicy.IDENTITY;
	public final Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<>();
	public final List<TypeAdapterFactory> factories = new ArrayList<>();
	public final List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();

	public int dateStyle = DateFormat.DEFAULT;
	public int timeStyle = DateFormat.DEFAULT;
	
	public boolean escapeHtmlChars = true;
	public boolean serializeSpecialFloatingPointValues = false;
	public boolean lenient = true;

	public com.google.gson.l_2 objectToNumberStrategy;
	public com.google.gson.l_2 numberToNumberStrategy;

	public GsonBuilder() {
		FieldNamingStrategy defaultFieldNamingStrategy = Gson.m;
		objectToNumberStrategy = Gson.n;
		numberToNumberStrategy = Gson.o;
	}

	public Gson create() {
		// The three extra slots leave room for up to three date adapters appended below.
		List<TypeAdapterFactory> factories = new ArrayList<>(this.factories.size() + this.hierarchyFactories.size() + 3);
	
		factories.addAll(this.factories);
		// Reversing puts the most recently registered factory first: factories registered as A
		// then B end up ordered B, A.
		Collections.reverse(factories);
	
		List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>(this.hierarchyFactories);
		Collections.reverse(hierarchyFactories);
		factories.addAll(hierarchyFactories);
	
		// Date adapters are added only when both styles were set
		addTypeAdaptersForDate(dateStyle, timeStyle, factories);
	
		return new Gson(excluder, fieldNamingStrategy, instanceCreators, false, false, false,
				escapeHtmlChars, false, serializeSpecialFloatingPointValues, false, lenient,
				longSerializationPolicy, null, dateStyle, timeStyle,
				this.factories, this.hierarchyFactories, factories, objectToNumberStrategy, numberToNumberStrategy);
	}

	private static void addTypeAdaptersForDate(int dateStyle, int timeStyle, List<TypeAdapterFactory> factories) {
		boolean sqlTypesSupported = SqlTypesSupport.SUPPORTS_SQL_TYPES;
		TypeAdapterFactory dateAdapterFactory = null;
		TypeAdapterFactory dateTypeAdapter;
		TypeAdapterFactory timestampAdapterFactory;
	
		// Both styles must differ from DateFormat.DEFAULT; setting only dateStyle, say to SHORT
		// with timeStyle left at DEFAULT, adds no date adapter at all.
		if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
			dateTypeAdapter = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(dateStyle, timeStyle);
			if (sqlTypesSupported) {
				timestampAdapterFactory = SqlTypesSupport.TIMESTAMP_DATE_TYPE.createAdapterFactory(dateStyle, timeStyle);
				dateAdapterFactory = SqlTypesSupport.DATE_DATE_TYPE.createAdapterFactory(dateStyle, timeStyle);
			} else {
				timestampAdapterFactory = null;
			}
	
			// The plain date adapter always goes first, followed by the timestamp and then the
			// date adapter from SqlTypesSupport when those are supported.
			factories.add(dateTypeAdapter);
			if (sqlTypesSupported) {
				factories.add(timestampAdapterFactory);
				factories.add(dateAdapterFactory);
			}
		}
	}
}
