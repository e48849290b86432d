/*
 * Tests whether a host name resolves by running InetAddress.getByName on a separate thread and
 * waiting at most one second. Success means the name resolved, not that the host answers.
 */
package app.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostReachability
{

  public static boolean isHostReachable(final String host) {
    if (StringUtils.isNullOrEmpty(host)) {
      return false;
    }
    //noinspection EmptyCatchBlock
    try {
      HostResolver hr = new HostResolver(host);
      final Thread t = new Thread(hr);
      t.start();
      t.join(1000); //Wait max 1 second
      // Locks the resolver to pair with the synchronized write in run, so the result is visible
      // across threads. A lookup still running after the wait counts as unreachable.
      synchronized (hr) {
        return hr.resolvedAddress != null;
      }
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * A simple static class to resolve host names to Internet addresses.
   */
  public static class HostResolver implements Runnable
  {

    public String host;
    public InetAddress resolvedAddress;

    public HostResolver(final String host) {
      this.host = host;
    }

    @Override
    public void run() {
      InetAddress addr = null;
      //noinspection EmptyCatchBlock
      try {
        // An UnknownHostException leaves resolvedAddress null.
        addr = InetAddress.getByName(host);
        synchronized (this) {
          resolvedAddress = addr;
        }
      } catch (UnknownHostException e) {
      }
    }
  }

}
