/*
 * Builds ExoPlayer data sources that play media from a byte array already held in memory, instead
 * of from a network or file source. Each createDataSource call wraps the same stored array in a
 * new ByteArrayDataSource.
 */
package zentalio.kajabiapp.misc;

import android.content.Context;

import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.upstream.TransferListener;

public class ByteArrayDataSourceFactory implements DataSource.Factory {

    public final TransferListener transferListener;
    public byte[] bytes;

    public ByteArrayDataSourceFactory(Context context, TransferListener transferListener, byte[] b) {
        context = context.getApplicationContext();
        bytes = b;
        this.transferListener = null;
    }

    @Override
    public DataSource createDataSource() {
        try{
            DataSource dataSource = new ByteArrayDataSource(bytes);
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            return dataSource;
        } catch (Exception e){
            // If wrapping the array throws, the factory hands null to the player instead of
            // passing the exception on.
            return null;
        }

    }
}
