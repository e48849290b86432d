package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.DataCollectionDefaultChange;

import events.Publisher;

public class DataCollectionConfig
{
    // Immutable state passed to the class constructor.
    public final SharedPreferences preferences;
    public final Publisher publisher;
    public final Context context;

    // Flag indicating whether default data collection is enabled.
    public boolean dataCollectionEnabled;

    public DataCollectionConfig(Context applicationContext, String persistenceKey, Publisher publisher)
    {
        int sdkVersion = Build.VERSION.SDK_INT;
        // On API 24 and up, preferences are opened through the context returned by
        // createStorageContext instead of the given one.
        if( sdkVersion >= 24 )
        {
            Object lock = content.ColorResolver.lock;
            if( sdkVersion >= 24 )
            {
                applicationContext = content.ColorResolver.Api24.createStorageContext( applicationContext );
            }
            else
            {
                applicationContext = null;
            }
        }

        this.context = applicationContext;
        // The file name includes persistenceKey, so each key keeps its own flag.
        this.preferences =
                applicationContext.getSharedPreferences(
                        "com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE
                );
        this.publisher = publisher;
        boolean shouldEnableCollection;

        // Check if the data collection flag is stored in SharedPreferences. Values in SharedPreferences
        // have precedence over the value provided in the manifest.
        if( preferences.contains( "firebase_data_collection_default_enabled" ) )
        {
            shouldEnableCollection =
                    preferences.getBoolean( "firebase_data_collection_default_enabled", true );
        }
        else
        {
            shouldEnableCollection = readManifestFlag();
        }
        // The constructor sets the flag without publishing an event.
        dataCollectionEnabled = shouldEnableCollection;
    }

    /**
     * Reads the manifest meta-data flag. A missing package manager, app info, meta-data bundle or
     * key, or a NameNotFoundException, all yield true.
     */
    public final boolean readManifestFlag()
    {
        try
        {
            final PackageManager packageManager = context.getPackageManager();
            if( packageManager != null )
            {
                final ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
                if( applicationInfo != null )
                {
                    Bundle metaData = applicationInfo.metaData;
                    if( metaData != null
                            && metaData.containsKey( "firebase_data_collection_default_enabled" ) )
                    {
                        // check for boolean value flag.
                        return applicationInfo.metaData.getBoolean( "firebase_data_collection_default_enabled" );
                    }
                }
            }
        }
        catch( PackageManager.NameNotFoundException e )
        {
        }
        // Return true if the flag is not provided in the manifest.
        return true;
    }

    /**
     * Sets the data collection flag to match the argument. If there is a change, publishes the new
     * value as an event.
     */
    public final synchronized void setDataCollectionEnabled(boolean enabled)
    {
        // An event is published only on a change, so setting the same value twice publishes
        // nothing.
        preferences.edit().putBoolean( "firebase_data_collection_default_enabled", enabled ).apply();
        if( dataCollectionEnabled != enabled )
        {
            dataCollectionEnabled = enabled;
            publisher.publish(
                    new events.Event<>(
                            DataCollectionDefaultChange.class, new DataCollectionDefaultChange( enabled )
                    )
            );
        }
    }
}
